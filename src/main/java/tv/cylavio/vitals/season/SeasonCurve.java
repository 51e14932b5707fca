package tv.cylavio.vitals.season;

import tv.cylavio.vitals.config.Tunables;

/**
 * Seasonal temperature offset (tenths of °C) built from two yearly
 * pulses: a cold winter pulse and a warm summer pulse. Each pulse rises
 * linearly from zero to its peak, holds the peak across a plateau, and
 * falls linearly back to zero. The calendar for each year decides where
 * the pulses sit and how long their ramps and plateaus are.
 */
public final class SeasonCurve {

	/** Winter pulse peak (tenths of °C) — 24 °C colder than baseline.
	 * Default for the tunable {@code season_curve_winter_peak}. */
	public static final int WINTER_PEAK_TENTHS = -240;

	/** Summer pulse peak (tenths of °C) — 10 °C warmer than baseline.
	 * Default for the tunable {@code season_curve_summer_peak}. */
	public static final int SUMMER_PEAK_TENTHS = 100;

	/**
	 * The offset outside both pulse ramps, which means no change from the baseline.
	 */
	private static final int NEUTRAL_TENTHS = 0;

	/** {@link #WINTER_PEAK_TENTHS} routed through {@link Tunables}. */
	private static int currentWinterPeakTenths() {
		return Tunables.i(
				"season_curve_winter_peak", WINTER_PEAK_TENTHS);
	}

	/** {@link #SUMMER_PEAK_TENTHS} routed through {@link Tunables}. */
	private static int currentSummerPeakTenths() {
		return Tunables.i(
				"season_curve_summer_peak", SUMMER_PEAK_TENTHS);
	}

	// Per-pulse lead-in / lag-out (derived per-year from the calendar).
	// The rise fades in over leadInDays and the fall fades out
	// over lagOutDays. Each is deterministic per (seed, year).

	private SeasonCurve() {}

	/**
	 * Returns a single pulse's offset (tenths of °C) for {@code dayIndex}.
	 * Zero at or outside {@code riseStartDay} / {@code fallEndDay},
	 * {@code peakTenths} across the plateau, and a linear ramp in between
	 * on each side, rounded via
	 * {@link SeasonTuning#roundTowardColderOrEarlier}.
	 */
	static int pulseTenths(int dayIndex,
			int riseStartDay,
			int plateauStartDay,
			int plateauEndDay,
			int fallEndDay,
			int peakTenths) {
		// The ends are exclusive, so the ramp reaches zero exactly on riseStartDay and fallEndDay.
		if (dayIndex <= riseStartDay || dayIndex >= fallEndDay) {
			return NEUTRAL_TENTHS;
		}
		// The plateau check comes before the ramp checks, so a plateau that overlaps a ramp bound
		// still yields the full peak.
		if (dayIndex >= plateauStartDay && dayIndex <= plateauEndDay) {
			return peakTenths;
		}
		if (dayIndex < plateauStartDay) {
			// Rise: neutral -> peak (tenths).
			return SeasonTuning.roundTowardColderOrEarlier(
					peakTenths * (dayIndex - riseStartDay),
					plateauStartDay - riseStartDay);
		}
		// Fall: peak -> neutral (tenths).
		return SeasonTuning.roundTowardColderOrEarlier(
				peakTenths * (fallEndDay - dayIndex),
				fallEndDay - plateauEndDay);
	}

	/**
	 * Winter pulse offset (tenths of °C) at {@code dayOfYear}. The pulse
	 * starts rising {@code leadInDays} before winter, plateaus from
	 * {@code plateauStartDayWithinWinter} for {@code plateauLengthDays},
	 * and ends {@code lagOutDays} after winter's last day.
	 */
	static int winterPulseTenths(
			int winterFirstDayOfYear,
			int winterLengthDays,
			int leadInDays,
			int plateauStartDayWithinWinter,
			int plateauLengthDays,
			int lagOutDays,
			int dayOfYear) {
		int winterLastDayOfYear =
				winterFirstDayOfYear + winterLengthDays - 1;
		// This can be negative or before day 1, because the pulse may start in the previous
		// season.
		int riseStartDay = winterFirstDayOfYear - leadInDays;
		// plateauStartDayWithinWinter counts from 1, so a value of 1 means winter's first day.
		int plateauStartDay =
				winterFirstDayOfYear + plateauStartDayWithinWinter - 1;
		int plateauEndDay = plateauStartDay + plateauLengthDays - 1;
		// This can exceed the year's length. seasonOffsetTenths picks up that tail as the next
		// year's carry-over.
		int fallEndDay = winterLastDayOfYear + lagOutDays;
		return pulseTenths(dayOfYear, riseStartDay, plateauStartDay, plateauEndDay, fallEndDay, currentWinterPeakTenths());
	}

