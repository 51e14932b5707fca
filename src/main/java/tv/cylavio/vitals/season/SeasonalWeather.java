package tv.cylavio.vitals.season;

import tv.cylavio.vitals.config.Tunables;

/**
 * Per-season scaling of the dry gap between rain spells. Spring uses
 * {@link #RAIN_MULTIPLIER_SPRING_HUNDREDTHS} and summer uses
 * {@link #RAIN_MULTIPLIER_SUMMER_HUNDREDTHS}; every other season is left untouched.
 * {@link #MULTIPLIER_UNCHANGED_HUNDREDTHS} is the no-op identity callers compare against.
 */
public final class SeasonalWeather {
    public static final int MULTIPLIER_UNCHANGED_HUNDREDTHS = 100;

    /**
     * The 50 hundredths default halves the dry gap, so rain returns sooner in spring.
     */
    private static final int RAIN_MULTIPLIER_SPRING_HUNDREDTHS = Tunables.i("rain_multiplier_spring", 50);
    /**
     * The 200 hundredths default doubles the dry gap in summer.
     */
    private static final int RAIN_MULTIPLIER_SUMMER_HUNDREDTHS = Tunables.i("rain_multiplier_summer", 200);

    private SeasonalWeather() {
    }

    /**
     * Returns the per-season multiplier (in hundredths) to apply to the next dry-gap delay.
     * The season is passed as an int {@code seasonCode}: {@code 0} is spring and {@code 1} is
     * summer. {@link #MULTIPLIER_UNCHANGED_HUNDREDTHS} means the delay is left alone.
     */
    public static int dryGapMultiplierHundredths(int seasonCode) {
        // Season codes are raw ints, not enum values; any code other than 0 or 1 leaves the delay
        // unchanged.
        if (seasonCode == 0) {
            return RAIN_MULTIPLIER_SPRING_HUNDREDTHS;
        }
        if (seasonCode == 1) {
            return RAIN_MULTIPLIER_SUMMER_HUNDREDTHS;
        }
        return MULTIPLIER_UNCHANGED_HUNDREDTHS;
    }

    /**
     * Scales a raw dry-gap delay by the per-season multiplier. Multiplies in {@code long} to
     * avoid overflow and floors the result at {@code 1} tick so a scaled positive delay never
     * collapses to {@code 0}. Non-positive delays and the unchanged multiplier pass through as-is.
     */
    public static int scaledDryGapTicks(int rawDelayTicks, int seasonCode) {
        int multiplierHundredths = dryGapMultiplierHundredths(seasonCode);
        // The check on rawDelayTicks skips scaling for zero or negative delays, so the floor of 1
        // never turns 0 into 1.
        if (multiplierHundredths == MULTIPLIER_UNCHANGED_HUNDREDTHS || rawDelayTicks <= 0) {
            return rawDelayTicks;
        }
        // Example: 300 ticks at 50 hundredths gives 150; 1 tick at 50 gives 0, which the floor
        // raises to 1. If a multiplier above 100 pushes the result past int range, the cast does
        // not saturate it.
        long scaled = ((long) rawDelayTicks * multiplierHundredths) / 100L;
        return (int) Math.max(1L, scaled);
    }
}
