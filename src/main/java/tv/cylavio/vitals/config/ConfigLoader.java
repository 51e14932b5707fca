package tv.cylavio.vitals.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tv.cylavio.vitals.config.ConfigClamps.ClampedDouble;
import tv.cylavio.vitals.config.ConfigClamps.ClampedInt;
import tv.cylavio.vitals.config.ConfigClamps.GroupCheck;
import tv.cylavio.vitals.config.ConfigClamps.Kind;

/**
 * Loads, bootstraps and validates the single {@code config/dkt_vitals/} directory (see
 * {@link Tunables}).
 *
 * <p>The contract:
 * <ul>
 *   <li>a missing file is written from its defaults;</li>
 *   <li>a corrupt file is renamed to {@code <file>.broken} and replaced with defaults;</li>
 *   <li>one bad field inside an otherwise valid file falls back to its OWN default and never
 *       spills into the rest of the file -- parsed via {@link #readFieldByField};</li>
 *   <li>an out-of-range value is CLAMPED to its floor/ceiling and the clamp is logged.</li>
 * </ul>
 *
 * <p>Any throwable while reading one file is caught for that file, which then falls back to its
 * defaults while every other file still loads. {@link #load()} itself never throws either: a
 * failure in the validation below is logged and swallowed, and {@link Tunables#markLoaded()} runs
 * in its {@code finally}.
 */
public final class ConfigLoader implements PreLaunchEntrypoint {
    private static final Logger LOGGER = LoggerFactory.getLogger("dkt_vitals");

    private static final String CONFIG_DIR_NAME = "dkt_vitals";
    private static final String CHILLER_FILE_NAME = "chiller.json";
    private static final String SEASON_FILE_NAME = "season.json";
    private static final String SEASON_EFFECTS_FILE_NAME = "season_effects.json";
    private static final String BLIZZARD_FILE_NAME = "blizzard.json";
    private static final String HEARTH_FILE_NAME = "hearth.json";
    private static final String ROOM_FILE_NAME = "room.json";

    /** Game ticks per real-time second. */
    private static final int TICKS_PER_SECOND = 20;

    /** Lower safety bound for {@code snowball_burn_ticks}. */
    private static final int SNOWBALL_BURN_TICKS_MIN = 1;

    /** Upper safety bound for {@code snowball_burn_ticks}: one hour. */
    private static final int SNOWBALL_BURN_TICKS_MAX = 72_000;

    @Override
    public void onPreLaunch() {
        load();
    }

    /**
     * Loads and validates every config file, then marks {@link Tunables} loaded.
     *
     * <p>Nothing is allowed to throw out of this method: any failure is logged, and
     * {@link Tunables#markLoaded()} runs in a {@code finally}. Tunables that were already applied
     * before a failure keep their values; the rest keep their built-in defaults.
     */
    static void load() {
        // The catch and finally make load() total: Tunables is always marked loaded, even if
        // directory creation or an apply step throws partway through.
        try {
            loadInternal();
        } catch (Throwable t) {
            LOGGER.error("[dkt_vitals] config load failed unexpectedly; running on built-in defaults", t);
        } finally {
            // Runs after partial success too, so any tunable applied before a failure keeps its
            // file value and the rest keep built-in defaults.
            Tunables.markLoaded();
        }
    }

    private static void loadInternal() {
        // Forget the issues recorded by any previous load.
        ConfigIssueLog.reset();

        Path dir = FabricLoader.getInstance().getConfigDir().resolve(CONFIG_DIR_NAME);
        try {
            // createDirectories succeeds if the folder already exists, so only a real filesystem
            // failure reaches the catch.
            Files.createDirectories(dir);
        } catch (IOException e) {
            // Every later step depends on the folder, so there is no fallback here.
            throw new RuntimeException("Creating config directory " + dir, e);
        }

        // Pretty printing only affects the default files written for missing or corrupt configs;
        // reading is unaffected.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        // Each file is loaded and applied in turn, so a corrupt chiller.json falls back to
        // defaults without stopping the files after it.
        ChillerConfig chiller = loadOrCreate(gson, dir.resolve(CHILLER_FILE_NAME), ChillerConfig.class, ChillerConfig::new);
        applyChiller(chiller);

        SeasonConfig season = loadOrCreate(gson, dir.resolve(SEASON_FILE_NAME), SeasonConfig.class, SeasonConfig::new);
        applySeason(season);

        SeasonEffectsConfig seasonEffects = loadOrCreate(gson, dir.resolve(SEASON_EFFECTS_FILE_NAME),
                SeasonEffectsConfig.class, SeasonEffectsConfig::new);
        applySeasonEffects(seasonEffects);

        // Applied after season.json: its count/duration slicing check reads
        // season_winter_min_days as the reference winter length.
        BlizzardConfig blizzard = loadOrCreate(gson, dir.resolve(BLIZZARD_FILE_NAME),
                BlizzardConfig.class, BlizzardConfig::new);
        // Passed the raw SeasonConfig, not Tunables, so applyBlizzard re-clamps
        // season_winter_min_days itself and ignores any group fallback applySeason made for it.
        applyBlizzard(blizzard, season);

        HearthConfig hearth = loadOrCreate(gson, dir.resolve(HEARTH_FILE_NAME),
                HearthConfig.class, HearthConfig::new);
        applyHearth(hearth);

        RoomConfig room = loadOrCreate(gson, dir.resolve(ROOM_FILE_NAME),
                RoomConfig.class, RoomConfig::new);
        applyRoom(room);
    }

