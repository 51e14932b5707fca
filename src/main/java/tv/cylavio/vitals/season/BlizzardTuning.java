/*
 * Computes a deterministic blizzard schedule for one winter and the per-tick state of a running
 * storm. A weighted roll picks a base storm count, which is scaled by winter length and clamped to
 * tunable limits. The winter's sky ticks are then cut into one equal slice per storm, and each
 * slice rolls a duration and a start offset so that warning, storm and a minimum calm fit inside
 * it. Every roll is keyed on seed, year and slice index, so each call recomputes the same schedule
 * without stored state. Elapsed real ticks since a storm began are turned into a phase code, a
 * phase fraction, remaining full-force time and extra cold.
 */
package tv.cylavio.vitals.season;

import tv.cylavio.vitals.config.BlizzardConfig;
import tv.cylavio.vitals.config.Tunables;

public final class BlizzardTuning {
    private BlizzardTuning() {}

    /**
     * Walks running sums of the weights and returns index+1 for the first sum that exceeds the
     * roll. With weights {500,300,200}, a roll of 650 passes 500, stops at 800 and gives 2. A roll
     * at or above the total of the weights falls through to weights.length.
     */
    static int rollBaseStormCount(long seed, long year) {
        int[] weights = BlizzardConfig.STORM_COUNT_WEIGHTS;
        int roll = SeasonTuning.rollRange(seed, year, SeasonTuning.SALT_BLIZZARD_COUNT, 1_000);
        int cumulative = 0;
        for (int i = 0; i < weights.length; i++) {
            cumulative += weights[i];
            if (roll < cumulative) return i + 1;
        }
        return weights.length;
    }

    /**
     * The base count is scaled by winter length over 36 days, so a base of 2 in a 45-day winter
     * passes 90 and 36 to the rounding helper. The result is then clamped to the floor and ceiling
     * tunables (defaults 1 and 12); the floor is checked first, so it wins if the two are ever
     * crossed.
     */
    public static int stormCountForWinter(long seed, long year, int winterLengthDays) {
        int baseCount = rollBaseStormCount(seed, year);
        int scaledCount = SeasonTuning.roundUpToWholeCount(baseCount * winterLengthDays, 36);
        int floor = Tunables.i("blizzard_count_floor", 1);
        int ceiling = Tunables.i("blizzard_count_ceiling", 12);
        if (scaledCount < floor) return floor;
        if (scaledCount > ceiling) return ceiling;
        return scaledCount;
    }

    public static long winterLengthSkyTicks(int winterLengthDays) {
        return (long) winterLengthDays * SeasonTuning.TICKS_PER_DAY_NIGHT_CYCLE;
    }

    /**
     * Multiplying before dividing makes the slices tile the winter exactly: with total T and 3
     * storms the boundaries are 0, T/3, 2T/3 and T, and flooring remainders fall into later
     * slices. Index stormCount returns T, and stormCount must not be zero.
     */
    public static long sliceBoundarySkyTick(int winterLengthDays, int stormCount, int sliceIndex) {
        long totalSkyTicks = winterLengthSkyTicks(winterLengthDays);
        return totalSkyTicks * sliceIndex / stormCount;
    }

    /**
     * Read once at class load from a fresh config instance and converted from seconds at 20 ticks
     * per second.
     */
    public static final int DEFAULT_WARNING_TICKS = new BlizzardConfig().blizzard_warning_seconds * 20;

    /**
     * Result codes of clearWeatherDecision.
     */
    public static final int CLEAR_NONE            = 0;
    public static final int CLEAR_OVERRIDE        = 1;
    public static final int CLEAR_CEDE            = 2;
    /**
     * Result codes of phaseCode; durations are counted from the start of the warning.
     */
    public static final int PHASE_NONE      = 0;
    public static final int PHASE_WARNING   = 1;
    public static final int PHASE_FULL_FORCE     = 2;

    /**
     * Rolls over max−min+1 values offset by min, using the slice index so each slice rolls
     * separately. If max does not exceed min, min is returned with no roll.
     */
    public static int rolledDurationTicks(long seed, long year, int sliceIndex) {
        int minTicks = Tunables.i("blizzard_duration_min_seconds", 3600);
        int maxTicks = Tunables.i("blizzard_duration_max_seconds", 36000);
        if (maxTicks <= minTicks) return minTicks;
        int range = maxTicks - minTicks + 1;
        return minTicks + SeasonTuning.rollRangeIndexed(seed, year, SeasonTuning.SALT_BLIZZARD_DURATION, sliceIndex, range);
    }

    /**
     * With a 24000-tick slice, 600 warning and 1200 calm, the budget is 22200, so a rolled 36000
     * becomes 22200. If the calm cannot fit, the calm is dropped, and the result is at least 1
     * even when the warning alone fills the slice.
     */
    public static int fitDurationTicks(long sliceLengthSkyTicks, int warningTicks,
                                       int rolledDurationTicks, int minCalmTicks) {
        long budgetWithCalm = sliceLengthSkyTicks - warningTicks - minCalmTicks;
        if (budgetWithCalm >= 1) {
            return (int) Math.min(rolledDurationTicks, budgetWithCalm);
        }
        // Max is "slice length minus the warning", namely the most the blizzard can be.
        long budgetNoCalm = sliceLengthSkyTicks - warningTicks;
        return (int) Math.max(1, Math.min(rolledDurationTicks, budgetNoCalm));
    }