	/**
	 * Summer pulse offset (tenths of °C) at {@code dayOfYear}. The pulse
	 * starts rising {@code leadInDays} before summer, plateaus from
	 * {@code plateauStartDayWithinSummer} for {@code plateauLengthDays},
	 * and ends {@code lagOutDays} after summer's last day.
	 */
	static int summerPulseTenths(
			int summerFirstDayOfYear,
			int summerLengthDays,
			int leadInDays,
			int plateauStartDayWithinSummer,
			int plateauLengthDays,
			int lagOutDays,
			int dayOfYear) {
		int summerLastDayOfYear = summerFirstDayOfYear + summerLengthDays - 1;
		int riseStartDay = summerFirstDayOfYear - leadInDays;
		int plateauStartDay =
				summerFirstDayOfYear + plateauStartDayWithinSummer - 1;
		int plateauEndDay = plateauStartDay + plateauLengthDays - 1;
		int fallEndDay = summerLastDayOfYear + lagOutDays;
		return pulseTenths(dayOfYear, riseStartDay, plateauStartDay, plateauEndDay, fallEndDay, currentSummerPeakTenths());
	}

	/** Summed winter and summer pulse offset of {@code year}'s calendar
	 * at {@code dayOfYear}. */
	private static int yearPulsesTenths(
			long seed,
			long year,
			int dayOfYear) {
		SeasonTuning.YearCalendar cal =
				SeasonTuning.calendarForYear(seed, year);
		// Season order within the year is spring, summer, autumn, winter, with days counted from
		// 1. For example, lengths 30, 30, 30 put winter's first day at 91.
		int winterFirstDayOfYear =
				cal.springLengthDays + cal.summerLengthDays
						+ cal.autumnLengthDays + 1;
		int summerFirstDayOfYear = cal.springLengthDays + 1;
		int winter = winterPulseTenths(
				winterFirstDayOfYear,
				cal.winterLengthDays,
				cal.winterLeadInDays,
				cal.winterPlateauStartDay,
				cal.winterPlateauLengthDays,
				cal.winterLagOutDays,
				dayOfYear);
		int summer = summerPulseTenths(
				summerFirstDayOfYear,
				cal.summerLengthDays,
				cal.summerLeadInDays,
				cal.summerPlateauStartDay,
				cal.summerPlateauLengthDays,
				cal.summerLagOutDays,
				dayOfYear);
		// The two pulses are simply added. If their ramps overlap, their offsets partly cancel.
		return winter + summer;
	}

	/**
	 * Signed offset (tenths of °C) to add to the baseline on
	 * {@code dayOfYear} of {@code year} on {@code seed}. Winter offset
	 * is negative, summer positive.
	 *
	 * <p>Adds the previous year's pulses sampled 144 days further into
	 * that year, so a pulse that runs past the end of year {@code year-1}
	 * carries into the start of {@code year}.
	 */
	public static int seasonOffsetTenths(long seed, long year, int dayOfYear) {
		int current = yearPulsesTenths(seed, year, dayOfYear);
		// YEAR_LENGTH_DAYS stands for the previous year's length in this sum. It matches that year's
		// calendar only when its season lengths total 144. Only one year back is checked, so any
		// tail longer than a year is lost.
		int carryOver = yearPulsesTenths(seed, year - 1L,
				dayOfYear + SeasonTuning.YEAR_LENGTH_DAYS);
		return current + carryOver;
	}
}