    /**
     * Moves one {@link ChillerConfig} value into {@link Tunables}, clamping out-of-range input.
     */
    private static void applyChiller(ChillerConfig config) {
        // Example: 0 clamps to 1 and 100000 to 72000, i.e. one hour at 20 ticks per second.
        ClampedInt burn = ConfigClamps.clampInt(
                config.snowball_burn_ticks, SNOWBALL_BURN_TICKS_MIN, SNOWBALL_BURN_TICKS_MAX);
        if (burn.wasClamped()) {
            String message = "config/" + CONFIG_DIR_NAME + "/" + CHILLER_FILE_NAME + ": snowball_burn_ticks=" + config.snowball_burn_ticks
                    + " is out of range [" + SNOWBALL_BURN_TICKS_MIN + ", " + SNOWBALL_BURN_TICKS_MAX + "]; clamped to " + burn.value();
            LOGGER.warn("[dkt_vitals] {}", message);
            ConfigIssueLog.record(message);
        }
        // Stored in ticks as written, unlike the *_seconds keys, which are converted.
        Tunables.put("snowball_burn_ticks", burn.value());
    }

    /**
     * Moves one {@link SeasonConfig} file into {@link Tunables}, keyed by the literal JSON field
     * name, clamping each value to a sane range and then validating the timing GROUPS together.
     *
     * <p>The cross-field checks run AFTER the per-field clamps and work on the clamped values. A
     * rejected group gets its whole shipped defaults rather than only the field that tipped it over.
     */
    private static void applySeason(SeasonConfig config) {
        // A fresh instance supplies the shipped defaults for any group that fails its cross-field
        // check.
        SeasonConfig defaults = new SeasonConfig();

        // Per-field clamps, on locals so the group checks below read the clamped numbers.
        int yearLength = clampDay("season_year_length_days", config.season_year_length_days);
        int winterMin = clampDay("season_winter_min_days", config.season_winter_min_days);
        int winterMax = clampDay("season_winter_max_days", config.season_winter_max_days);
        int summerMin = clampDay("season_summer_min_days", config.season_summer_min_days);
        int summerMax = clampDay("season_summer_max_days", config.season_summer_max_days);
        // Min values not used by any group check are still clamped and emitted; only their return
        // value is dropped.
        clampDay("season_winter_leadin_min_days", config.season_winter_leadin_min_days);
        int winterLeadInMax = clampDay("season_winter_leadin_max_days", config.season_winter_leadin_max_days);
        clampDay("season_winter_lagout_min_days", config.season_winter_lagout_min_days);
        int winterLagOutMax = clampDay("season_winter_lagout_max_days", config.season_winter_lagout_max_days);
        clampDay("season_summer_leadin_min_days", config.season_summer_leadin_min_days);
        int summerLeadInMax = clampDay("season_summer_leadin_max_days", config.season_summer_leadin_max_days);
        clampDay("season_summer_lagout_min_days", config.season_summer_lagout_min_days);
        int summerLagOutMax = clampDay("season_summer_lagout_max_days", config.season_summer_lagout_max_days);
        clampDay("season_winter_plateau_min_days", config.season_winter_plateau_min_days);
        int winterPlateauMax = clampDay("season_winter_plateau_max_days", config.season_winter_plateau_max_days);
        clampDay("season_summer_plateau_min_days", config.season_summer_plateau_min_days);
        int summerPlateauMax = clampDay("season_summer_plateau_max_days", config.season_summer_plateau_max_days);
        clampDay("season_spring_anchor_tail_days", config.season_spring_anchor_tail_days);
        int autumnAnchorTail = clampDay("season_autumn_anchor_tail_days", config.season_autumn_anchor_tail_days);
        clampTempCelsius("season_curve_winter_peak", config.season_curve_winter_peak);
        clampTempCelsius("season_curve_summer_peak", config.season_curve_summer_peak);
        // Seconds on disk, ticks downstream.
        clampSecondsToTicks("season_resend_interval_seconds", config.season_resend_interval_seconds);

        // Cross-field check 1: the year length against the winter and summer maximums.
        GroupCheck g1 = ConfigClamps.checkYearSplit(yearLength, winterMax, summerMax);
        // On failure all five year-split keys are overwritten together, and the locals are reset
        // so checks 2 to 4 run on the defaults rather than on the rejected numbers.
        if (!g1.valid()) {
            logGroupFallback(g1.reason());
            yearLength = defaults.season_year_length_days;
            winterMin = defaults.season_winter_min_days; winterMax = defaults.season_winter_max_days;
            summerMin = defaults.season_summer_min_days; summerMax = defaults.season_summer_max_days;
            Tunables.put("season_year_length_days", yearLength);
            Tunables.put("season_winter_min_days", winterMin);  Tunables.put("season_winter_max_days", winterMax);
            Tunables.put("season_summer_min_days", summerMin);  Tunables.put("season_summer_max_days", summerMax);
        }

        // Cross-field checks 2 and 3: each plateau's timing against its season's minimum length.
        GroupCheck g2 = ConfigClamps.checkWinterPlateauFit(winterMin, winterLeadInMax, winterLagOutMax, winterPlateauMax);
        // Only the Tunables entries fall back; the per-field locals are not reset because nothing
        // after this reads the winter plateau values.
        if (!g2.valid()) {
            logGroupFallback(g2.reason());
            Tunables.put("season_winter_leadin_min_days", defaults.season_winter_leadin_min_days);
            Tunables.put("season_winter_leadin_max_days", defaults.season_winter_leadin_max_days);
            Tunables.put("season_winter_lagout_min_days", defaults.season_winter_lagout_min_days);
            Tunables.put("season_winter_lagout_max_days", defaults.season_winter_lagout_max_days);
            Tunables.put("season_winter_plateau_min_days", defaults.season_winter_plateau_min_days);
            Tunables.put("season_winter_plateau_max_days", defaults.season_winter_plateau_max_days);
        }
        GroupCheck g3 = ConfigClamps.checkSummerPlateauFit(summerMin, summerLeadInMax, summerLagOutMax, summerPlateauMax);
        if (!g3.valid()) {
            logGroupFallback(g3.reason());
            Tunables.put("season_summer_leadin_min_days", defaults.season_summer_leadin_min_days);
            Tunables.put("season_summer_leadin_max_days", defaults.season_summer_leadin_max_days);
            Tunables.put("season_summer_lagout_min_days", defaults.season_summer_lagout_min_days);
            Tunables.put("season_summer_lagout_max_days", defaults.season_summer_lagout_max_days);
            Tunables.put("season_summer_plateau_min_days", defaults.season_summer_plateau_min_days);
            Tunables.put("season_summer_plateau_max_days", defaults.season_summer_plateau_max_days);
        }

        // Cross-field check 4: the autumn anchor tail against the year length and the winter and
        // summer maximums.
        GroupCheck g4 = ConfigClamps.checkAutumnTailFit(yearLength, winterMax, summerMax, autumnAnchorTail);
        if (!g4.valid()) {
            logGroupFallback(g4.reason());
            // Only the tail falls back here; the year split it was checked against stays as
            // already emitted.
            Tunables.put("season_autumn_anchor_tail_days", defaults.season_autumn_anchor_tail_days);
        }
    }

