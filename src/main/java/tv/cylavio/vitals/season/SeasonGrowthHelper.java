package tv.cylavio.vitals.season;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;

/**
 * Applies the seasonal crop-growth multiplier of a level to vanilla growth
 * bounds, probabilities and extra growth steps.
 */
public final class SeasonGrowthHelper {
	private SeasonGrowthHelper() {}

	/** Vanilla growth bound divided by the current growth multiplier. */
	public static int dividedBound(int vanillaBound, ServerLevel level) {
		return SeasonTuning.dividedGrowthBound(
				vanillaBound, multiplierHundredths(level));
	}

	/** Vanilla gate bound multiplied by the current growth multiplier. */
	public static int multipliedBound(int vanillaBound, ServerLevel level) {
		return SeasonTuning.multipliedGateBound(
				vanillaBound, multiplierHundredths(level));
	}

	/**
	 * Number of extra growth steps to apply this tick, decided from the
	 * current multiplier and one {@code [0, 1000)} roll.
	 */
	public static int extraSteps(ServerLevel level, RandomSource random) {
		int multiplierHundredths = multiplierHundredths(level);
		return SeasonTuning.extraStepsThisTick(
				multiplierHundredths, random.nextInt(1000));
	}

	/**
	 * Vanilla growth probability scaled by the current growth multiplier.
	 */
	public static double scaledProbability(double vanillaProbability,
			ServerLevel level) {
		return SeasonTuning.scaledGrowProbability(
				vanillaProbability, multiplierHundredths(level));
	}

	/**
	 * The season state is recomputed on every call, so one growth check may read it more than
	 * once.
	 */
	private static int multiplierHundredths(ServerLevel level) {
		Optional<SeasonTuning.SeasonDay> seasonDay =
				SeasonState.currentSeasonDay(level);
		// With no season day, a null season and day 0 are passed on.
		// cropGrowthMultiplierHundredths and springLengthDaysThisYear must both accept null.
		SeasonTuning.Season season = seasonDay
				.map(day -> day.season).orElse(null);
		int dayWithinSeason = seasonDay
				.map(day -> day.dayWithinSeason).orElse(0);
		int springLengthDaysThisYear =
				SeasonState.springLengthDaysThisYear(level, season);
		return SeasonTuning.cropGrowthMultiplierHundredths(
				season, dayWithinSeason, springLengthDaysThisYear);
	}
}
