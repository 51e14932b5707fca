package tv.cylavio.vitals.thirst;

import java.util.Set;

import tv.cylavio.vitals.temperature.TemperatureTuning;

/**
 * Pure thirst rules. No Minecraft imports, and no config key feeds them.
 *
 * <p>Thirst is 0..20 units, two units a drop, 12000 drain points a unit. Values no caller fixes
 * are the plainest choice: dehydration damage on temperature's 60-tick cadence; drain weight 1
 * for each of sprinting and swinging (none while idle), 60 points a tick per weight (a unit every
 * 10 seconds of sprinting), times one more share per heat stage; each penalty tier takes a fifth
 * off (-0.2) for mining, attack and walking alike; a juicy food is a fruit or a drink; the HUD
 * shakes from the parched level down; the blackout climbs one alpha per GUI tick; the blur
 * radius is 1 at 8 units, one more per unit lost, and thins to 0 as the blackout goes full.
 */
public final class ThirstTuning {

    /**
     * 20 units are 10 drops.
     */
    private static final int MAX_UNITS = 20;
    private static final int UNITS_PER_DROP = 2;
    /**
     * Shared with temperature so both kinds of damage fall on the same ticks.
     */
    private static final int DAMAGE_INTERVAL_TICKS = TemperatureTuning.TEMP_DAMAGE_INTERVAL_TICKS;
    private static final int POINTS_PER_WEIGHT = 60;

    /** Penalty tiers: parched at 6 units and below, weakened (stacking on it) at 4 and below. */
    private static final int PARCHED_AT_OR_BELOW = 6;
    private static final int WEAKENED_AT_OR_BELOW = 4;
    private static final double MINING_MULTIPLIER = -0.2;
    private static final double WALK_MULTIPLIER = -0.2;

    private static final int JUICY_GIVES_UNITS = 1;
    private static final Set<String> JUICY_FOOD_IDS = Set.of(
            "minecraft:apple", "minecraft:melon_slice", "minecraft:sweet_berries",
            "minecraft:glow_berries", "minecraft:honey_bottle", "minecraft:milk_bucket");

    private static final int POUCH_GULPS = 4;
    private static final int CUP_GULPS = 2;
    private static final int CANTEEN_GULPS = 4;
    /** The vanilla item bar is 13 pixels wide. */
    private static final int BAR_WIDTH = 13;

    private static final int BLUR_FROM_UNITS = 8;
    private static final int MAX_ALPHA = 255;

    private ThirstTuning() {
    }

    // ----- units ---------------------------------------------------------------------------------

    public static int clamp(int units) {
        return Math.max(0, Math.min(MAX_UNITS, units));
    }

    public static boolean isEmpty(int units) {
        // Negative units also count as empty.
        return units <= 0;
    }

    /** 7 units are 3.5 drops. */
    public static double toDrops(int units) {
        return units / (double) UNITS_PER_DROP;
    }

    // ----- drain and damage ----------------------------------------------------------------------

    /** Same form as {@link TemperatureTuning#isTempDamageTick}, on the same 60-tick cadence. */
    public static boolean isDamageTick(int tickCount) {
        // Ticks 0, 60 and 120 hit; a negative count hits only on exact multiples.
        return tickCount % DAMAGE_INTERVAL_TICKS == 0;
    }

    /** One for sprinting plus one for swinging; 0 (no drain) while doing neither. */
    public static int drainWeightFor(boolean sprinting, boolean swinging) {
        return (sprinting ? 1 : 0) + (swinging ? 1 : 0);
    }

    /** Points added this tick: each heat stage adds one more share, so stage 4 drains five times as fast. */
    public static int drainPointsFor(int weight, int heatStage) {
        // Example: weight 2 at heat stage 1 gives 2 * 60 * 2 = 240 points a tick, a unit every 50
        // ticks.
        return weight * POINTS_PER_WEIGHT * (1 + heatStage);
    }

    // ----- penalties -----------------------------------------------------------------------------

    public static boolean appliesParchedPenalty(int units) {
        return units <= PARCHED_AT_OR_BELOW;
    }

    public static boolean appliesWeakenedPenalty(int units) {
        return units <= WEAKENED_AT_OR_BELOW;
    }

    /** The ADD_MULTIPLIED_TOTAL amount of the tier {@code units} falls in; 0.0 above both tiers. */
    public static double miningMultiplierFor(int units) {
        // -0.2 at 6 units and below, 0.0 from 7 up.
        return appliesParchedPenalty(units) ? MINING_MULTIPLIER : 0.0;
    }

    /** The walk counterpart of {@link #miningMultiplierFor}. */
    public static double walkMultiplierFor(int units) {
        return appliesParchedPenalty(units) ? WALK_MULTIPLIER : 0.0;
    }

    /**
     * Removes both our walk multipliers (0 for an absent one) from a speed that includes them;
     * the speed passes through unchanged when the base cannot be recovered, as in
     * {@link TemperatureTuning#speedWithoutOurColdPenalty}.
     */
    public static double speedWithoutOurWalkPenalty(double speed, double parchedAmount, double weakenedAmount) {
        // ADD_MULTIPLIED_TOTAL modifiers multiply: -0.2 and -0.2 give a factor of 0.64.
        double factor = (1.0 + parchedAmount) * (1.0 + weakenedAmount);
        // A factor of 1 means there is nothing to remove. At 0 or below, an amount of -1 or less,
        // no base can be recovered.
        if (factor == 1.0 || factor <= 0.0 || Double.isInfinite(factor)) return speed;
        // Example: speed 0.064 with both amounts at -0.2 gives 0.064 / 0.64 = 0.1.
        double corrected = speed / factor;
        return Double.isFinite(corrected) ? corrected : speed;
    }