    /**
     * Moves one {@link SeasonEffectsConfig} file into {@link Tunables}, clamping every value to the
     * band of its kind: multipliers in hundredths, seconds converted to ticks, day lengths in
     * minutes and the rest by {@link Kind}.
     */
    private static void applySeasonEffects(SeasonEffectsConfig config) {
        // Weather family multipliers.
        clampMult("season_effects.json", "family_mult_continental", config.family_mult_continental);
        clampMult("season_effects.json", "family_mult_temperate", config.family_mult_temperate);
        clampMult("season_effects.json", "family_mult_desert_badlands", config.family_mult_desert_badlands);
        clampMult("season_effects.json", "family_mult_ocean_beach_river", config.family_mult_ocean_beach_river);
        clampMult("season_effects.json", "family_mult_jungle_swamp", config.family_mult_jungle_swamp);

        // Depth fade distances.
        clampKindInt("season_effects.json", Kind.DIST_BLOCKS, "season_depth_fade_full_blocks", config.season_depth_fade_full_blocks);
        clampKindInt("season_effects.json", Kind.DIST_BLOCKS, "season_depth_fade_zero_blocks", config.season_depth_fade_zero_blocks);

        // Melt water yields and fuel cost.
        clampKindInt("season_effects.json", Kind.UNITS_WATER, "melt_ice_yield_units", config.melt_ice_yield_units);
        clampKindInt("season_effects.json", Kind.UNITS_WATER, "melt_snow_yield_units", config.melt_snow_yield_units);
        clampMult("season_effects.json", "melt_fuel_multiplier", config.melt_fuel_multiplier);

        clampKindInt("season_effects.json", Kind.TICK, "chiller_cycle_ticks_summer", config.chiller_cycle_ticks_summer);

        // Day lengths, in minutes.
        clampDayLengthMinutes("daylength_summer_day_minutes", config.daylength_summer_day_minutes);
        clampDayLengthMinutes("daylength_winter_day_minutes", config.daylength_winter_day_minutes);

        clampKindInt("season_effects.json", Kind.BUD, "worldsweep_melt_columns_per_tick", config.worldsweep_melt_columns_per_tick);

        clampMult("season_effects.json", "farmland_dry_multiplier_summer", config.farmland_dry_multiplier_summer);
        clampMult("season_effects.json", "crop_growth_edge_multiplier", config.crop_growth_edge_multiplier);
        clampMult("season_effects.json", "crop_growth_peak_multiplier", config.crop_growth_peak_multiplier);

        clampKindInt("season_effects.json", Kind.COUNT_EVENTS, "autumn_loot_roll_min", config.autumn_loot_roll_min);
        clampKindInt("season_effects.json", Kind.COUNT_EVENTS, "autumn_loot_roll_max", config.autumn_loot_roll_max);

        clampKindInt("season_effects.json", Kind.TICK, "wool_regrow_ticks_autumn", config.wool_regrow_ticks_autumn);
        clampKindInt("season_effects.json", Kind.TICK, "wool_regrow_ticks_normal", config.wool_regrow_ticks_normal);

        clampMult("season_effects.json", "breeding_multiplier_spring", config.breeding_multiplier_spring);

        clampMult("season_effects.json", "rain_multiplier_spring", config.rain_multiplier_spring);
        clampMult("season_effects.json", "rain_multiplier_summer", config.rain_multiplier_summer);

        clampKindInt("season_effects.json", Kind.COUNT_EVENTS, "rainbarrel_rains_to_fill", config.rainbarrel_rains_to_fill);

        // Seconds on disk, ticks downstream.
        clampSecondsToTicks("season_effects.json", "arrivalbuff_cooldown_seconds", config.arrivalbuff_cooldown_seconds);
        clampSecondsToTicks("season_effects.json", "arrivalbuff_duration_seconds", config.arrivalbuff_duration_seconds);
        clampKindInt("season_effects.json", Kind.PCT, "arrivalbuff_strength_percent", config.arrivalbuff_strength_percent);

        clampSecondsToTicks("season_effects.json", "announcement_title_duration_seconds", config.announcement_title_duration_seconds);

        clampSecondsToTicks("season_effects.json", "calendar_push_interval_seconds", config.calendar_push_interval_seconds);

        clampKindInt("season_effects.json", Kind.PCT, "autumnfog_chance_percent", config.autumnfog_chance_percent);

        clampMult("season_effects.json", "tier2_winter_fuel_multiplier", config.tier2_winter_fuel_multiplier);
    }

