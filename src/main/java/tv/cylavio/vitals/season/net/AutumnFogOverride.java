package tv.cylavio.vitals.season.net;

/** Dev override for the autumn fog push; reset to AUTO on each server start. */
public final class AutumnFogOverride {
    private AutumnFogOverride() {}

    public enum Mode { AUTO, ON, OFF }

    private static Mode mode = Mode.AUTO;

    public static Mode get() {
        return mode;
    }

    public static void set(Mode newMode) {
        mode = newMode;
    }

    public static void reset() {
        mode = Mode.AUTO;
    }

    /** Other seasons short-circuit false so forced-on fog never stays stuck past autumn. */
    public static boolean resolve(Mode mode, boolean isAutumn, boolean rolledToday) {
        // The season check runs before the mode, so ON and OFF only matter during autumn.
        if (!isAutumn) return false;
        return switch (mode) {
            case AUTO -> rolledToday;
            case ON -> true;
            case OFF -> false;
        };
    }
}
