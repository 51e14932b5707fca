/*
 * Picks an announcement set index for a season and occasion, maps each season to a horn variant
 * index, counts the autumn days whose water warning zone is NORMAL, and holds the fade timings for
 * announcement titles.
 */
package tv.cylavio.vitals.season;

public final class AnnouncementTuning {

    private AnnouncementTuning() {
    }

    public static final int OCCASION_CHANGE_DAY = 0;
    public static final int OCCASION_DAY_BEFORE = 1;

    public static final int SETS_PER_OCCASION = 6;

    public static int pickSetIndex(long seed, long year, SeasonTuning.Season season, int occasion) {
        // The base is 0 for even years and 3 for odd years, and floorMod keeps negative years at 0
        // or 1. The key is distinct for each season and occasion pair; for example, ordinal 2 with
        // occasion 1 gives key 5.
        int yearHalf = Math.floorMod(year, 2);
        int half = yearHalf * 3;
        int key = season.ordinal() * 2 + occasion;
        int offset = SeasonTuning.rollRangeIndexed(seed, year, SeasonTuning.SALT_ANNOUNCEMENT, key, 3);
        return half + offset;
    }

    public static int hornVariantIndex(SeasonTuning.Season season) {
        return switch (season) {
            case SPRING -> 1;
            case SUMMER -> 5;
            case AUTUMN -> 0;
            case WINTER -> 6;
        };
    }

    public static int autumnFullBucketDays(int autumnLengthDays) {
        // An autumn length of zero or less runs no iterations and returns 0.
        int count = 0;
        for (int day = 1; day <= autumnLengthDays; day++) {
            if (SeasonTuning.autumnWaterWarningZone(autumnLengthDays, day)
                    == SeasonTuning.WarningZone.NORMAL) {
                count++;
            }
        }
        return count;
    }

    public static final int RETURN_DELAY_TICKS = 100;
    public static final int FADE_IN_TICKS = 10;
    public static final int FADE_OUT_TICKS = 20;
}