    /**
     * Clamps a multiplier tunable (decimal multiplier on disk, hundredths downstream: 1.35 -> 135)
     * to the 0..10000 hundredths band and emits it.
     *
     * <p>The conversion and the clamp happen together here, so the value that is logged and
     * emitted is the one that runs.
     */
    private static void clampMult(String fileName, String key, double rawDecimal) {
        // Rounded, not truncated, so 1.35 becomes 135 even though 1.35 * 100 is slightly below 135
        // in floating point. Very large inputs saturate at Integer.MAX_VALUE before the clamp, and
        // NaN rounds to 0.
        int hundredths = Math.clamp(Math.round(rawDecimal * 100.0), Integer.MIN_VALUE, Integer.MAX_VALUE);
        // The 0..10000 band is 0.00x to 100.00x. The warning shows both the raw decimal and its
        // hundredths so the user can see which one crossed the bound.
        ClampedInt result = ConfigClamps.clampInt(hundredths, ConfigClamps.MULT_MIN_HUNDREDTHS, ConfigClamps.MULT_MAX_HUNDREDTHS);
        if (result.wasClamped()) {
            String message = "config/" + CONFIG_DIR_NAME + "/" + fileName + ": " + key + "=" + rawDecimal
                    + " (" + hundredths + " hundredths) is out of range [0, "
                    + ConfigClamps.MULT_MAX_HUNDREDTHS + "] hundredths; clamped to " + result.value();
            LOGGER.warn("[dkt_vitals] {}", message);
            ConfigIssueLog.record(message);
        }
        Tunables.put(key, result.value());
    }

