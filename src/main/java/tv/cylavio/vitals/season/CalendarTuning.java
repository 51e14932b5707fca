/*
 * Provides small calendar rules: a signed day count around a harsh-weather plateau, today's bucket
 * yield taken from FilterTuning, and strict tests for new temperature records.
 */
package tv.cylavio.vitals.season;

import tv.cylavio.vitals.block.FilterTuning;

public final class CalendarTuning {
    private CalendarTuning() {}

    /**
     * With start 10 and length 5, day 7 gives −3 (days until the plateau), day 10 gives 5 and day
     * 14 gives 1 (days left counting today), and day 15 gives 0. A length of 0 gives 0 from the
     * start day onward.
     */
    public static int harshSpellRelativeDays(int dayWithinSeason, int plateauStartDay, int plateauLengthDays) {
        int plateauEndDay = plateauStartDay + plateauLengthDays - 1;
        if (dayWithinSeason < plateauStartDay) {
            return -(plateauStartDay - dayWithinSeason);
        }
        if (dayWithinSeason <= plateauEndDay) {
            return plateauEndDay - dayWithinSeason + 1;
        }
        return 0;
    }

    public static int bucketYieldUnitsToday(int seasonCode, int dayWithinSeason, int autumnLengthDaysThisYear) {
        return FilterTuning.seasonalBucketYieldUnits(seasonCode, dayWithinSeason, autumnLengthDaysThisYear);
    }

    /**
     * Strict comparison, so a tie leaves the existing record and its year and season in place.
     */
    public static boolean isColderRecord(int candidateTenths, int currentRecordTenths) {
        return candidateTenths < currentRecordTenths;
    }

    public static boolean isHotterRecord(int candidateTenths, int currentRecordTenths) {
        return candidateTenths > currentRecordTenths;
    }
}
