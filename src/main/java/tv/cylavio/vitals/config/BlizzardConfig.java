package tv.cylavio.vitals.config;

/**
 * Blizzard/storm tuning — count floor/ceiling plus warning, full-force duration,
 * and minimum calm time. Durations are whole real seconds (never raw ticks).
 *
 * <p>The count ceiling, maximum duration and minimum calm time also feed group
 * check G5 ({@link ConfigClamps#checkBlizzardSlicing}).</p>
 */
public final class BlizzardConfig {
    /**
     * The "_comment_" strings sit beside each key so the file a user edits carries its own
     * explanation; every key keeps this pairing.
     */
    public String _comment_blizzard_count_floor = "The fewest storms a winter can roll. COUNT_EVENTS kind: a whole count of events, 1-10,000.";
    public int blizzard_count_floor = 1;

    public String _comment_blizzard_count_ceiling = "The most storms a winter can roll. COUNT_EVENTS kind. Also the N used by group check G5 (blizzard slicing vs winter length) as the worst-case slice count.";
    /**
     * Group check G5 divides the shortest winter by this ceiling, so raising it shrinks every
     * slice and can make G5 fail.
     */
    public int blizzard_count_ceiling = 12;

    /** Relative weights for the rolled storm count. */
    public static final int[] STORM_COUNT_WEIGHTS = { 250, 210, 160, 120, 90, 60, 40, 25, 20, 15, 6, 4 };

    /**
     * This value uses the same -273.0 to 1000.0 range as TEMP_MIN_C and TEMP_MAX_C in
     * ConfigClamps.
     */
    public String _comment_blizzard_extra_cold_c = "Extra cold a blizzard adds on top of the ordinary winter offset, in real degrees C (negative = colder), decimals allowed. TEMP kind, -273.0 to 1000.0.";
    public double blizzard_extra_cold_c = -50.0;

    public String _comment_blizzard_warning_seconds = "How long, in whole real seconds, a blizzard's warning phase lasts before full force. SECONDS kind: you type seconds, stored internally as ticks.";
    /**
     * This holds seconds. G5 takes ticks, so convert at 20 ticks per second before passing it in.
     * For example, 60 seconds becomes 1,200 ticks.
     */
    public int blizzard_warning_seconds = 60;

    public String _comment_blizzard_duration_min_seconds = "The shortest a blizzard can last at full force, in whole real seconds. SECONDS kind.";
    public int blizzard_duration_min_seconds = 180;

    public String _comment_blizzard_duration_max_seconds = "The longest a blizzard can last at full force, in whole real seconds. SECONDS kind. Also used by group check G5.";
    /**
     * With the defaults, G5 needs 1800 s + 300 s = 2,100 s, which is 42,000 ticks. The shortest
     * winter is 36 days × 24,000 / 12 = 72,000 ticks per slice, so G5 passes.
     */
    public int blizzard_duration_max_seconds = 1800;

    public String _comment_blizzard_min_calm_seconds = "The minimum calm real-time gap a winter's slicing must leave around each storm. SECONDS kind. Owner ruled 300 (5 minutes) on 2026-09-13, overriding the blizzard design note's own unruled 600 (10 minutes). Also used by group check G5.";
    public int blizzard_min_calm_seconds = 300;
}