    /**
     * Clamps a minutes-per-day tunable to 1..19 and emits it in minutes.
     */
    private static void clampDayLengthMinutes(String key, int raw) {
        // Example: 0 becomes 1 and 25 becomes 19; the value stays in minutes and is not converted
        // to ticks.
        int max = 19;
        ClampedInt result = ConfigClamps.clampInt(raw, 1, max);
        if (result.wasClamped()) {
            String message = "config/" + CONFIG_DIR_NAME + "/" + SEASON_EFFECTS_FILE_NAME + ": " + key + "=" + raw
                    + " is out of range [1, " + max + "]; clamped to " + result.value();
            LOGGER.warn("[dkt_vitals] {}", message);
            ConfigIssueLog.record(message);
        }
        Tunables.put(key, result.value());
    }

    /** Reports a rejected cross-field group in {@code fileName} that falls back to its shipped defaults. */
    private static void logGroupFallback(String fileName, String reason) {
        // Used by the blizzard group; the season groups use the overload without a file name,
        // which always names season.json.
        LOGGER.warn("[dkt_vitals] config/{}/{}: {} -- falling back this group to its shipped defaults",
                CONFIG_DIR_NAME, fileName, reason);
        // The recorded issue leaves out the file and directory; the reason string alone has to
        // identify the group.
        ConfigIssueLog.record(reason + " -- fell back to shipped defaults");
    }

    /**
     * Moves one {@link BlizzardConfig} file into {@link Tunables}.
     *
     * <p>{@code blizzard_*_seconds} are SECONDS on disk and tick counts downstream;
     * {@code blizzard_extra_cold_c} clamps to the same absolute band the seasonal curve does.
     *
     * <p>The count ceiling, the maximum duration and the minimum calm are then checked together
     * against the winter length; a rejected combination falls back to their shipped defaults.
     */
    private static void applyBlizzard(BlizzardConfig config, SeasonConfig season) {
        BlizzardConfig defaults = new BlizzardConfig();

        clampKindInt("blizzard.json", Kind.COUNT_EVENTS, "blizzard_count_floor", config.blizzard_count_floor);
        int countCeiling = clampKindInt("blizzard.json", Kind.COUNT_EVENTS, "blizzard_count_ceiling", config.blizzard_count_ceiling);
        clampTempCelsius("blizzard.json", "blizzard_extra_cold_c", config.blizzard_extra_cold_c);
        clampSecondsToTicks("blizzard.json", "blizzard_warning_seconds", config.blizzard_warning_seconds);
        clampSecondsToTicks("blizzard.json", "blizzard_duration_min_seconds", config.blizzard_duration_min_seconds);
        int durationMaxTicks = clampSecondsToTicks("blizzard.json", "blizzard_duration_max_seconds", config.blizzard_duration_max_seconds);
        int minCalmTicks = clampSecondsToTicks("blizzard.json", "blizzard_min_calm_seconds", config.blizzard_min_calm_seconds);

        // Forced into a valid range: the slicing check does its maths on it.
        int winterMinDays = Kind.DAY.clamp(season.season_winter_min_days).value();
        // Both the duration and the calm are compared in ticks, exactly as emitted by
        // clampSecondsToTicks above.
        GroupCheck g5 = ConfigClamps.checkBlizzardSlicing(winterMinDays, countCeiling, durationMaxTicks, minCalmTicks);
        if (!g5.valid()) {
            logGroupFallback("blizzard.json", g5.reason());
            // The three keys feed the same check, so they fall back together.
            int defaultCeiling = defaults.blizzard_count_ceiling;
            // Defaults go through the same seconds clamp and tick conversion as user values, so a
            // fallback stores ticks under the *_seconds key, like the normal path. For example, a
            // 300 s default becomes 6000 ticks.
            int defaultDurationMaxTicks = Kind.SECONDS.clamp(defaults.blizzard_duration_max_seconds).value()
                    * TICKS_PER_SECOND;
            int defaultMinCalmTicks = Kind.SECONDS.clamp(defaults.blizzard_min_calm_seconds).value()
                    * TICKS_PER_SECOND;
            // blizzard_count_floor is not part of the fallback, so after a fallback it may exceed
            // the default ceiling.
            Tunables.put("blizzard_count_ceiling", defaultCeiling);
            Tunables.put("blizzard_duration_max_seconds", defaultDurationMaxTicks);
            Tunables.put("blizzard_min_calm_seconds", defaultMinCalmTicks);
        }
    }

