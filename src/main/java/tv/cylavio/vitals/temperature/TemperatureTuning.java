/*
 * Computes a player's temperature with integer maths only. pipeline builds an air temperature in
 * whole °C from a biome id's base, night, weather, a family-scaled seasonal offset faded by depth,
 * an underground blend, summed local block sources, and water or powder-snow overrides. Callers
 * work in tenths of a degree from there: felt and arrivalBuffOrFelt shrink the gap to comfort by
 * armour lining protection, optionally layered with canteen or arrival buffs, and driftToward
 * moves body temperature toward that target at a fixed rate per tick. Body temperature then maps
 * to a signed discomfort stage, which drives stage-4 damage, the cold walk penalty and every
 * screen and particle effect below. The only shared state is constants, plus multipliers and
 * depth-fade bounds read from Tunables once when the class loads.
 */
package tv.cylavio.vitals.temperature;

import tv.cylavio.vitals.config.Tunables;

/**
 * Pure temperature math. No Minecraft imports.
 */
public final class TemperatureTuning {

    /** Whole-degree values; internal work is in tenths. */
    public static final int COMFORT_C = 28;
    /**
     * A whole-degree rate; driftToward reads DRIFT_TENTHS_PER_SECOND, which holds the same rate in
     * tenths (3 °C is 30 tenths).
     */
    public static final int DRIFT_C_PER_SECOND = 3;
    /**
     * Converts tick counts to seconds in driftToward and formatBuffSeconds.
     */
    public static final int TICKS_PER_SECOND = 20;
    /** Respawn body temperature; equals comfort. */
    public static final int RESPAWN_C = COMFORT_C;

    /** Absolute clamps in whole °C. */
    public static final int MIN_C = -200;
    /**
     * Body temperature stays inside this range through clampTenths.
     */
    public static final int MAX_C = 200;

    /** One °C expressed in internal tenth-degree units. */
    public static final int TENTHS_PER_DEGREE = 10;
    /** Internal body-temperature clamp pair (tenths), ±200 °C. */
    public static final int MIN_TENTHS = MIN_C * TENTHS_PER_DEGREE;
    /**
     * Gives -2000..2000 tenths, the range clampTenths enforces.
     */
    public static final int MAX_TENTHS = MAX_C * TENTHS_PER_DEGREE;
    /** Comfort + respawn in internal tenth-degree units (280). */
    public static final int COMFORT_TENTHS = COMFORT_C * TENTHS_PER_DEGREE;
    /**
     * 280 tenths, the same value as COMFORT_TENTHS, so a respawned body starts with no drift
     * pending.
     */
    public static final int RESPAWN_TENTHS = RESPAWN_C * TENTHS_PER_DEGREE;
    /** Drift rate in tenth-degrees per second. */
    public static final int DRIFT_TENTHS_PER_SECOND = 30;

    /**
     * Holds static members only, so it is never instantiated.
     */
    private TemperatureTuning() {
    }

    /**
     * Plain scaling with no clamp, e.g. 45 °C becomes 450; pass the result through clampTenths
     * where the range matters.
     */
    public static int toTenths(int celsius) {
        return celsius * TENTHS_PER_DEGREE;
    }

    /**
     * Pins a value to -2000..2000, e.g. -2500 becomes -2000 and 150 stays 150.
     */
    public static int clampTenths(int tenths) {
        return Math.max(MIN_TENTHS, Math.min(MAX_TENTHS, tenths));
    }

    /** Drift by {@link #DRIFT_TENTHS_PER_SECOND} per second over {@code ticks}, never returning past the target. */
    public static int driftToward(int currentTenths, int targetTenths, int ticks) {
        // Nothing moves when already at the target or when no time has passed; negative ticks are
        // treated like zero.
        if (currentTenths == targetTenths || ticks <= 0) return currentTenths;
        // Done in long so the gap between two far-apart ints cannot overflow.
        long diff = (long) targetTenths - currentTenths;
        // Ticks are converted to seconds at 20 ticks per second.
        long maxMove = (long) ticks * DRIFT_TENTHS_PER_SECOND / TICKS_PER_SECOND;
        // Truncating division can give zero for tiny tick counts; with 30 tenths per 20 ticks, one
        // tick already gives 1 tenth (1.5 truncated), so the body only stands still when ticks is
        // zero or less.
        if (maxMove <= 0) return currentTenths;
        // Snaps onto the target rather than overshooting, e.g. current 270, target 280, ticks 20
        // gives maxMove 30, larger than the gap of 10, so 280 is returned.
        if (Math.abs(diff) <= maxMove) return targetTenths;
        // The move keeps the sign of the gap, e.g. current 280, target 0, ticks 20 moves by -30 to
        // 250.
        long step = diff > 0 ? maxMove : -maxMove;
        // The result lies between current and target, so the cast back to int cannot overflow.
        return (int) (currentTenths + step);
    }

    /** Human-readable tenths value as "28.0" / "-12.5" (single decimal, truncating). */
    public static String formatTenths(int tenths) {
        // Integer division truncates toward zero: -125 gives whole -12 and frac 5, printed
        // "-12.5".
        int whole = tenths / TENTHS_PER_DEGREE;
        int frac = Math.abs(tenths % TENTHS_PER_DEGREE);
        // For -5 the whole part is 0, which carries no sign, so the minus is added by hand to give
        // "-0.5" rather than "0.5".
        if (tenths < 0 && whole == 0) return "-0." + frac;
        return whole + "." + frac;
    }

    // ----------------------------------------------------------------------
    // Continuous temperature math. Everything below is deterministic integer
    // math: no floats in the recompute, no clocks, no randomness.
    // ----------------------------------------------------------------------

    /**
     * The colour ramp as (stopTenths, argb) pairs, strictly ascending in stopTenths.
     * Values between stops are interpolated per channel.
     */
    private static final int[] COLOUR_STOP_TENTHS = {-1500, -700, -300, -50, 140, 280, 360, 450};
    /**
     * Index-aligned with COLOUR_STOP_TENTHS; both arrays have eight entries, and every colour has
     * full alpha 0xFF.
     */
    private static final int[] COLOUR_STOP_ARGB = {
            0xFFF0F4FF,   // -150 °C: pale ice white (cold floor)
            0xFFFF5FD0,   //  -70 °C: pink
            0xFF8B3FD9,   //  -30 °C: purple
            0xFF2C4FD6,   //   -5 °C: blue
            0xFF4AA8FF,   //   14 °C: sky blue
            0xFF55D24A,   //   28 °C: green (comfort)
            0xFFFF9A2E,   //   36 °C: orange (warm)
            0xFFFF4530};  //   45 °C: red

    /** Clamp bounds of the ramp (-150 .. +45 °C). */
    public static final int COLOUR_MIN_TENTHS = COLOUR_STOP_TENTHS[0];
    /**
     * The ramp spans -1500..450 tenths; colourFor returns the end colours outside it.
     */
    public static final int COLOUR_MAX_TENTHS = COLOUR_STOP_TENTHS[COLOUR_STOP_TENTHS.length - 1];

    /**
     * Finds the segment holding the value and blends its two end colours. For 210 tenths the
     * segment is 140..280, so numerator 70 over denominator 140 lands halfway from sky blue to
     * green; the red channel goes 74 + 11*70/140 = 79.
     */
    public static int colourFor(int tenths) {
        int lastIndex = COLOUR_STOP_TENTHS.length - 1;
        // At or below the lowest stop the ice-white colour is returned unblended.
        if (tenths <= COLOUR_STOP_TENTHS[0]) return COLOUR_STOP_ARGB[0];
        if (tenths >= COLOUR_STOP_TENTHS[lastIndex]) return COLOUR_STOP_ARGB[lastIndex];
        // Because the stops ascend, the first stop at or above the value closes the segment that
        // contains it.
        for (int i = 0; i < lastIndex; i++) {
            int lowTenths = COLOUR_STOP_TENTHS[i];
            int highTenths = COLOUR_STOP_TENTHS[i + 1];
            if (tenths <= highTenths) {
                return lerpArgb(COLOUR_STOP_ARGB[i], COLOUR_STOP_ARGB[i + 1],
                        tenths - lowTenths, highTenths - lowTenths);
            }
        }
        return COLOUR_STOP_ARGB[lastIndex];
    }

