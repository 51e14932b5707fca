package tv.cylavio.vitals.season;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Bridge between the breeding call sites and the seasonal rules.
 * Resolves "is this world currently in Spring?" against the current
 * {@link SeasonTuning.SeasonDay}, then delegates to the pure helpers in
 * {@link SeasonTuning}. Outside Spring the input is returned unchanged.
 *
 * The "is Spring now" predicate goes through {@link SeasonState#currentSeasonDay}, which
 * returns {@link java.util.Optional#empty} in dimensions where seasons do not apply. That
 * maps onto "false" here, so the helpers stay a no-op in those dimensions. Client-side
 * levels also read as not Spring.
 */
public final class SpringBreedingHelper {
    private SpringBreedingHelper() {
    }

    /**
     * The season is read only through ServerLevel, so any other Level reads as not spring without
     * touching saved data.
     */
    private static boolean isSpringNow(Level level) {
        if (level instanceof ServerLevel server) {
            return SeasonState.currentSeasonDay(server)
                .map(day -> day.season == SeasonTuning.Season.SPRING)
                .orElse(false);
        }
        return false;
    }

    /**
     * In Spring, scales {@code vanillaTicks} by the breeding multiplier; otherwise returns it
     * unchanged.
     */
    public static int inLoveTicks(Level level, int vanillaTicks) {
        if (!isSpringNow(level)) {
            return vanillaTicks;
        }
        // Both helpers read the same breeding multiplier; one multiplies by it and the other
        // divides by it.
        return SeasonTuning.springMultipliedBreedingTicks(vanillaTicks, SeasonTuning.breedingMultiplierHundredths());
    }

    /**
     * In Spring, divides {@code vanillaTicks} by the breeding multiplier; otherwise returns it
     * unchanged.
     */
    public static int dividedTicks(Level level, int vanillaTicks) {
        if (!isSpringNow(level)) {
            return vanillaTicks;
        }
        return SeasonTuning.springDividedBreedingTicks(vanillaTicks, SeasonTuning.breedingMultiplierHundredths());
    }
}