    /**
     * Moves one {@link HearthConfig} file into {@link Tunables}, clamping every
     * {@code hearth_tier*_budget_air_blocks} to the {@link Kind#TOTAL_BUDGET} band.
     *
     * <p>Each clamp logs its own warning naming the key to fix.
     */
    private static void applyHearth(HearthConfig config) {
        clampKindInt("hearth.json", Kind.TOTAL_BUDGET, "hearth_tier1_budget_air_blocks", config.hearth_tier1_budget_air_blocks);
        clampKindInt("hearth.json", Kind.TOTAL_BUDGET, "hearth_tier2_budget_air_blocks", config.hearth_tier2_budget_air_blocks);
        clampKindInt("hearth.json", Kind.TOTAL_BUDGET, "hearth_tier3_budget_air_blocks", config.hearth_tier3_budget_air_blocks);
    }

    /**
     * Moves one {@link RoomConfig} file into {@link Tunables}: every cap and wall-material value
     * is clamped to the {@link Kind#PCT} band, and the flood fill's per-tick read budget to the
     * {@link Kind#BUD} band.
     */
    private static void applyRoom(RoomConfig config) {
        clampKindInt("room.json", Kind.PCT, "room_cold_cap_percent", config.room_cold_cap_percent);
        clampKindInt("room.json", Kind.PCT, "room_heat_cap_percent", config.room_heat_cap_percent);
        clampKindInt("room.json", Kind.PCT, "room_wall_cold_insulating_cold", config.room_wall_cold_insulating_cold);
        clampKindInt("room.json", Kind.PCT, "room_wall_cold_insulating_heat", config.room_wall_cold_insulating_heat);
        clampKindInt("room.json", Kind.PCT, "room_wall_heat_insulating_cold", config.room_wall_heat_insulating_cold);
        clampKindInt("room.json", Kind.PCT, "room_wall_heat_insulating_heat", config.room_wall_heat_insulating_heat);
        clampKindInt("room.json", Kind.PCT, "room_wall_wool_haybale_cold", config.room_wall_wool_haybale_cold);
        clampKindInt("room.json", Kind.PCT, "room_wall_wool_haybale_heat", config.room_wall_wool_haybale_heat);
        clampKindInt("room.json", Kind.PCT, "room_wall_wood_cold", config.room_wall_wood_cold);
        clampKindInt("room.json", Kind.PCT, "room_wall_wood_heat", config.room_wall_wood_heat);
        clampKindInt("room.json", Kind.PCT, "room_wall_packed_blue_ice_cold", config.room_wall_packed_blue_ice_cold);
        clampKindInt("room.json", Kind.PCT, "room_wall_packed_blue_ice_heat", config.room_wall_packed_blue_ice_heat);
        clampKindInt("room.json", Kind.PCT, "room_wall_default_solid_cold", config.room_wall_default_solid_cold);
        clampKindInt("room.json", Kind.PCT, "room_wall_default_solid_heat", config.room_wall_default_solid_heat);
        clampKindInt("room.json", Kind.BUD, "room_floodfill_max_reads_per_tick", config.room_floodfill_max_reads_per_tick);
    }

    /**
     * Clamps one integer to {@code kind}'s band and emits it, logging and recording an issue when
     * the written value was out of range.
     *
     * @return the clamped value
     */
    private static int clampKindInt(String fileName, Kind kind, String key, int raw) {
        ClampedInt result = kind.clamp(raw);
        if (result.wasClamped()) {
            // Every clamped key is both logged and recorded in ConfigIssueLog; the message names
            // the file and key so the user knows what to fix.
            String message = "config/" + CONFIG_DIR_NAME + "/" + fileName + ": " + key + "=" + raw
                    + " is out of range [" + kind.min + ", " + kind.max + "]; clamped to " + result.value();
            LOGGER.warn("[dkt_vitals] {}", message);
            ConfigIssueLog.record(message);
        }
        Tunables.put(key, result.value());
        // The returned value equals what was just put, so the group checks compare the same
        // numbers that run.
        return result.value();
    }

    /** Clamps a Celsius tunable to the absolute band and emits it in whole tenths of a degree. */
    private static void clampTempCelsius(String fileName, String key, double raw) {
        // -273.0 is close to absolute zero. Values in range pass unchanged, so NaN handling
        // depends on clampDouble.
        ClampedDouble result = ConfigClamps.clampDouble(raw, ConfigClamps.TEMP_MIN_C, ConfigClamps.TEMP_MAX_C);
        if (result.wasClamped()) {
            String message = "config/" + CONFIG_DIR_NAME + "/" + fileName + ": " + key + "=" + raw
                    + " is out of range [-273.0, 1000.0] degrees C; clamped to " + result.value();
            LOGGER.warn("[dkt_vitals] {}", message);
            ConfigIssueLog.record(message);
        }
        // Tenths of a degree, rounded so floating-point error cannot cut a whole value a tenth short.
        int tenths = (int) Math.round(result.value() * 10.0);
        Tunables.put(key, tenths);
    }