    /** Integer-exact per-channel ARGB lerp; identical inputs give identical output. */
    private static int lerpArgb(int fromArgb, int toArgb, int numerator, int denominator) {
        // A zero or negative span would divide by zero, so the start colour is returned instead.
        if (denominator <= 0) return fromArgb;
        // Shifting with >>> and masking with 0xFF pulls each 8-bit channel out on its own, so no
        // channel's sign bit leaks into another.
        int a = lerpChannel((fromArgb >>> 24) & 0xFF, (toArgb >>> 24) & 0xFF, numerator, denominator);
        int r = lerpChannel((fromArgb >>> 16) & 0xFF, (toArgb >>> 16) & 0xFF, numerator, denominator);
        int g = lerpChannel((fromArgb >>> 8) & 0xFF, (toArgb >>> 8) & 0xFF, numerator, denominator);
        int b = lerpChannel(fromArgb & 0xFF, toArgb & 0xFF, numerator, denominator);
        // Each blended channel stays in 0..255 because the numerator never exceeds the
        // denominator, so the channels repack without overlap.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    private static int lerpChannel(int from, int to, int numerator, int denominator) {
        // Integer division truncates toward zero, so a falling channel rounds toward its start,
        // e.g. from 200 to 100 at 1/3 gives 200 + (-100/3) = 200 - 33 = 167.
        return from + ((to - from) * numerator) / denominator;
    }

    // ----- biome-aware, time-of-day, weather, season ------------------------------------------

    public static final long NIGHT_START_TICKS = 13000L;
    /**
     * One day cycle; ticks 13000..23999 of each cycle count as night.
     */
    public static final long DAY_LENGTH_TICKS = 24000L;

    /** Precipitation codes. */
    public static final int PRECIPITATION_NONE = 0;
    /**
     * Only codes 1 and 2 have a meaning here; any other value counts as no precipitation.
     */
    public static final int PRECIPITATION_RAIN = 1;
    public static final int PRECIPITATION_SNOW = 2;

    /** Seasonal slots. */
    public static final int SEASON_SPRING = 0;
    /**
     * Season slots 0..3; SEASON_NONE (4) marks the absence of a season.
     */
    public static final int SEASON_SUMMER = 1;
    public static final int SEASON_AUTUMN = 2;
    public static final int SEASON_WINTER = 3;
    /** No season. */
    public static final int SEASON_NONE = 4;

    /** Per-biome seasonal family. */
    public static final int FAMILY_CONTINENTAL = 0;
    public static final int FAMILY_TEMPERATE = 1;
    public static final int FAMILY_DESERT_BADLANDS = 2;
    public static final int FAMILY_OCEAN_BEACH_RIVER = 3;
    /**
     * familyMultiplierHundredths treats FAMILY_TEMPERATE and any code outside these five the same
     * way.
     */
    public static final int FAMILY_JUNGLE_SWAMP = 4;

    /**
     * Folds the running clock into one day and tests for the night half.
     */
    public static boolean isNight(long overworldClockTicks) {
        long timeOfDay = overworldClockTicks % DAY_LENGTH_TICKS;
        // Java's % keeps the sign of the dividend, so a clock of -1000 gives -1000, shifted to
        // 23000, which is night.
        if (timeOfDay < 0) timeOfDay += DAY_LENGTH_TICKS;
        return timeOfDay >= NIGHT_START_TICKS;
    }

    /**
     * Matches only the exact rain code.
     */
    public static boolean isRainingFromPrecipitation(int precipitationCode) {
        return precipitationCode == PRECIPITATION_RAIN;
    }

    /**
     * Matches only the exact snow code.
     */
    public static boolean isSnowingFromPrecipitation(int precipitationCode) {
        return precipitationCode == PRECIPITATION_SNOW;
    }

    /**
     * Picks one weather effect rather than summing them: thunder wins over snow and rain, so
     * thunder with rain gives -15, not -25.
     */
    public static int weatherDelta(boolean raining, boolean thundering, boolean snowing) {
        if (thundering) return -15;
        if (snowing) return -10;
        if (raining) return -10;
        return 0;
    }

    /**
     * Plain addition, one of the named steps pipeline walks through.
     */
    public static int seasonAdjustment(int runningTotalC, int seasonOffsetC) {
        return runningTotalC + seasonOffsetC;
    }

    /**
     * A switch on a String throws NullPointerException for a null id; any unlisted id gets 28, the
     * comfort temperature.
     */
    public static int biomeBaseC(String biomeId) {
        switch (biomeId) {
            case "minecraft:desert":
                return 45;
            case "minecraft:savanna":
            case "minecraft:savanna_plateau":
            case "minecraft:windswept_savanna":
            case "minecraft:badlands":
            case "minecraft:eroded_badlands":
            case "minecraft:wooded_badlands":
                return 38;
            case "minecraft:plains":
            case "minecraft:forest":
            case "minecraft:birch_forest":
            case "minecraft:old_growth_birch_forest":
            case "minecraft:dark_forest":
            case "minecraft:flower_forest":
            case "minecraft:pale_garden":
            case "minecraft:cherry_grove":
            case "minecraft:meadow":
            case "minecraft:sunflower_plains":
            case "minecraft:mushroom_fields":
                return 28;
            case "minecraft:snowy_plains":
            case "minecraft:snowy_taiga":
            case "minecraft:grove":
            case "minecraft:snowy_slopes":
            case "minecraft:snowy_beach":
                return -30;
            case "minecraft:taiga":
            case "minecraft:old_growth_spruce_taiga":
            case "minecraft:old_growth_pine_taiga":
                // Cold-temperate forest band, warmer than its snowy siblings, cooler than temperate.
                return 12;
            case "minecraft:ice_spikes":
            case "minecraft:frozen_peaks":
            case "minecraft:jagged_peaks":
                // Glacier band, colder than the snowy biomes.
                return -70;
            case "minecraft:windswept_hills":
            case "minecraft:windswept_gravelly_hills":
            case "minecraft:windswept_forest":
            case "minecraft:stony_shore":
            case "minecraft:stony_peaks":
                // Cool highland band.
                return 10;
            case "minecraft:beach":
                return 30;
            case "minecraft:jungle":
            case "minecraft:sparse_jungle":
            case "minecraft:bamboo_jungle":
                return 35;
            case "minecraft:swamp":
            case "minecraft:mangrove_swamp":
                return 30;
            case "minecraft:warm_ocean":
            case "minecraft:lukewarm_ocean":
            case "minecraft:deep_lukewarm_ocean":
                return 24;
            case "minecraft:ocean":
            case "minecraft:deep_ocean":
            case "minecraft:river":
                return 15;
            case "minecraft:cold_ocean":
            case "minecraft:deep_cold_ocean":
                return 5;
            case "minecraft:frozen_river":
            case "minecraft:frozen_ocean":
            case "minecraft:deep_frozen_ocean":
                return -45;
            case "minecraft:nether_wastes":
                return 110;
            case "minecraft:soul_sand_valley":
                return 10;
            case "minecraft:crimson_forest":
                return 115;
            case "minecraft:warped_forest":
                return 100;
            case "minecraft:basalt_deltas":
                return 150;
            case "minecraft:the_end":
                return -150;
            case "minecraft:end_highlands":
            case "minecraft:end_midlands":
            case "minecraft:end_barrens":
            case "minecraft:small_end_islands":
                return -200;
            default:
                return 28;
        }
    }

    /**
     * Added only at night by pipeline; e.g. a desert night is 45 - 37 = 8 °C before weather.
     * Unlisted ids get the temperate -12.
     */
    public static int nightPenaltyFor(String biomeId) {
        switch (biomeId) {
            case "minecraft:desert":
                return -37;
            case "minecraft:savanna":
            case "minecraft:savanna_plateau":
            case "minecraft:windswept_savanna":
            case "minecraft:badlands":
            case "minecraft:eroded_badlands":
            case "minecraft:wooded_badlands":
                return -25;
            case "minecraft:jungle":
            case "minecraft:sparse_jungle":
            case "minecraft:bamboo_jungle":
            case "minecraft:swamp":
            case "minecraft:mangrove_swamp":
                return -8;
            case "minecraft:snowy_plains":
            case "minecraft:snowy_taiga":
            case "minecraft:grove":
            case "minecraft:snowy_slopes":
            case "minecraft:snowy_beach":
            case "minecraft:beach":
            case "minecraft:taiga":
            case "minecraft:old_growth_spruce_taiga":
            case "minecraft:old_growth_pine_taiga":
            case "minecraft:frozen_river":
            case "minecraft:frozen_ocean":
            case "minecraft:deep_frozen_ocean":
                return -8;
            case "minecraft:ice_spikes":
            case "minecraft:frozen_peaks":
            case "minecraft:jagged_peaks":
                return -4;
            case "minecraft:plains":
            case "minecraft:forest":
            case "minecraft:birch_forest":
            case "minecraft:old_growth_birch_forest":
            case "minecraft:dark_forest":
            case "minecraft:flower_forest":
            case "minecraft:pale_garden":
            case "minecraft:cherry_grove":
            case "minecraft:meadow":
            case "minecraft:sunflower_plains":
            case "minecraft:mushroom_fields":
            case "minecraft:windswept_hills":
            case "minecraft:windswept_gravelly_hills":
            case "minecraft:windswept_forest":
            case "minecraft:stony_shore":
            case "minecraft:stony_peaks":
                return -12;
            case "minecraft:nether_wastes":
            case "minecraft:crimson_forest":
            case "minecraft:warped_forest":
            case "minecraft:soul_sand_valley":
            case "minecraft:basalt_deltas":
            case "minecraft:the_end":
            case "minecraft:end_highlands":
            case "minecraft:end_midlands":
            case "minecraft:end_barrens":
            case "minecraft:small_end_islands":
                // The Nether and the End have no day/night cycle.
                return 0;
            default:
                return -12;
        }
    }