    /**
     * Slack is whatever is left of the slice after warning, storm and calm. The offset is rolled
     * over slack+1 values, so the start can fall anywhere from the slice start to the latest start
     * that still fits. The range is capped at Integer.MAX_VALUE because the roll takes an int, and
     * no slack gives 0.
     */
    public static long jitterOffsetSkyTicks(long seed, long year, int sliceIndex,
                                            long sliceLengthSkyTicks, int warningTicks,
                                            int fittedDurationTicks, int minCalmTicks) {
        long reserved = (long) warningTicks + fittedDurationTicks + minCalmTicks;
        long slack = sliceLengthSkyTicks - reserved;
        if (slack <= 0) return 0;
        int range = (int) Math.min(slack + 1, Integer.MAX_VALUE);
        return SeasonTuning.rollRangeIndexed(seed, year, SeasonTuning.SALT_BLIZZARD_SLICE_JITTER, sliceIndex, range);
    }

    /**
     * Redoes the duration and jitter rolls on every call. The start never passes its slice end
     * minus the reserved span, so the starts stay in slice order.
     */
    static long jitteredSliceStartSkyTick(long seed, long year, int winterLengthDays, int stormCount,
                                          int sliceIndex, int warningTicks, int minCalmTicks) {
        long sliceStart = sliceBoundarySkyTick(winterLengthDays, stormCount, sliceIndex);
        long sliceEnd = sliceBoundarySkyTick(winterLengthDays, stormCount, sliceIndex + 1);
        long sliceLength = sliceEnd - sliceStart;
        int rolledDuration = rolledDurationTicks(seed, year, sliceIndex);
        int fittedDuration = fitDurationTicks(sliceLength, warningTicks, rolledDuration, minCalmTicks);
        long jitter = jitterOffsetSkyTicks(seed, year, sliceIndex, sliceLength, warningTicks, fittedDuration, minCalmTicks);
        return sliceStart + jitter;
    }

    /**
     * Because the starts are in order, the scan can stop at the first slice still ahead. It
     * returns the latest slice already reached after lastFiredIndex, or -1 if there is none. If
     * several slices have passed, for example after a time skip, only the last one is returned and
     * the earlier ones are passed over.
     */
    public static int findDueSliceIndex(long seed, long year, int winterLengthDays, int stormCount,
                                        int lastFiredIndex, long skyTicksIntoWinter,
                                        int warningTicks, int minCalmTicks) {
        int candidate = -1;
        for (int k = lastFiredIndex + 1; k < stormCount; k++) {
            long targetSkyTick = jitteredSliceStartSkyTick(seed, year, winterLengthDays, stormCount,
                    k, warningTicks, minCalmTicks);
            if (skyTicksIntoWinter < targetSkyTick) break;
            candidate = k;
        }
        return candidate;
    }

    /**
     * With warning 600, duration 3600 and 1000 ticks elapsed, 3200 remain. The sum is taken in
     * long before subtracting, and the result is floored at 0 after the storm.
     */
    public static long remainingFullForceTicks(long elapsedRealTicks, int warningTicks, int durationTicks) {
        long fullForceEndsAt = (long) warningTicks + durationTicks;
        return Math.max(0L, fullForceEndsAt - elapsedRealTicks);
    }

    /**
     * True when the rain timer would run out before full force ends.
     */
    public static boolean weatherNeedsTopUp(int currentRainTime, long remainingFullForceTicks) {
        return currentRainTime < remainingFullForceTicks;
    }

    /**
     * A zero or negative clear-weather timer means nothing to resolve. Otherwise the storm cedes
     * if it owns the weather and overrides if it does not.
     */
    public static int clearWeatherDecision(int clearWeatherTime, boolean stormOwnsWeather) {
        if (clearWeatherTime <= 0) return CLEAR_NONE;
        return stormOwnsWeather ? CLEAR_CEDE : CLEAR_OVERRIDE;
    }

    /**
     * Negative elapsed time, or time at or past warning+duration (summed in long to avoid int
     * overflow), is no phase. The first warningTicks are warning and the rest is full force.
     */
    public static int phaseCode(long elapsedRealTicks, int warningTicks, int durationTicks) {
        if (elapsedRealTicks < 0) return PHASE_NONE;
        if (elapsedRealTicks >= (long) warningTicks + durationTicks) return PHASE_NONE;
        return elapsedRealTicks < warningTicks ? PHASE_WARNING : PHASE_FULL_FORCE;
    }

    /**
     * Runs 0 to 1 through the warning and 1 to 2 through full force: with warning 600 and duration
     * 3600, elapsed 300 gives 0.5 and elapsed 2400 gives 1.5. Each branch is reached only when its
     * divisor is positive.
     */
    public static float payloadPhaseFraction(long elapsedRealTicks, int warningTicks, int durationTicks) {
        int phase = phaseCode(elapsedRealTicks, warningTicks, durationTicks);
        if (phase == PHASE_NONE) return 0f;
        if (phase == PHASE_WARNING) return (float) elapsedRealTicks / warningTicks;
        long intoFullForce = elapsedRealTicks - warningTicks;
        return 1f + (float) intoFullForce / durationTicks;
    }

    /**
     * The tunable is in tenths of a degree. floorDiv rounds toward negative infinity, so the
     * default −500 gives −50 and −505 gives −51 rather than −50.
     */
    public static int extraColdWholeC(int phaseCode) {
        if (phaseCode != PHASE_FULL_FORCE) return 0;
        int tenths = Tunables.i("blizzard_extra_cold_c", -500);
        return Math.floorDiv(tenths, 10);
    }
}
