package tv.cylavio.vitals.season;

/**
 * Memo of {@link SeasonTuning.SeasonDay} keyed by game time. Callers use
 * {@link #dayFor}; the day is only recomputed the first time a new
 * {@code gameTime} is seen.
 *
 * <p>{@link #cachedDay()} returns the last computed value for readers
 * that have no {@code gameTime} in hand.
 */
public final class SeasonDayTickCache {

	/**
	 * A sentinel that no real game time is expected to equal, so the first dayFor always
	 * recomputes.
	 */
	private static final long UNSET_GAME_TIME = Long.MIN_VALUE;

	private long cachedGameTime = UNSET_GAME_TIME;
	private SeasonTuning.SeasonDay cachedDay;
	private int recomputeCount;

	/** True iff an entry exists for {@code gameTime}. Read-only probe. */
	public boolean isFreshFor(long gameTime) {
		return this.cachedGameTime == gameTime;
	}

	/**
	 * Last-computed value, regardless of which gameTime it was computed
	 * for. {@code null} before the first {@link #dayFor} call.
	 */
	public SeasonTuning.SeasonDay cachedDay() {
		return this.cachedDay;
	}

	/**
	 * Returns the day for {@code gameTime}, recomputing via
	 * {@code supplier} only when the cached entry is stale or missing.
	 */
	public SeasonTuning.SeasonDay dayFor(long gameTime, DaySupplier supplier) {
		// Only the single most recent game time is kept. Alternating between two times recomputes
		// every call.
		if (this.cachedGameTime == gameTime) {
			return this.cachedDay;
		}
		// The supplier is called before any field is written. If it throws, the old entry stays
		// intact.
		SeasonTuning.SeasonDay day = supplier.day();
		this.cachedGameTime = gameTime;
		this.cachedDay = day;
		this.recomputeCount++;
		return day;
	}

	/** Discard the cached entry so the next {@link #dayFor} recomputes. */
	public void invalidate() {
		// cachedDay is kept on purpose, so cachedDay() still returns the last value after
		// invalidate.
		this.cachedGameTime = UNSET_GAME_TIME;
	}

	/** How many times {@link #dayFor} has actually recomputed the day. */
	public int recomputeCount() {
		return this.recomputeCount;
	}

	@FunctionalInterface
	public interface DaySupplier {
		SeasonTuning.SeasonDay day();
	}
}