    /**
     * Family seasonal multipliers in hundredths (200 means twice the seasonal swing), fixed once
     * at class load.
     */
    private static final int FAMILY_MULT_CONTINENTAL_HUNDREDTHS = Tunables.i("family_mult_continental", 200);
    private static final int FAMILY_MULT_TEMPERATE_HUNDREDTHS = Tunables.i("family_mult_temperate", 100);
    private static final int FAMILY_MULT_DESERT_BADLANDS_HUNDREDTHS = Tunables.i("family_mult_desert_badlands", 80);
    private static final int FAMILY_MULT_OCEAN_BEACH_RIVER_HUNDREDTHS = Tunables.i("family_mult_ocean_beach_river", 30);
    private static final int FAMILY_MULT_JUNGLE_SWAMP_HUNDREDTHS = Tunables.i("family_mult_jungle_swamp", 10);

    /** Seasonal swing multiplier of a biome family, in hundredths. */
    public static int familyMultiplierHundredths(int family) {
        // FAMILY_TEMPERATE has no case of its own and, like any unknown family code, falls to the
        // default.
        switch (family) {
            case FAMILY_CONTINENTAL:
                return FAMILY_MULT_CONTINENTAL_HUNDREDTHS;
            case FAMILY_DESERT_BADLANDS:
                return FAMILY_MULT_DESERT_BADLANDS_HUNDREDTHS;
            case FAMILY_OCEAN_BEACH_RIVER:
                return FAMILY_MULT_OCEAN_BEACH_RIVER_HUNDREDTHS;
            case FAMILY_JUNGLE_SWAMP:
                return FAMILY_MULT_JUNGLE_SWAMP_HUNDREDTHS;
            default:
                return FAMILY_MULT_TEMPERATE_HUNDREDTHS;
        }
    }

    /**
     * Unlisted ids, including Nether and End biomes, land in the temperate family; seasonOffsetC
     * zeroes those dimensions anyway.
     */
    public static int biomeFamily(String biomeId) {
        switch (biomeId) {
            case "minecraft:snowy_plains":
            case "minecraft:snowy_taiga":
            case "minecraft:grove":
            case "minecraft:snowy_slopes":
            case "minecraft:snowy_beach":
            case "minecraft:frozen_river":
            case "minecraft:frozen_ocean":
            case "minecraft:deep_frozen_ocean":
            case "minecraft:ice_spikes":
            case "minecraft:frozen_peaks":
            case "minecraft:jagged_peaks":
            case "minecraft:taiga":
            case "minecraft:old_growth_spruce_taiga":
            case "minecraft:old_growth_pine_taiga":
                return FAMILY_CONTINENTAL;
            case "minecraft:desert":
            case "minecraft:savanna":
            case "minecraft:savanna_plateau":
            case "minecraft:windswept_savanna":
            case "minecraft:badlands":
            case "minecraft:eroded_badlands":
            case "minecraft:wooded_badlands":
                return FAMILY_DESERT_BADLANDS;
            case "minecraft:beach":
            case "minecraft:stony_shore":
            case "minecraft:mushroom_fields":
            case "minecraft:ocean":
            case "minecraft:deep_ocean":
            case "minecraft:warm_ocean":
            case "minecraft:lukewarm_ocean":
            case "minecraft:deep_lukewarm_ocean":
            case "minecraft:cold_ocean":
            case "minecraft:deep_cold_ocean":
            case "minecraft:river":
                return FAMILY_OCEAN_BEACH_RIVER;
            case "minecraft:jungle":
            case "minecraft:sparse_jungle":
            case "minecraft:bamboo_jungle":
            case "minecraft:swamp":
            case "minecraft:mangrove_swamp":
                return FAMILY_JUNGLE_SWAMP;
            default:
                return FAMILY_TEMPERATE;
        }
    }

    /** Per-biome seasonal offset in °C (positive = warm); zero outside the overworld. */
    public static int seasonOffsetC(String biomeId, int seasonOffsetTenths, boolean isOverworld) {
        // Outside the overworld the season has no effect, whatever the biome.
        if (!isOverworld) return 0;
        // Scales the shared offset by the biome's family, e.g. -100 tenths (-10 °C) in a
        // continental biome gives -100*200/1000 = -20 °C, while an ocean family gives -3 °C.
        int multHundredths = familyMultiplierHundredths(biomeFamily(biomeId));
        // Tenths times hundredths gives thousandths of a degree.
        return Math.floorDiv(seasonOffsetTenths * multHundredths, 1000);
    }

    /**
     * Depth fade of the seasonal offset: full down to the first depth, linearly to
     * nothing at the second, zero at and beyond.
     */
    private static final int SEASON_DEPTH_FADE_FULL_BLOCKS =
            Tunables.i("season_depth_fade_full_blocks", 3);
    private static final int SEASON_DEPTH_FADE_ZERO_BLOCKS =
            Tunables.i("season_depth_fade_zero_blocks", 10);
    public static final String SURFACE_HEIGHTMAP_TYPE_NAME = "MOTION_BLOCKING_NO_LEAVES";
    public static final int CAVE_FLOOR_C = 12;
    public static final int CAVE_Y_TOP = 40;
    public static final int CAVE_Y_FULL = 0;

    /**
     * Fades the seasonal offset with depth below the surface. For an offset of -20 at depth 6,
     * range is 7 and remaining is 4, so floorDiv(-80, 7) = -12.
     */
    public static int depthFadeSeasonOffsetC(int seasonOffsetC, int depthBelowSurface) {
        // A negative depth, e.g. standing above the surface, counts as depth 0 and keeps the full
        // offset.
        int depth = Math.max(0, depthBelowSurface);
        if (depth <= SEASON_DEPTH_FADE_FULL_BLOCKS) return seasonOffsetC;
        if (depth >= SEASON_DEPTH_FADE_ZERO_BLOCKS) return 0;
        int range = SEASON_DEPTH_FADE_ZERO_BLOCKS - SEASON_DEPTH_FADE_FULL_BLOCKS;
        int remaining = SEASON_DEPTH_FADE_ZERO_BLOCKS - depth;
        // floorDiv rounds toward negative infinity, so a cold offset rounds one degree colder
        // (-11.43 becomes -12) instead of toward zero.
        return Math.floorDiv(seasonOffsetC * remaining, range);
    }

    /** Water temperature cap while submerged. */
    public static final int WATER_C = 15;
    /** Temperature cap inside powder snow. */
    public static final int POWDER_SNOW_C = -40;
    /** Caps on the summed local heat and cold sources. */
    public static final int MAX_HEAT_SOURCE_C = 80;
    /**
     * Applied separately to the heat and cold sums in capSources.
     */
    public static final int MIN_COLD_SOURCE_C = -80;
    public static final int SCAN_RADIUS = 8;

    /**
     * Underground blend. Without sky in the overworld, blends linearly from the
     * surface total to {@link #CAVE_FLOOR_C} across
     * {@link #CAVE_Y_FULL}..{@link #CAVE_Y_TOP}, floored there.
     */
    public static int undergroundBlend(int surfaceTotalC, int y,
                                       boolean hasSky, boolean dimensionIsOverworld) {
        // The blend applies only in the overworld, without sky access and below y 40; everything
        // else passes the surface total through.
        if (!dimensionIsOverworld || hasSky || y >= CAVE_Y_TOP) return surfaceTotalC;
        // At y 0 and below the cave floor temperature replaces the surface total entirely.
        if (y <= CAVE_Y_FULL) return CAVE_FLOOR_C;
        int range = CAVE_Y_TOP - CAVE_Y_FULL;
        int diff = surfaceTotalC - CAVE_FLOOR_C;
        // For surface -30 at y 20, diff is -42, -42*20/40 = -21, giving 12 - 21 = -9; truncation
        // toward zero pulls results toward the cave floor.
        return CAVE_FLOOR_C + (diff * y) / range;
    }