    /**
     * Clamps a seconds tunable to the seconds band and emits it CONVERTED to ticks.
     *
     * @return the clamped value in ticks -- so a group check over several seconds-keys runs on
     *         exactly the numbers that are emitted
     */
    private static int clampSecondsToTicks(String fileName, String key, int rawSeconds) {
        ClampedInt result = Kind.SECONDS.clamp(rawSeconds);
        if (result.wasClamped()) {
            String message = "config/" + CONFIG_DIR_NAME + "/" + fileName + ": " + key + "=" + rawSeconds
                    + " is out of range [" + Kind.SECONDS.min + ", " + Kind.SECONDS.max + "]"
                    + " seconds; clamped to " + result.value();
            LOGGER.warn("[dkt_vitals] {}", message);
            ConfigIssueLog.record(message);
        }
        // Multiplying after the clamp keeps the product within Kind.SECONDS.max * 20, so overflow
        // depends only on that bound.
        int ticks = result.value() * TICKS_PER_SECOND;
        Tunables.put(key, ticks);
        return ticks;
    }

    /** Reports a rejected season.json timing group that falls back to its shipped defaults. */
    private static void logGroupFallback(String reason) {
        LOGGER.warn("[dkt_vitals] config/{}/{}: {} -- falling back this group to its shipped defaults",
                CONFIG_DIR_NAME, SEASON_FILE_NAME, reason);
        ConfigIssueLog.record(reason + " -- fell back to shipped defaults");
    }

    /**
     * Clamps a gameday-count tunable to the day band and emits it.
     *
     * @return the clamped value, which the group checks work on
     */
    private static int clampDay(String key, int raw) {
        // Every season day value passes through here, so the group checks never see a value
        // outside the DAY band.
        ClampedInt result = Kind.DAY.clamp(raw);
        if (result.wasClamped()) {
            String message = "config/" + CONFIG_DIR_NAME + "/" + SEASON_FILE_NAME + ": " + key + "=" + raw
                    + " is out of range [" + Kind.DAY.min + ", " + Kind.DAY.max + "]; clamped to "
                    + result.value();
            LOGGER.warn("[dkt_vitals] {}", message);
            ConfigIssueLog.record(message);
        }
        Tunables.put(key, result.value());
        return result.value();
    }

    /** Clamps a Celsius tunable to the absolute band and emits it in whole tenths of a degree. */
    private static void clampTempCelsius(String key, double raw) {
        ClampedDouble result = ConfigClamps.clampDouble(raw, ConfigClamps.TEMP_MIN_C, ConfigClamps.TEMP_MAX_C);
        if (result.wasClamped()) {
            String message = "config/" + CONFIG_DIR_NAME + "/" + SEASON_FILE_NAME + ": " + key + "=" + raw
                    + " is out of range [-273.0, 1000.0] degrees C; clamped to " + result.value();
            LOGGER.warn("[dkt_vitals] {}", message);
            ConfigIssueLog.record(message);
        }
        // Tenths of a degree, rounded so floating-point error cannot cut a whole value a tenth short.
        int tenths = (int) Math.round(result.value() * 10.0);
        Tunables.put(key, tenths);
    }

    /**
     * Clamps a season.json seconds tunable to the seconds band and emits it CONVERTED to ticks.
     */
    private static void clampSecondsToTicks(String key, int rawSeconds) {
        ClampedInt result = Kind.SECONDS.clamp(rawSeconds);
        if (result.wasClamped()) {
            String message = "config/" + CONFIG_DIR_NAME + "/" + SEASON_FILE_NAME + ": " + key + "=" + rawSeconds
                    + " is out of range [" + Kind.SECONDS.min + ", " + Kind.SECONDS.max + "]"
                    + " seconds; clamped to " + result.value();
            LOGGER.warn("[dkt_vitals] {}", message);
            ConfigIssueLog.record(message);
        }
        // Same conversion as the file-named overload, but it returns nothing, so a season.json
        // seconds key cannot feed a group check.
        int ticks = result.value() * TICKS_PER_SECOND;
        Tunables.put(key, ticks);
    }

