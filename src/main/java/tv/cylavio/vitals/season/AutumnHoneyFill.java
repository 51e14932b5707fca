/*
 * In autumn, doubles a honey level increase, capped at the room left below the maximum level.
 */
package tv.cylavio.vitals.season;

public final class AutumnHoneyFill {

    private static final int MAX_HONEY_LEVEL = 5;

    private AutumnHoneyFill() {
    }

    public static int adjustedLevelIncrease(int vanillaLevelIncrease, int honeyLevel,
                                            SeasonTuning.Season season) {
        if (season != SeasonTuning.Season.AUTUMN) {
            return vanillaLevelIncrease;
        }
        int doubled = vanillaLevelIncrease * 2;
        int roomLeft = MAX_HONEY_LEVEL - honeyLevel;
        // For example, an increase of 1 at level 4 gives min(2, 1) = 1, and a level of 5 or more
        // gives 0.
        return Math.max(0, Math.min(doubled, roomLeft));
    }
}