    // ----- local heat and cold sources -------------------------------------------------------

    /** Chebyshev distance, the metric used for source falloff. */
    public static int chebyshevDistance(int dx, int dy, int dz) {
        // The largest axis offset, so (3, -5, 1) gives 5 and source reach forms a cube rather than
        // a sphere.
        return Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));
    }

    /** Fire and campfire falloff by Chebyshev distance. */
    private static final int[] FIRE_FALLOFF_C = {10, 8, 5, 3};
    /**
     * A campfire's delta is the falloff at distance 0 (10 °C), and its radius is the last falloff
     * index (3).
     */
    public static final int CAMPFIRE_DELTA_C = FIRE_FALLOFF_C[0];
    public static final int CAMPFIRE_RADIUS = FIRE_FALLOFF_C.length - 1;

    /** Furnace-class (furnace, blast furnace, smoker). */
    public static final int FURNACE_DELTA_C = 20;
    /**
     * A flat 20 °C anywhere within three blocks, with no falloff.
     */
    public static final int FURNACE_RADIUS = 3;
    /** Torches and lanterns do not stack; only the strongest one nearby counts. */
    public static final int TORCH_DELTA_C = 2;
    public static final int LANTERN_DELTA_C = 4;
    /**
     * Shared by torches and lanterns; only the delta differs.
     */
    public static final int TORCH_RADIUS = 2;
    public static final int MAGMA_DELTA_C = 10;
    /**
     * A flat 10 °C within two blocks.
     */
    public static final int MAGMA_RADIUS = 2;
    /**
     * Lava heat is {@link #LAVA_ADJACENT_C} at the block and falls linearly to nothing at
     * {@link #LAVA_FALLOFF_RADIUS}.
     */
    public static final int LAVA_ADJACENT_C = 60;
    /**
     * LAVA_FALLOFF_RADIUS is the first distance that gives no heat.
     */
    public static final int LAVA_FALLOFF_RADIUS = 8;
    /** Lava cauldron: lava falloff, zero past +2. */
    public static final int LAVA_CAULDRON_RADIUS = 2;
    /** Ice ladder, cold-only. */
    public static final int ICE_DELTA_C = -5;
    /**
     * Ice kinds scale together: stronger cold reaches further (-5 at 2, -10 at 3, -20 at 4).
     */
    public static final int ICE_RADIUS = 2;
    public static final int PACKED_ICE_DELTA_C = -10;
    public static final int PACKED_ICE_RADIUS = 3;
    public static final int BLUE_ICE_DELTA_C = -20;
    public static final int BLUE_ICE_RADIUS = 4;

    public static int fireFalloff(int distance) {
        // Distances outside 0..3, negative ones included, give no heat.
        return distance >= 0 && distance < FIRE_FALLOFF_C.length ? FIRE_FALLOFF_C[distance] : 0;
    }

    public static int lavaFalloff(int distance) {
        if (distance <= 0) return LAVA_ADJACENT_C;
        if (distance >= LAVA_FALLOFF_RADIUS) return 0;
        // Multiplies before dividing to keep precision: distance 3 gives 60 - 180/8 = 60 - 22 =
        // 38.
        return LAVA_ADJACENT_C - LAVA_ADJACENT_C * distance / LAVA_FALLOFF_RADIUS;
    }

    /**
     * Heat delta of one block at a distance, zero for blocks that are not heat sources; torches
     * and lanterns also count in isNonStackingLightSource, so their values feed the maximum that
     * combineHeatSum adds.
     */
    public static int heatSourceDelta(String blockId, int distance) {
        switch (blockId) {
            case "minecraft:campfire":
            case "minecraft:soul_campfire":
            case "minecraft:fire":
            case "minecraft:soul_fire":
                return fireFalloff(distance);
            case "minecraft:furnace":
            case "minecraft:blast_furnace":
            case "minecraft:smoker":
                return distance <= FURNACE_RADIUS ? FURNACE_DELTA_C : 0;
            case "minecraft:torch":
            case "minecraft:wall_torch":
                return distance <= TORCH_RADIUS ? TORCH_DELTA_C : 0;
            case "minecraft:lantern":
            case "minecraft:soul_lantern":
                return distance <= TORCH_RADIUS ? LANTERN_DELTA_C : 0;
            case "minecraft:magma_block":
                return distance <= MAGMA_RADIUS ? MAGMA_DELTA_C : 0;
            case "minecraft:lava":
                return lavaFalloff(distance);
            case "minecraft:lava_cauldron":
                // Uses the lava curve but cuts it at two blocks: distance 2 gives 60 - 120/8 = 45,
                // distance 3 gives 0.
                return distance <= LAVA_CAULDRON_RADIUS ? lavaFalloff(distance) : 0;
            default:
                return 0;
        }
    }

    /**
     * The four ids whose deltas go into the single nearby maximum instead of the running sum.
     */
    public static boolean isNonStackingLightSource(String blockId) {
        switch (blockId) {
            case "minecraft:torch":
            case "minecraft:wall_torch":
            case "minecraft:lantern":
            case "minecraft:soul_lantern":
                return true;
            default:
                return false;
        }
    }

    /**
     * E.g. a campfire at distance 1 (8) plus a furnace (20) sum to 28; with a torch (2) and a
     * lantern (4) nearby only the 4 counts, giving 32.
     */
    public static int combineHeatSum(int stackingHeatSumC, int nonStackingMaxDeltaC) {
        return stackingHeatSumC + nonStackingMaxDeltaC;
    }

    /**
     * Negative deltas for ice blocks; any other id gives 0.
     */
    public static int coldSourceDelta(String blockId, int distance) {
        switch (blockId) {
            case "minecraft:ice":
                return distance <= ICE_RADIUS ? ICE_DELTA_C : 0;
            case "minecraft:packed_ice":
                return distance <= PACKED_ICE_RADIUS ? PACKED_ICE_DELTA_C : 0;
            case "minecraft:blue_ice":
                return distance <= BLUE_ICE_RADIUS ? BLUE_ICE_DELTA_C : 0;
            default:
                return 0;
        }
    }

    /**
     * Caps each side before summing, so heat 130 with cold -10 gives 80 - 10 = 70, not 120.
     */
    public static int capSources(int heatSum, int coldSum) {
        int cappedHeat = Math.min(heatSum, MAX_HEAT_SOURCE_C);
        int cappedCold = Math.max(coldSum, MIN_COLD_SOURCE_C);
        return cappedHeat + cappedCold;
    }

    /**
     * Adds the already-capped local delta to the running total.
     */
    public static int localSources(int runningTotalC, int localSourceDeltaC) {
        return runningTotalC + localSourceDeltaC;
    }

    /** Powder snow caps the total; water replaces it, keeping half of the local sources. */
    public static int overrides(int runningTotalC, int biomeBaseC, boolean inWater, boolean inPowderSnow,
                                int localSourceDeltaC) {
        // Powder snow wins over water and can only lower the total: -60 stays -60, while 10
        // becomes -40.
        if (inPowderSnow) return Math.min(runningTotalC, POWDER_SNOW_C);
        // Water discards the running total and adds half the local sources, truncated toward zero;
        // a seasoned base of 45 with local 30 gives 15 + 15 = 30.
        if (inWater) return waterOverride(runningTotalC, biomeBaseC) + localSourceDeltaC / 2;
        return runningTotalC;
    }

    /**
     * Returns the smaller of the biome base and WATER_C, so warm water is held at 15 while e.g.
     * frozen ocean water keeps its -45.
     */
    public static int waterOverride(int target, int biomeBase) {
        if (biomeBase >= WATER_C) return WATER_C;
        return biomeBase;
    }

    /** The full air-temperature pipeline in whole °C. */
    public static int pipeline(String biomeId, boolean isNight, boolean raining, boolean thundering, boolean snowing,
                               int y, boolean hasSky, boolean isOverworld, boolean inWater, boolean inPowderSnow,
                               int localSourceDeltaC, int seasonOffsetTenths, int stormOffsetC, int depthBelowSurface) {
        // E.g. plains at night in rain, on the overworld surface with no season, storm or local
        // sources, gives 28 - 12 - 10 = 6 °C.
        int biomeBase = biomeBaseC(biomeId);
        int total = biomeBase;
        total += isNight ? nightPenaltyFor(biomeId) : 0;
        total += weatherDelta(raining, thundering, snowing);
        // The storm offset joins the family-scaled season offset before the depth fade, so both
        // fade together underground.
        int seasonOffsetC = depthFadeSeasonOffsetC(seasonOffsetC(biomeId, seasonOffsetTenths, isOverworld)
                + stormOffsetC, depthBelowSurface);
        total = seasonAdjustment(total, seasonOffsetC);
        // Base plus season only, without night or weather; only the water override reads it.
        int seasonedBase = biomeBase + seasonOffsetC;
        // The blend runs after the season step, so the surface total it fades from already
        // includes the season; local sources come after, so they count at full strength in caves.
        total = undergroundBlend(total, y, hasSky, isOverworld);
        total = localSources(total, localSourceDeltaC);
        // Overrides run last so powder snow and water see the complete total.
        total = overrides(total, seasonedBase, inWater, inPowderSnow, localSourceDeltaC);
        return total;
    }

    // ----- insulation: armour-tier linings ------------------------------------------------------

    public static final String LINING_TIER_LEATHER = "leather";
    public static final String LINING_TIER_GOLD = "gold";
    public static final String LINING_TIER_COPPER = "copper";
    public static final String LINING_TIER_IRON = "iron";
    public static final String LINING_TIER_CHAINMAIL = "chainmail";
    public static final String LINING_TIER_TURTLE_SHELL = "turtle_shell";
    public static final String LINING_TIER_DIAMOND = "diamond";
    public static final String LINING_TIER_NETHERITE = "netherite";
    /** Elytra shares the netherite capacity and percentage. */
    public static final String LINING_TIER_ELYTRA = "elytra";

    /**
     * Converts a whole percent to hundredths, used by the arrival buff.
     */
    public static final int PERCENT_SCALE = 100;
    /** Cap on total protection, in hundredths of a percent. */
    public static final int MAX_PROTECTION_HUNDREDTHS = 99 * 100;
    /** 100 % in hundredths of a percent. */
    public static final int PROTECTION_SCALE_HUNDREDTHS = 100 * 100;

    /**
     * Outcome codes of liningDecision.
     */
    public static final int LINING_SET = 0;
    public static final int LINING_CLEARED = 1;
    public static final int LINING_REFUSED_NOT_ARMOUR = 2;
    public static final int LINING_REFUSED_OVER_CAPACITY = 3;
    public static final int LINING_REFUSED_TYPE_MISMATCH = 4;
    /**
     * Negative, so it cannot be mistaken for a unit count, which is at least 1 when returned.
     */
    public static final int SMITHING_REFUSED = -1;
    public static final int GRIND_STRIPS = 0;
    /**
     * Outcome codes of grindDecision.
     */
    public static final int GRIND_NOTHING = 1;

    /**
     * Outcome codes of grindSource, telling which grinder slot to read.
     */
    public static final int GRIND_SOURCE_NONE = 0;
    public static final int GRIND_SOURCE_VANILLA_RESULT = 1;
    public static final int GRIND_SOURCE_INPUT = 2;
    public static final int GRIND_SOURCE_ADDITION = 3;

    /** Per-tier slot capacities and full-set percentages; each piece gives a quarter of the set. */
    public static int capacityFor(String armourTier) {
        // The null check comes first because a switch on a null String throws
        // NullPointerException.
        if (armourTier == null) return 0;
        switch (armourTier) {
            case LINING_TIER_LEATHER:
            case LINING_TIER_GOLD:
                return 1;
            case LINING_TIER_COPPER:
            case LINING_TIER_IRON:
            case LINING_TIER_CHAINMAIL:
            case LINING_TIER_TURTLE_SHELL:
                return 2;
            case LINING_TIER_DIAMOND:
                return 3;
            case LINING_TIER_NETHERITE:
            case LINING_TIER_ELYTRA:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * Hundredths of a percent for a full set, e.g. 3000 is 30 %; netherite and elytra get the 99 %
     * cap.
     */
    private static int fullSetPercentHundredthsFor(String armourTier) {
        if (armourTier == null) return 0;
        switch (armourTier) {
            case LINING_TIER_LEATHER:
            case LINING_TIER_GOLD:
                return 3000;
            case LINING_TIER_COPPER:
                return 4000;
            case LINING_TIER_IRON:
            case LINING_TIER_CHAINMAIL:
            case LINING_TIER_TURTLE_SHELL:
                return 5000;
            case LINING_TIER_DIAMOND:
                return 7500;
            case LINING_TIER_NETHERITE:
            case LINING_TIER_ELYTRA:
                return MAX_PROTECTION_HUNDREDTHS;
            default:
                return 0;
        }
    }

    /**
     * Checks run in order: a non-armour tier is refused before anything else, zero or negative
     * units clear the lining whatever its type, then capacity, then a type mismatch only when a
     * type is already set. Iron with 3 units is refused as over capacity.
     */
    public static int liningDecision(String armourTier, String existingType, String requestedType, int units) {
        if (capacityFor(armourTier) <= 0) return LINING_REFUSED_NOT_ARMOUR;
        if (units <= 0) return LINING_CLEARED;
        if (units > capacityFor(armourTier)) return LINING_REFUSED_OVER_CAPACITY;
        if (existingType != null && !existingType.equals(requestedType)) return LINING_REFUSED_TYPE_MISMATCH;
        return LINING_SET;
    }

    /**
     * Tries one more unit; a negative existing count counts as 0. Diamond with 2 units of the same
     * type gives 3, while 3 units would become 4 and be refused.
     */
    public static int smithingResultUnits(String armourTier, String existingType, int existingUnits, String requestedType) {
        int next = Math.max(0, existingUnits) + 1;
        return liningDecision(armourTier, existingType, requestedType, next) == LINING_SET ? next : SMITHING_REFUSED;
    }

    /**
     * Only lineable armour that already holds a typed lining with at least one unit can be
     * stripped.
     */
    public static int grindDecision(String armourTier, String existingType, int existingUnits) {
        if (capacityFor(armourTier) <= 0) return GRIND_NOTHING;
        if (existingType == null) return GRIND_NOTHING;
        if (existingUnits <= 0) return GRIND_NOTHING;
        return GRIND_STRIPS;
    }

    /**
     * A non-empty vanilla result always wins; otherwise exactly one of input and addition must be
     * filled, and both or neither give none.
     */
    public static int grindSource(boolean vanillaResultEmpty, boolean inputEmpty, boolean additionEmpty) {
        if (!vanillaResultEmpty) return GRIND_SOURCE_VANILLA_RESULT;
        if (!inputEmpty && additionEmpty) return GRIND_SOURCE_INPUT;
        if (inputEmpty && !additionEmpty) return GRIND_SOURCE_ADDITION;
        return GRIND_SOURCE_NONE;
    }

    /**
     * Each piece gives a quarter of the full-set figure, scaled by how full its lining is. Diamond
     * with 2 of 3 units gives 7500/4 = 1875, then 1875*2/3 = 1250 (12.50 %).
     */
    public static int protectionFor(String armourTier, int unitsFilled) {
        int capacity = capacityFor(armourTier);
        if (capacity <= 0) return 0;
        // Units are held to 0..capacity, so overfilled data cannot give more than a full piece.
        int clampedUnits = Math.max(0, Math.min(unitsFilled, capacity));
        int perFullPiece = fullSetPercentHundredthsFor(armourTier) / 4;
        return (perFullPiece * clampedUnits) / capacity;
    }

    /** Summed protection of the worn pieces, capped at {@link #MAX_PROTECTION_HUNDREDTHS}. */
    public static int totalProtection(String[] armourTiers, int[] unitsFilled) {
        // Missing arrays give no protection.
        if (armourTiers == null || unitsFilled == null) return 0;
        // Pieces pair up by index; extra entries in the longer array are ignored.
        int length = Math.min(armourTiers.length, unitsFilled.length);
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += protectionFor(armourTiers[i], unitsFilled[i]);
        }
        // Four netherite pieces plus an elytra would sum to 2475*5 = 12375, so the cap holds it at
        // 9900.
        return Math.min(sum, MAX_PROTECTION_HUNDREDTHS);
    }

    /** Item-id-to-armour-tier map; null for anything that is not lineable armour. */
    public static String armourTierForItemId(String itemId) {
        // Null maps to null, like any unlisted item; the turtle helmet is the only turtle shell
        // piece.
        if (itemId == null) return null;
        switch (itemId) {
            case "minecraft:leather_helmet":
            case "minecraft:leather_chestplate":
            case "minecraft:leather_leggings":
            case "minecraft:leather_boots":
                return LINING_TIER_LEATHER;

            case "minecraft:golden_helmet":
            case "minecraft:golden_chestplate":
            case "minecraft:golden_leggings":
            case "minecraft:golden_boots":
                return LINING_TIER_GOLD;

            case "minecraft:copper_helmet":
            case "minecraft:copper_chestplate":
            case "minecraft:copper_leggings":
            case "minecraft:copper_boots":
                return LINING_TIER_COPPER;

            case "minecraft:chainmail_helmet":
            case "minecraft:chainmail_chestplate":
            case "minecraft:chainmail_leggings":
            case "minecraft:chainmail_boots":
                return LINING_TIER_CHAINMAIL;

            case "minecraft:iron_helmet":
            case "minecraft:iron_chestplate":
            case "minecraft:iron_leggings":
            case "minecraft:iron_boots":
                return LINING_TIER_IRON;

            case "minecraft:diamond_helmet":
            case "minecraft:diamond_chestplate":
            case "minecraft:diamond_leggings":
            case "minecraft:diamond_boots":
                return LINING_TIER_DIAMOND;

            case "minecraft:netherite_helmet":
            case "minecraft:netherite_chestplate":
            case "minecraft:netherite_leggings":
            case "minecraft:netherite_boots":
                return LINING_TIER_NETHERITE;

            case "minecraft:turtle_helmet":
                return LINING_TIER_TURTLE_SHELL;

            case "minecraft:elytra":
                return LINING_TIER_ELYTRA;

            default:
                return null;
        }
    }

    /**
     * Format a hundredths-of-a-percent value (9975 -> "99.75"). Sign-symmetric like
     * {@link #formatTenths(int)}.
     */
    public static String formatHundredthsPercent(int hundredths) {
        // 9975 splits into 99 and 75.
        int whole = hundredths / 100;
        int frac = Math.abs(hundredths % 100);
        // Pads the fraction to two digits, so 5 prints "0.05", not "0.5".
        String fracStr = frac < 10 ? "0" + frac : String.valueOf(frac);
        // As in formatTenths, a negative value under one percent keeps its minus sign: -5 gives
        // "-0.05".
        if (hundredths < 0 && whole == 0) return "-0." + fracStr;
        return whole + "." + fracStr;
    }

    // ----- felt temperature ----------------------------------------------------------------------

    /**
     * Felt temperature: the distance from comfort shrunk by the protection of the
     * matching channel (cold below comfort, heat at or above). Integer-exact.
     */
    public static int felt(int airTenths, int coldProtectionHundredths, int heatProtectionHundredths) {
        // Air below comfort uses the cold channel, air at or above it the heat channel; the chosen
        // value is clamped to 0..9900.
        int p = airTenths < COMFORT_TENTHS ? coldProtectionHundredths : heatProtectionHundredths;
        p = Math.max(0, Math.min(p, MAX_PROTECTION_HUNDREDTHS));
        long diff = (long) airTenths - COMFORT_TENTHS;
        // Done in long since the gap times 10000 can exceed int. For 0 °C air with 5000 cold
        // protection, -280*5000/10000 = -140, so felt is 140 tenths (14.0 °C).
        long scaled = diff * (PROTECTION_SCALE_HUNDREDTHS - p) / PROTECTION_SCALE_HUNDREDTHS;
        // The result always lies between comfort and the air temperature.
        return (int) (COMFORT_TENTHS + scaled);
    }

    /** One body-drift step toward the felt-temperature target. */
    public static int driftBodyOneStep(int bodyTenths, int airTenths,
                                       int coldProtectionHundredths, int heatProtectionHundredths, int ticks) {
        // The target may be pinned at comfort by arrivalBuffOrFelt; the body then takes one
        // rate-limited drift step toward it.
        int target = arrivalBuffOrFelt(airTenths, coldProtectionHundredths, heatProtectionHundredths);
        return driftToward(bodyTenths, target, ticks);
    }

    // ----- discomfort stages ---------------------------------------------------------------------

    public static final int COLD_STAGE_1_TENTHS = 5 * TENTHS_PER_DEGREE;
    /**
     * Stage bounds in tenths: cold 50, -100, -250, -400 and heat 400, 550, 750, 950, so comfort at
     * 280 sits in neither band.
     */
    public static final int COLD_STAGE_2_TENTHS = -10 * TENTHS_PER_DEGREE;
    public static final int COLD_STAGE_3_TENTHS = -25 * TENTHS_PER_DEGREE;
    public static final int COLD_STAGE_4_TENTHS = -40 * TENTHS_PER_DEGREE;
    public static final int HEAT_STAGE_1_TENTHS = 40 * TENTHS_PER_DEGREE;
    public static final int HEAT_STAGE_2_TENTHS = 55 * TENTHS_PER_DEGREE;
    public static final int HEAT_STAGE_3_TENTHS = 75 * TENTHS_PER_DEGREE;
    public static final int HEAT_STAGE_4_TENTHS = 95 * TENTHS_PER_DEGREE;

    /**
     * 60 ticks is three seconds at 20 ticks per second.
     */
    public static final int TEMP_DAMAGE_INTERVAL_TICKS = 60;
    public static final int STAGE4_DAMAGE_DEGREES_PER_HP_STEP = 50;

    /** The cold stage from body temperature: 0 comfortable up to 4 (hypothermia). */
    public static int coldStage(int bodyTenths) {
        // Checked from most severe down with inclusive bounds, so exactly 50 tenths (5.0 °C) is
        // cold stage 1.
        if (bodyTenths <= COLD_STAGE_4_TENTHS) return 4;
        if (bodyTenths <= COLD_STAGE_3_TENTHS) return 3;
        if (bodyTenths <= COLD_STAGE_2_TENTHS) return 2;
        if (bodyTenths <= COLD_STAGE_1_TENTHS) return 1;
        return 0;
    }

    /** The heat stage from body temperature: 0 comfortable up to 4 (heatstroke). */
    public static int heatStage(int bodyTenths) {
        // Inclusive in the same way: exactly 400 tenths is heat stage 1.
        if (bodyTenths >= HEAT_STAGE_4_TENTHS) return 4;
        if (bodyTenths >= HEAT_STAGE_3_TENTHS) return 3;
        if (bodyTenths >= HEAT_STAGE_2_TENTHS) return 2;
        if (bodyTenths >= HEAT_STAGE_1_TENTHS) return 1;
        return 0;
    }

    /**
     * One signed stage for both thermal directions: cold as the negated stage so 0
     * stays comfortable, heat as its own stage.
     */
    public static int signedStage(int bodyTenths) {
        // Cold stages need 50 tenths or less and heat stages need 400 or more, so at most one side
        // is ever non-zero.
        int cold = coldStage(bodyTenths);
        if (cold > 0) return -cold;
        return heatStage(bodyTenths);
    }

    /**
     * Stage 4 damage per damage tick, in HP; zero outside stage 4. 1 at the stage-4
     * entry, plus one per further {@link #STAGE4_DAMAGE_DEGREES_PER_HP_STEP} °C.
     */
    public static int stage4DamagePerInterval(int bodyTenths) {
        if (coldStage(bodyTenths) == 4) {
            // At -150 °C (-1500 tenths), (-400 + 1500)/10 = 110 degrees past, so 1 + 110/50 = 3
            // HP; at the -2000 clamp it is 1 + 160/50 = 4.
            int degreesPast = ((COLD_STAGE_4_TENTHS - bodyTenths) / TENTHS_PER_DEGREE);
            return 1 + degreesPast / STAGE4_DAMAGE_DEGREES_PER_HP_STEP;
        }
        if (heatStage(bodyTenths) == 4) {
            // At the 2000 clamp, (2000 - 950)/10 = 105 degrees past gives 1 + 105/50 = 3 HP.
            int degreesPast = ((bodyTenths - HEAT_STAGE_4_TENTHS) / TENTHS_PER_DEGREE);
            return 1 + degreesPast / STAGE4_DAMAGE_DEGREES_PER_HP_STEP;
        }
        return 0;
    }

    // ----- cold walk penalty ---------------------------------------------------------------------

    /** At or beyond this cold stage the walk penalty applies. */
    public static final int COLD_WALK_PENALTY_AT_OR_WORSE_STAGE = 2;

    /** Speed multiplier applied while the walk penalty is active. */
    public static final double COLD_WALK_MULTIPLIER = -0.4;

    /**
     * Applies from cold stage 2 onward, i.e. body at -10 °C or below.
     */
    public static boolean appliesColdWalkPenalty(int bodyTenths) {
        return coldStage(bodyTenths) >= COLD_WALK_PENALTY_AT_OR_WORSE_STAGE;
    }

    /**
     * Returns -0.4 while penalised and 0.0 otherwise, in the form speedWithoutOurColdPenalty turns
     * into a factor 1 + amount.
     */
    public static double coldWalkMultiplierFor(int bodyTenths) {
        return appliesColdWalkPenalty(bodyTenths) ? COLD_WALK_MULTIPLIER : 0.0;
    }

    /**
     * Removes our cold multiplier from a speed that already includes it; the speed
     * passes through unchanged when the base cannot be recovered.
     */
    public static double speedWithoutOurColdPenalty(double speed, double coldAmount) {
        // For -0.4 the factor is 0.6, so a penalised speed of 0.06 divides back to 0.1.
        double factor = 1.0 + coldAmount;
        // A factor of 1.0 means no penalty; zero, negative or infinite factors cannot be inverted
        // meaningfully.
        if (factor == 1.0 || factor <= 0.0 || Double.isInfinite(factor)) return speed;
        double corrected = speed / factor;
        // Division can still give NaN or infinity, e.g. from an infinite speed, so the input is
        // kept then.
        return Double.isFinite(corrected) ? corrected : speed;
    }

    // ----- damage cadence ------------------------------------------------------------------------

    /** Temperature damage ticks every {@link #TEMP_DAMAGE_INTERVAL_TICKS} server ticks. */
    public static boolean isTempDamageTick(int tickCount) {
        // Tick 0 and any multiple of 60 count, including negative multiples, since their remainder
        // is also 0.
        return (tickCount % TEMP_DAMAGE_INTERVAL_TICKS) == 0;
    }

    public static final String HYPOTHERMIA_DAMAGE_KEY = "hypothermia";
    public static final String HEATSTROKE_DAMAGE_KEY = "heatstroke";
    public static final String NO_DAMAGE_KEY = "none";

    /** The stage-4 damage source key: cold-stage-4 -> hypothermia, heat-stage-4 -> heatstroke, else none. */
    public static String stage4DamageTypeKey(int bodyTenths) {
        // Uses the same stage tests as stage4DamagePerInterval, so a non-zero damage value always
        // comes with a matching key.
        if (coldStage(bodyTenths) == 4) return HYPOTHERMIA_DAMAGE_KEY;
        if (heatStage(bodyTenths) == 4) return HEATSTROKE_DAMAGE_KEY;
        return NO_DAMAGE_KEY;
    }

    // ----- temperature presentation --------------------------------------------------------------

    public static final int COLD_EDGE_MIN_MAGNITUDE = 1;
    /** Edge alphas per cold stage. */
    public static final int COLD_EDGE_ALPHA_STAGE_1 = 45;
    /**
     * Alpha rises 45, 60, 75, 90 from cold stage 1 to 4.
     */
    public static final int COLD_EDGE_ALPHA_STAGE_2 = 60;
    public static final int COLD_EDGE_ALPHA_STAGE_3 = 75;
    public static final int COLD_EDGE_ALPHA_STAGE_4 = 90;
    /** White cold edge. */
    public static final int COLD_EDGE_RGB = 0xFFFFFF;

    public static final int COLD_WASH_MIN_MAGNITUDE = 3;
    /**
     * The wash appears only from cold stage 3 upward.
     */
    public static final int COLD_WASH_ALPHA_STAGE_3 = 70;
    /** Roughly double stage 3. */
    public static final int COLD_WASH_ALPHA_STAGE_4 = 140;
    public static final int COLD_WASH_RGB = 0xD8ECFF;

    /**
     * The heat side gives magnitude 0 and so no edge; magnitude 4 takes the default branch.
     */
    public static int edgeAlphaFor(int signedStage) {
        int magnitude = coldMagnitudeOf(signedStage);
        if (magnitude < COLD_EDGE_MIN_MAGNITUDE) return 0;
        switch (magnitude) {
            case 1: return COLD_EDGE_ALPHA_STAGE_1;
            case 2: return COLD_EDGE_ALPHA_STAGE_2;
            case 3: return COLD_EDGE_ALPHA_STAGE_3;
            default: return COLD_EDGE_ALPHA_STAGE_4;
        }
    }

    /** Non-stacking vignette rule: the thirst vignette yields while the cold edge is active. */
    public static boolean coldEdgeSuppressesThirstVignette(int signedStage) {
        // Since the edge starts at magnitude 1, every cold stage hides the thirst vignette.
        return edgeAlphaFor(signedStage) > 0;
    }

    /** The heat-side face of {@link #coldEdgeSuppressesThirstVignette}: yields while the heat haze is active. */
    public static boolean heatHazeSuppressesThirstVignette(int signedStage) {
        // Heat haze starts at stage 2, so heat stage 1 does not hide the thirst vignette.
        return heatHazeAlphaFor(signedStage) > 0;
    }

    /**
     * Magnitude 3 gives 70; magnitude 4 takes the other branch and gives 140.
     */
    public static int washAlphaFor(int signedStage) {
        int magnitude = coldMagnitudeOf(signedStage);
        if (magnitude < COLD_WASH_MIN_MAGNITUDE) return 0;
        return magnitude == 3 ? COLD_WASH_ALPHA_STAGE_3 : COLD_WASH_ALPHA_STAGE_4;
    }

    // ----- vanilla powder-snow frost overlay ----------------------------------------------------

    /** Minimum cold magnitude for the vanilla frost overlay. */
    public static final int VANILLA_FROST_MIN_MAGNITUDE = 4;
    /**
     * Frost overlay is either fully shown (140 ticks) or off.
     */
    public static final int TICKS_REQUIRED_TO_FREEZE = 140;
    /** Frost ticks rise slower than they fall. */
    public static final int FROST_TICKS_RISE_PER_TICK = 1;
    /**
     * Falling twice as fast as rising: full frost takes 140 steps to build and 70 to clear.
     */
    public static final int FROST_TICKS_FALL_PER_TICK = 2;

    /** Vanilla frozen ticks to show: full at cold stage 4, none otherwise. */
    public static int vanillaFrostTicksFor(int signedStage) {
        // Only cold stage 4 returns the full count.
        int magnitude = coldMagnitudeOf(signedStage);
        return magnitude >= VANILLA_FROST_MIN_MAGNITUDE ? TICKS_REQUIRED_TO_FREEZE : 0;
    }

    /** True while the vanilla frost overlay owns the screen. */
    public static boolean vanillaFrostOwnsScreen(int signedStage) {
        return vanillaFrostTicksFor(signedStage) > 0;
    }

    /**
     * Moves {@code current} toward {@code target} by one rise/fall increment, both
     * clamped to 0..{@link #TICKS_REQUIRED_TO_FREEZE}.
     */
    public static int stepFrostTicksToward(int current, int target) {
        // Both ends are clamped first, so an out-of-range 200 acts as 140 and a negative target
        // acts as 0.
        int clampedTarget = Math.max(0, Math.min(TICKS_REQUIRED_TO_FREEZE, target));
        int clampedCurrent = Math.max(0, Math.min(TICKS_REQUIRED_TO_FREEZE, current));
        if (clampedCurrent == clampedTarget) return clampedTarget;
        // Rising never passes the target, e.g. 139 toward 140 ends at 140.
        if (clampedCurrent < clampedTarget) {
            return Math.min(clampedTarget, clampedCurrent + FROST_TICKS_RISE_PER_TICK);
        }
        // Falling never passes the target either, e.g. 1 toward 0 ends at 0, not -1.
        return Math.max(clampedTarget, clampedCurrent - FROST_TICKS_FALL_PER_TICK);
    }

    // ----- cold shake, breath fog, sweat, heat haze ----------------------------------------------

    /** The cold shake starts at stage 2. */
    public static final int COLD_SHAKE_MIN_MAGNITUDE = 2;
    /**
     * Breath fog and sweat start at stage 1, shake and haze at stage 2.
     */
    public static final int COLD_BREATH_FOG_MIN_MAGNITUDE = 1;
    public static final int HEAT_SWEAT_MIN_MAGNITUDE = 1;
    public static final int HEAT_HAZE_MIN_MAGNITUDE = 2;
    public static final int HEAT_HAZE_ALPHA_STAGE_2 = 45;
    public static final int HEAT_HAZE_ALPHA_STAGE_3 = 100;
    public static final int HEAT_HAZE_ALPHA_STAGE_4 = 100;
    /** Warm orange haze. */
    public static final int HEAT_HAZE_RGB = 0xFF7A1A;

    /**
     * Cold stage 2 or worse; heat stages never shake.
     */
    public static boolean appliesColdShake(int signedStage) {
        return coldMagnitudeOf(signedStage) >= COLD_SHAKE_MIN_MAGNITUDE;
    }

    // Shake amplitude: zero below COLD_SHAKE_MIN_MAGNITUDE, then magnitude - 1.
    public static int shakeAmplitudeFor(int signedStage) {
        // Stage 2 gives amplitude 1, stage 3 gives 2, stage 4 gives 3.
        int magnitude = coldMagnitudeOf(signedStage);
        if (magnitude < COLD_SHAKE_MIN_MAGNITUDE) return 0;
        return magnitude - 1;
    }

    // Cold magnitude from the signed stage; zero on the heat side.
    private static int coldMagnitudeOf(int signedStage) {
        // Cold stages are stored negative, so negating gives 1..4; zero and heat stages give 0.
        return signedStage < 0 ? -signedStage : 0;
    }

    /**
     * Every cold stage breathes fog.
     */
    public static boolean breathFogEnabledFor(int signedStage) {
        return coldMagnitudeOf(signedStage) >= COLD_BREATH_FOG_MIN_MAGNITUDE;
    }

    /**
     * Colder means denser fog; the default keeps the divisor non-zero when there is no cold stage.
     */
    public static int breathFogIntervalTicksFor(int signedStage) {
        switch (coldMagnitudeOf(signedStage)) {
            case 1: return 40;
            case 2: return 30;
            case 3: return 20;
            case 4: return 10;
            default: return Integer.MAX_VALUE;
        }
    }

    public static boolean breathFogShouldEmitThisTick(int signedStage, int tickCount) {
        if (!breathFogEnabledFor(signedStage)) return false;
        // At cold stage 3 fog is emitted on every 20th tick; the enabled check comes first, so the
        // no-cold interval is never used here.
        return tickCount % breathFogIntervalTicksFor(signedStage) == 0;
    }

    private static int heatMagnitudeOf(int signedStage) {
        // Mirror of coldMagnitudeOf: heat stages are already positive, cold ones give 0.
        return signedStage > 0 ? signedStage : 0;
    }

    /**
     * Every heat stage sweats.
     */
    public static boolean sweatEnabledFor(int signedStage) {
        return heatMagnitudeOf(signedStage) >= HEAT_SWEAT_MIN_MAGNITUDE;
    }

    /**
     * Same cadence ladder as breath fog, from 40 ticks at stage 1 down to 10 at stage 4.
     */
    public static int sweatIntervalTicksFor(int signedStage) {
        switch (heatMagnitudeOf(signedStage)) {
            case 1: return 40;
            case 2: return 30;
            case 3: return 20;
            case 4: return 10;
            default: return Integer.MAX_VALUE;
        }
    }

    public static boolean sweatShouldEmitThisTick(int signedStage, int tickCount) {
        if (!sweatEnabledFor(signedStage)) return false;
        // A heat stage of 4 emits on every 10th tick.
        return tickCount % sweatIntervalTicksFor(signedStage) == 0;
    }

    /** The heat haze overlay alpha: zero below heat stage 2, lighter at stage 2. */
    public static int heatHazeAlphaFor(int signedStage) {
        // Stage 2 gives 45; stages 3 and 4 both give 100.
        int magnitude = heatMagnitudeOf(signedStage);
        if (magnitude < HEAT_HAZE_MIN_MAGNITUDE) return 0;
        if (magnitude == 2) return HEAT_HAZE_ALPHA_STAGE_2;
        return HEAT_HAZE_ALPHA_STAGE_3;
    }

    // ----- canteen buff ---------------------------------------------------------------------------

    public static final int CANTEEN_BUFF_HUNDREDTHS = 1500;
    /**
     * 600 ticks per gulp (30 s), with at most 1800 ticks (90 s) banked.
     */
    public static final int CANTEEN_BUFF_TICKS = 600;
    public static final int CANTEEN_BUFF_MAX_TICKS = 1800;
    public static final int GULP_SIGN_HOT = -1;
    /**
     * The sign of a buff picks the channel: negative adds cold protection and positive adds heat
     * protection, so a hot gulp protects against cold.
     */
    public static final int GULP_SIGN_COLD = 1;

    /** Combines armour protection with the canteen buff as two independent layers. */
    public static int withCanteen(int armourHundredths) {
        // Armour is clamped to 0..9900 before layering.
        long a = Math.max(0, Math.min(armourHundredths, MAX_PROTECTION_HUNDREDTHS));
        long scale = PROTECTION_SCALE_HUNDREDTHS;
        // The canteen shields 15 % of whatever armour lets through: armour 5000 gives 10000 -
        // 5000*8500/10000 = 5750, armour 0 gives 1500, armour 9900 gives 9915.
        long total = scale - (scale - a) * (scale - CANTEEN_BUFF_HUNDREDTHS) / scale;
        return (int) total;
    }

    /**
     * Stack a gulp onto the signed buff count: same sign adds, opposite sign resets to
     * the new gulp's full {@link #CANTEEN_BUFF_TICKS}. Capped at the ceiling.
     */
    public static int canteenBuffTicks(int currentSigned, int gulpSign) {
        // Any positive sign acts as 1 and any negative as -1; 0 leaves the buff unchanged.
        int sign = Math.max(-1, Math.min(1, gulpSign));
        if (sign == 0) return currentSigned;
        // A gulp of the opposite sign throws away the old buff, e.g. 900 followed by a -1 gulp
        // gives -600.
        if (currentSigned != 0 && Integer.signum(currentSigned) != sign) {
            return sign * CANTEEN_BUFF_TICKS;
        }
        // The same sign adds and caps: 1500 + 600 = 2100 becomes 1800; from zero one gulp gives
        // 600.
        int magnitude = Math.min(Math.abs(currentSigned) + CANTEEN_BUFF_TICKS, CANTEEN_BUFF_MAX_TICKS);
        return sign * magnitude;
    }

    /** Winds the buff toward zero one tick at a time. */
    public static int decayCanteenBuff(int currentSigned) {
        // Moves one tick toward zero per call and stops at zero without crossing it.
        if (currentSigned > 0) return currentSigned - 1;
        if (currentSigned < 0) return currentSigned + 1;
        return 0;
    }

    /** A negative buff adds the canteen layer to cold protection. */
    public static int coldProtectionWithBuff(int armourColdHundredths, int buffSigned) {
        // Only a negative buff changes the cold channel.
        return buffSigned < 0 ? withCanteen(armourColdHundredths) : armourColdHundredths;
    }

    /** A positive buff adds the canteen layer to heat protection. */
    public static int heatProtectionWithBuff(int armourHeatHundredths, int buffSigned) {
        // Only a positive buff changes the heat channel.
        return buffSigned > 0 ? withCanteen(armourHeatHundredths) : armourHeatHundredths;
    }

    // ----- arrival buff ---------------------------------------------------------------------------

    public static int arrivalBuffProtectionHundredths(int strengthPercent) {
        // No clamp: 50 % becomes 5000, and 100 % becomes 10000, the value at which
        // arrivalBuffOrFelt pins comfort.
        return strengthPercent * PERCENT_SCALE;
    }

    public static int protectionWithArrivalBuff(int channelProtectionHundredths, boolean arrivalBuffActive,
                                                int strengthPercent) {
        if (!arrivalBuffActive) return channelProtectionHundredths;
        // Takes the stronger of the two rather than layering them, so 6000 armour with a 50 % buff
        // stays 6000.
        return Math.max(channelProtectionHundredths, arrivalBuffProtectionHundredths(strengthPercent));
    }

    /** Full protection on the relevant channel holds the target at comfort; otherwise the felt value. */
    public static int arrivalBuffOrFelt(int airTenths, int coldProtectionHundredths, int heatProtectionHundredths) {
        // Same channel choice as felt; only a value of at least 10000 skips felt and gives exactly
        // comfort, since felt itself stops at 99 %.
        int selected = airTenths < COMFORT_TENTHS ? coldProtectionHundredths : heatProtectionHundredths;
        if (selected >= PROTECTION_SCALE_HUNDREDTHS) return COMFORT_TENTHS;
        return felt(airTenths, coldProtectionHundredths, heatProtectionHundredths);
    }

    /**
     * Buff magnitude in seconds with one decimal; the sign is dropped, callers read it
     * off the input.
     */
    public static String formatBuffSeconds(int signedTicks) {
        // The sign is dropped, so -45 prints the same as 45.
        int absTicks = Math.abs(signedTicks);
        // 45 ticks gives "2.2".
        int wholeSeconds = absTicks / TICKS_PER_SECOND;
        int remainderTicks = absTicks % TICKS_PER_SECOND;
        // Truncates to one decimal: 19 ticks gives 190/20 = 9, printed "0.9", and 1800 ticks
        // prints "90.0".
        int tenths = (remainderTicks * 10) / TICKS_PER_SECOND;
        return wholeSeconds + "." + tenths;
    }
}
