/*
 * Memoises a single day-length rate keyed on year, season, day within season and day segment, and
 * replaces the entry whenever any part of the key differs.
 */
package tv.cylavio.vitals.season;

public final class DayLengthRateCache {
    /**
     * The first call misses for any non-negative year.
     */
    private static final long UNSET_YEAR = -1L;

    private long cachedYear = UNSET_YEAR;
    private SeasonTuning.Season cachedSeason;
    private int cachedDayWithinSeason;
    private boolean cachedDaySegment;
    private float cachedRate;

    private int recomputeCount;

    public float rateFor(long year, SeasonTuning.Season season, int dayWithinSeason,
                         boolean daySegment, RateSupplier supplier) {
        if (cachedYear == year
                && cachedSeason == season
                && cachedDayWithinSeason == dayWithinSeason
                && cachedDaySegment == daySegment) {
            return cachedRate;
        }
        float rate = supplier.rate();
        cachedYear = year;
        cachedSeason = season;
        cachedDayWithinSeason = dayWithinSeason;
        cachedDaySegment = daySegment;
        cachedRate = rate;
        // Grows only on misses and is read through recomputeCount().
        recomputeCount++;
        return rate;
    }

    public int recomputeCount() {
        return recomputeCount;
    }

    @FunctionalInterface
    public interface RateSupplier {
        float rate();
    }
}