    // ----- food ----------------------------------------------------------------------------------

    /** The last tick the server sees the item in use is one before the use completes. */
    public static boolean didUseComplete(int lastTicksUsed, int useDuration) {
        // Example: with a use duration of 32, a last seen tick of 31 counts as complete.
        return lastTicksUsed >= useDuration - 1;
    }

    public static boolean isJuicyFoodId(String itemId) {
        return JUICY_FOOD_IDS.contains(itemId);
    }

    /** Dry food costs ceil(nutrition / 2) units; juicy food gives back one unit. */
    public static int foodThirstDelta(int nutrition, boolean juicy) {
        if (juicy) return JUICY_GIVES_UNITS;
        // Example: nutrition 5 costs 3 units, nutrition 4 costs 2, and nutrition 0 costs nothing.
        return -((nutrition + 1) / 2);
    }

    // ----- drinking ------------------------------------------------------------------------------

    /** Drinking is refused at full thirst. */
    public static boolean canDrink(int units) {
        // At 20 units drinking is refused, so no gulp is wasted on a full bar.
        return units < MAX_UNITS;
    }

    public static int afterGulp(int units, int gulpUnits) {
        // Anything above 20 is lost: 19 units and a 4-unit gulp give 20.
        return clamp(units + gulpUnits);
    }

    /** The pouch's gulp range, 0..4. */
    public static int clampGulps(int gulps) {
        return Math.max(0, Math.min(POUCH_GULPS, gulps));
    }

    public static int clampCupGulps(int gulps) {
        return Math.max(0, Math.min(CUP_GULPS, gulps));
    }

    public static int clampCanteenGulps(int gulps) {
        return Math.max(0, Math.min(CANTEEN_GULPS, gulps));
    }

    public static int gulpsAfterOneGulp(int gulps) {
        // A pouch at 0 stays at 0 rather than going negative.
        return clampGulps(gulps - 1);
    }

    public static int cupGulpsAfterOneGulp(int gulps) {
        // A cup at 0 stays at 0 rather than going negative.
        return clampCupGulps(gulps - 1);
    }

    public static int canteenGulpsAfterOneGulp(int gulps) {
        // A canteen at 0 stays at 0 rather than going negative.
        return clampCanteenGulps(gulps - 1);
    }

    public static boolean pouchIsSpent(int gulpsLeft) {
        return gulpsLeft <= 0;
    }

    public static boolean cupIsSpent(int gulpsLeft) {
        return gulpsLeft <= 0;
    }

    /** An emptied canteen loses its water temperature. */
    public static boolean canteenKeepsWaterTemperature(int gulpsLeft) {
        // The temperature is kept while at least one gulp is left.
        return gulpsLeft > 0;
    }

    /**
     * A hot canteen of hot water (code 1) gives {@link TemperatureTuning#GULP_SIGN_HOT}, a cold
     * canteen of cold water (code 2) {@link TemperatureTuning#GULP_SIGN_COLD}; anything else 0.
     */
    public static int canteenBuffSign(String kind, int waterCode) {
        if ("hot".equals(kind) && waterCode == 1) return TemperatureTuning.GULP_SIGN_HOT;
        if ("cold".equals(kind) && waterCode == 2) return TemperatureTuning.GULP_SIGN_COLD;
        return 0;
    }

    public static boolean gulpsBarVisible(int gulps) {
        return gulps > 0;
    }

    /** The filled share of the 13-pixel item bar, rounded. */
    public static int gulpsBarWidth(int gulps, int capacity) {
        // Capacity must be positive. Example: 3 of 4 gulps gives 13 * 3 / 4 = 9.75, drawn as 10
        // pixels.
        return Math.round((float) BAR_WIDTH * gulps / capacity);
    }

    // ----- HUD -----------------------------------------------------------------------------------

    /** The drops shake from the parched level down. */
    public static boolean shouldShake(int units) {
        return appliesParchedPenalty(units);
    }

    /** Shake ticks come more often as thirst falls: every 3 * units + 1 GUI ticks. */
    public static boolean isRampTick(int guiTicks, int units) {
        // Example: at 6 units this is every 19 GUI ticks; at 0 units it is every tick.
        return guiTicks % (units * 3 + 1) == 0;
    }

    /** Climbs one alpha per GUI tick from 0 to 255. */
    public static int blackoutAlpha(int elapsedGuiTicks) {
        // Negative elapsed ticks give 0, and from 255 on the value stays 255.
        return Math.max(0, Math.min(MAX_ALPHA, elapsedGuiTicks));
    }

    /** The copy before SLEEP draws while the HUD is hidden, the other one otherwise. */
    public static boolean blackoutDrawsHere(boolean hudHidden, boolean sleepAnchor) {
        // Exactly one of the two copies draws each frame: the SLEEP copy while hidden, the other
        // while shown.
        return hudHidden == sleepAnchor;
    }

    /**
     * 1 at 8 units up to 9 at 0, 0 above 8; scaled down by the blackout's share of
     * {@code maxAlpha}, since nothing shows through a full blackout. GUI ticks don't move it.
     */
    public static int blurRadiusFor(int units, int guiTicks, int blackoutAlpha, int maxAlpha) {
        if (units > BLUR_FROM_UNITS) return 0;
        int radius = BLUR_FROM_UNITS + 1 - units;
        // maxAlpha must be positive. Example: at 5 units the radius is 4, and a blackout of 128 of
        // 255 leaves 4 * 127 / 255 = 1 after integer division.
        return radius * (maxAlpha - blackoutAlpha) / maxAlpha;
    }

    public static boolean isBlurring(int radius) {
        // A radius of 0, above 8 units or under a full blackout, means no blur.
        return radius > 0;
    }
}
