/*
 * Holds the pure rules for blizzard warnings: whether crossing into a storm should show a title,
 * which subtitle key to use for day or night, and how blizzard music volume moves each tick based
 * on the phase fraction.
 */
package tv.cylavio.vitals.season;

public final class BlizzardWarningTuning {
    private static final int TICKS_PER_SECOND = 20;

    public static final long WARNING_GAP_TICKS = 600L;

    public static final long NEVER_WARNED = Long.MAX_VALUE;

    public static final String TITLE_KEY = "blizzard.dkt_vitals.warning.title";
    public static final String SUBTITLE_DAY_KEY = "blizzard.dkt_vitals.warning.subtitle.day";
    public static final String SUBTITLE_NIGHT_KEY = "blizzard.dkt_vitals.warning.subtitle.night";

    public static final int MUSIC_FADE_OUT_TICKS = 30 * TICKS_PER_SECOND;
    public static final int MUSIC_RESUME_TICKS = 2 * TICKS_PER_SECOND;
    public static final int MUSIC_RETRY_TICKS = 1 * TICKS_PER_SECOND;

    private BlizzardWarningTuning() {}

    /**
     * Warns only on an outside-to-inside transition, and only when there was no earlier warning
     * (negative) or at least 600 ticks have passed. NEVER_WARNED, being Long.MAX_VALUE, also
     * passes the gap check.
     */
    public static boolean shouldWarn(boolean wasInStorm, boolean nowInStorm, long ticksSinceLastWarning) {
        return !wasInStorm && nowInStorm
                && (ticksSinceLastWarning < 0 || ticksSinceLastWarning >= WARNING_GAP_TICKS);
    }

    public static boolean useNightLine(boolean isNight) {
        return isNight;
    }

    public static String subtitleKey(boolean isNight) {
        return useNightLine(isNight) ? SUBTITLE_NIGHT_KEY : SUBTITLE_DAY_KEY;
    }

    /**
     * A fraction of 1 or more is full force in BlizzardTuning.payloadPhaseFraction.
     */
    public static boolean blizzardMusicWanted(float phaseFraction) {
        return phaseFraction >= 1.0f;
    }

    /**
     * Fading in adds 0.025 per tick, taking 40 ticks from 0 to 1. Fading out removes 1/600 per
     * tick, taking 600 ticks, and snaps to 0 once below half a step so float leftovers do not
     * linger.
     */
    public static float musicVolumeStep(float volume, boolean wanted) {
        if (wanted) return Math.min(1.0f, volume + 0.025f);
        float step = 1.0f / MUSIC_FADE_OUT_TICKS;
        float next = volume - step;
        return next < (step / 2f) ? 0.0f : next;
    }
}
