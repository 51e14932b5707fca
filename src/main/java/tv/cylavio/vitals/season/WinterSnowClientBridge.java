package tv.cylavio.vitals.season;

/**
 * Client-side holder of whether snow is active today.
 */
public final class WinterSnowClientBridge {

    /** Volatile so reads from other threads see fresh values. */
    private static volatile boolean snowActiveToday = false;

    /** Static-only holder. */
    private WinterSnowClientBridge() {}

    /** Updates the cached "snow active today" flag. */
    public static void setSnowActiveToday(boolean value) {
        // This value is written without any other state, so a single volatile write is enough.
        snowActiveToday = value;
    }

    /** Returns whether snow is active today. */
    public static boolean isSnowActiveToday() { return snowActiveToday; }

    /** Resets the flag to inactive. */
    public static void reset() {
        snowActiveToday = false;
    }
}