    /**
     * Loads the file, or creates it from {@code defaults} when it does not exist.
     *
     * <p>Two corruption classes, two repairs:
     * <ul>
     *   <li>this method swaps a WHOLE BROKEN FILE (not JSON, empty, {@code null}, or a non-object
     *       root) for defaults, after renaming it to {@code .broken} so its bytes survive;</li>
     *   <li>{@link #readFieldByField} handles a bad value in a valid file: only that field falls
     *       back to its default and every other value survives.</li>
     * </ul>
     *
     * <p>Nothing here touches {@link Tunables}.
     */
    private static <T> T loadOrCreate(Gson gson, Path file, Class<T> type, Supplier<T> defaults) {
        if (Files.exists(file)) {
            try {
                String json = Files.readString(file, StandardCharsets.UTF_8);

                // Parse to a tree first: a file that is not a JSON object is quarantined below,
                // everything else is read field by field.
                JsonElement root = JsonParser.parseString(json);
                // A blank file parses to JSON null rather than throwing, so empty and literal-null
                // files are both turned into an exception here to reach the quarantine path.
                if (root == null || root.isJsonNull()) {
                    throw new IllegalStateException("parsed to null -- file is empty or contains the JSON literal null");
                }
                // An array or bare primitive root has no fields to read; treating it as corrupt
                // keeps readFieldByField from silently returning pure defaults for a file that is
                // really garbage.
                if (!root.isJsonObject()) {
                    throw new IllegalStateException("root of the file is not a JSON object ("
                            + root.getClass().getSimpleName() + ")");
                }

                // Only failures up to this point quarantine the whole file; a bad value inside a
                // valid object is absorbed per field and never reaches the catch below.
                return readFieldByField(gson, root.getAsJsonObject(), type, defaults, file);
            } catch (Throwable t) {
                // Any failure reading this file replaces it with defaults instead of aborting the load.
                Path quarantined = quarantine(file);
                // When the rename failed the message still names the .broken path it tried, even
                // though the original file is still in place and is about to be overwritten by
                // writeDefault.
                LOGGER.error("[dkt_vitals] {} is corrupt ({}); renamed to {} and writing fresh defaults",
                        file, t, quarantined != null ? quarantined : file.getFileName() + ".broken");
            }
        }

        // Reached both for a missing file and after a failed read, so a corrupt file is always
        // followed by a write of fresh defaults at its old path.
        T fresh = defaults.get();
        writeDefault(gson, file, fresh);
        return fresh;
    }

    /**
     * Builds a fresh instance of {@code type} from {@code root}, reading EVERY public instance
     * field ON ITS OWN.
     *
     * <p>This keeps a single bad value to its one field: a field that fails to read keeps the
     * default from {@code defaults.get()}, a warning names the key, and every other value in the
     * file survives. A key that is absent from the file also keeps its default.
     */
    private static <T> T readFieldByField(Gson gson, JsonObject root, Class<T> type,
                                                 Supplier<T> defaults, Path file) {
        // Starting from a default instance is what lets an absent or unreadable key keep its
        // shipped value; the JSON only ever overwrites fields it can read.
        T result = defaults.get();

        // Only fields declared on the type itself are visited, not inherited ones, so config
        // classes must declare every tunable directly.
        for (Field field : type.getDeclaredFields()) {
            // Static and non-public fields are never read from disk, so constants or private
            // helpers on a config class cannot be set by the file.
            if (!Modifier.isPublic(field.getModifiers())
                    || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            String name = field.getName();
            // A missing key is not an error and logs nothing; the default from defaults.get()
            // stands.
            if (!root.has(name)) {
                continue;
            }
            try {
                // A value of the wrong JSON shape for the field type throws here and is caught per
                // field; for a primitive field, a JSON null may also throw when set.
                Object value = gson.fromJson(root.get(name), field.getType());
                field.set(result, value);
            } catch (Throwable t) {
                LOGGER.warn("[dkt_vitals] {}: field \"{}\" could not be read ({}); keeping its"
                                + " default value while every other field in this file is unaffected",
                        file, name, t.toString());
            }
        }
        return result;
    }

    /**
     * Renames {@code file} to {@code <file>.broken} (or {@code <file>.broken.N} when that exists)
     * so its bytes survive.
     *
     * <p>Best-effort: a failed rename is logged and never crashes the load. Returns the quarantine
     * path, or {@code null} when the rename failed (the file is still in place).
     */
    private static Path quarantine(Path file) {
        try {
            Path broken = file.resolveSibling(file.getFileName() + ".broken");
            int suffix = 1;
            while (Files.exists(broken)) {
                broken = file.resolveSibling(file.getFileName() + ".broken." + suffix);
                suffix++;
            }
            // Without a replace option this move fails rather than clobbering an existing target,
            // which the loop above has already ruled out.
            Files.move(file, broken);
            return broken;
        } catch (IOException e) {
            LOGGER.error("[dkt_vitals] could not rename corrupt config {}", file, e);
            return null;
        }
    }

    private static void writeDefault(Gson gson, Path file, Object value) {
        try {
            // A write failure is only logged: the in-memory defaults are still returned and
            // applied, and the next launch finds the file missing and tries again.
            Files.writeString(file, gson.toJson(value), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("[dkt_vitals] could not write default config {}", file, e);
        }
    }
}
