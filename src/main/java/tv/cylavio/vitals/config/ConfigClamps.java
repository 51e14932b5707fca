package tv.cylavio.vitals.config;

import tv.cylavio.vitals.season.SeasonTuning;

/**
 * Range clamps and group-check arithmetic for config values.
 *
 * <p>Pure static, with no Minecraft or Fabric API dependency. Each value-kind's
 * range is defined once in {@link Kind}, so callers cite it rather than
 * restating the literals.</p>
 */
public final class ConfigClamps {
    /**
     * This is a static utility class and is never instantiated.
     */
    private ConfigClamps() {
    }

    /** 99%, in hundredths. */
    private static final int MAX_PROTECTION_HUNDREDTHS = 9900;

    /**
     * These are the TEMP kind bounds, used as clampDouble's min and max.
     */
    public static final double TEMP_MIN_C = -273.0;
    public static final double TEMP_MAX_C = 1000.0;

    /**
     * RATE_MIN is above zero, so a clamped rate is never zero or negative.
     */
    public static final double RATE_MIN = 0.01;

    public static final double RATE_MAX = 100.0;

    /** {@code 0.00x}, in hundredths. */
    public static final int MULT_MIN_HUNDREDTHS = 0;

    /** {@code 100.00x}, in hundredths. */
    public static final int MULT_MAX_HUNDREDTHS = 10_000;

    /** Fewest days group check G1 must leave for spring and autumn together. */
    public static final int G1_MIN_REMAINDER_DAYS = 2;

    /**
     * Value-kinds. {@code min}/{@code max} are the authoritative range for
     * each kind.
     */
    public enum Kind {
        /** A percent, 0–100. */
        PCT(0, 100),
        /** Whole days, 1–144. */
        DAY(1, 144),
        /** Ticks, 1–1,728,000. */
        TICK(1, 1_728_000),
        /** A per-tick budget, 1–4,096. */
        BUD(1, 4_096),
        /** Whole real seconds, stored as ticks, 1–86,400. */
        SECONDS(1, 86_400),
        /** One whole count of events (not days/ticks), 1–10,000. */
        COUNT_EVENTS(1, 10_000),
        /** Water units, 0–1,000. */
        UNITS_WATER(0, 1_000),
        /** A distance in blocks, 0–512. */
        DIST_BLOCKS(0, 512),
        /** A distance in chunks, 1–32. */
        DIST_CHUNKS(1, 32),
        /** A total allowance spread across many ticks (not a per-tick BUD), 1–65,536. */
        TOTAL_BUDGET(1, 65_536);

        /**
         * Every kind has min ≤ max, so clamp always returns a value inside [min, max].
         */
        public final int min;
        public final int max;

        Kind(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * wasClamped tells the caller to record a reason in ConfigIssueLog. An in-range value
         * comes back unchanged with the flag false.
         */
        public ClampedInt clamp(int configured) {
            return clampInt(configured, min, max);
        }
    }

    public record ClampedInt(int value, boolean wasClamped) {
    }

    public record ClampedDouble(double value, boolean wasClamped) {
    }

    /**
     * Every comparison against NaN is false, so a NaN input passes through
     * with {@code wasClamped=false} rather than being replaced by a bound.
     */
    public static ClampedDouble clampDouble(double configured, double min, double max) {
        // A NaN input fails both comparisons and is returned as is, so callers must reject NaN
        // separately.
        if (configured < min) return new ClampedDouble(min, true);
        if (configured > max) return new ClampedDouble(max, true);
        return new ClampedDouble(configured, false);
    }

    public static ClampedInt clampInt(int configured, int min, int max) {
        if (configured < min) return new ClampedInt(min, true);
        if (configured > max) return new ClampedInt(max, true);
        return new ClampedInt(configured, false);
    }

    /** Caps a full-set protection value at 99% (in hundredths). */
    public static int clampFullSetPercent(int configured) {
        // Only the upper bound is capped here; negative inputs pass through unchanged. For
        // example, 10,000 becomes 9,900.
        return Math.min(configured, MAX_PROTECTION_HUNDREDTHS);
    }

    /** Per-group check result — {@code reason} is non-null only when {@code valid} is false. */
    public record GroupCheck(boolean valid, String reason) {
    }

    /**
     * One Minecraft day is 24,000 ticks. G5 multiplies winter days by this figure.
     */
    public static final int TICKS_PER_MINECRAFT_DAY = 24_000;

    /**
     * Group check G1 — {@code year_length_days − winter_max_days − summer_max_days}
     * must be at least 2.
     */
    public static GroupCheck checkYearSplit(int yearLengthDays, int winterMaxDays, int summerMaxDays) {
        // The worst case pairs the longest winter with the longest summer. With the defaults, 144
        // − 48 − 42 = 54, so G1 passes.
        int springPlusAutumnWorstCase = yearLengthDays - winterMaxDays - summerMaxDays;
        if (springPlusAutumnWorstCase < G1_MIN_REMAINDER_DAYS) {
            return new GroupCheck(false,
                    "G1: year_length_days(" + yearLengthDays + ") - winter_max_days(" + winterMaxDays
                            + ") - summer_max_days(" + summerMaxDays + ") = " + springPlusAutumnWorstCase
                            + ", leaving spring+autumn less than " + G1_MIN_REMAINDER_DAYS + " day(s) in the worst case");
        }
        return new GroupCheck(true, null);
    }

    /**
     * Shared core for {@link #checkWinterPlateauFit}/{@link #checkSummerPlateauFit} —
     * returns how many start days a plateau of the given length has inside the
     * season's middle half (a quarter trimmed from each end) while staying clear
     * of the lead-in and lag-out. Below 1 means it does not fit at all.
     */
    private static int plateauSpan(int seasonLengthDays,
                                   int leadInMaxDays,
                                   int lagOutMaxDays,
                                   int plateauWorstCaseDays) {
        // The window is the middle half, with days numbered from 1. For a 36-day season the
        // quarter point is 9, so the window runs from day 10 to day 27.
        int quarterPoint = Math.floorDiv(seasonLengthDays, 4);
        int windowStart = quarterPoint + 1;
        int windowEnd = seasonLengthDays - quarterPoint;

        // The plateau can start no earlier than the day after the longest lead-in ends.
        int latestStartClearOfLeadIn = leadInMaxDays + 1;
        // The plateau must end no later than the last day before the longest lag-out begins.
        int latestEndClearOfLagOut = seasonLengthDays - lagOutMaxDays;

        int allowedWindowStart = Math.max(windowStart, latestStartClearOfLeadIn);
        int allowedWindowEnd = Math.min(windowEnd, latestEndClearOfLagOut);

        // This counts the possible start days. With the winter defaults (36, 6, 12, 12), the start
        // is max(10, 7) = 10 and the end is min(27, 24) = 24. The span is 24 − 10 − 12 + 2 = 4.
        return allowedWindowEnd - allowedWindowStart - plateauWorstCaseDays + 2;
    }

    /**
     * Group check G2 — winter's plateau must fit clear of winter's lead-in and
     * lag-out. See {@link #plateauSpan}.
     */
    public static GroupCheck checkWinterPlateauFit(int winterMinDays,
                                                   int winterLeadInMaxDays,
                                                   int winterLagOutMaxDays,
                                                   int winterPlateauMaxDays) {
        // G2 uses winter's minimum length, because the shortest winter is the hardest one to fit.
        int span = plateauSpan(winterMinDays, winterLeadInMaxDays, winterLagOutMaxDays, winterPlateauMaxDays);
        if (span < 1) {
            return new GroupCheck(false,
                    "G2: winter_min_days(" + winterMinDays + ") is too short to fit winter_plateau_max_days("
                            + winterPlateauMaxDays + ") clear of winter_leadin_max_days(" + winterLeadInMaxDays
                            + ")/winter_lagout_max_days(" + winterLagOutMaxDays + ") -- span=" + span);
        }
        return new GroupCheck(true, null);
    }

    /**
     * Group check G3 — summer's plateau must fit clear of summer's lead-in and
     * lag-out. See {@link #plateauSpan}.
     */
    public static GroupCheck checkSummerPlateauFit(int summerMinDays,
                                                   int summerLeadInMaxDays,
                                                   int summerLagOutMaxDays,
                                                   int summerPlateauMaxDays) {
        // With the summer defaults (20, 3, 6, 8), the window runs from day 6 to day 15 and the
        // allowed range is 6 to 14. The span is 14 − 6 − 8 + 2 = 2.
        int span = plateauSpan(summerMinDays, summerLeadInMaxDays, summerLagOutMaxDays, summerPlateauMaxDays);
        if (span < 1) {
            return new GroupCheck(false,
                    "G3: summer_min_days(" + summerMinDays + ") is too short to fit summer_plateau_max_days("
                            + summerPlateauMaxDays + ") clear of summer_leadin_max_days("
                            + summerLeadInMaxDays + ")/summer_lagout_max_days(" + summerLagOutMaxDays + ") -- span=" + span);
        }
        return new GroupCheck(true, null);
    }

    /**
     * Group check G4 — the shortest autumn this config can still produce
     * ({@code year_length_days − winter_max_days − summer_max_days}, split
     * between spring and autumn with autumn taking any odd day) must hold the
     * fixed 6-day near-tail plus the autumn anchor tail.
     */
    public static GroupCheck checkAutumnTailFit(int yearLengthDays,
                                                int winterMaxDays,
                                                int summerMaxDays,
                                                int autumnTailDays) {
        // A negative remainder is floored at zero, so a year that G1 already rejects reports a
        // shortest autumn of 0 here instead of a negative number.
        int springPlusAutumnDays = Math.max(0, yearLengthDays - winterMaxDays - summerMaxDays);
        int springMinDays = Math.floorDiv(springPlusAutumnDays, 2);
        // Autumn takes the odd day. With the defaults the remainder is 54, so spring gets 27 and
        // autumn gets 27. Autumn needs 6 + 12 = 18 days, so G4 passes.
        int shortestAutumn = springPlusAutumnDays - springMinDays;
        int nearTailDays = SeasonTuning.WARNING_NEAR_TAIL_DAYS;
        int requiredDays = nearTailDays + autumnTailDays;
        if (shortestAutumn < requiredDays) {
            return new GroupCheck(false,
                    "G4: the shortest autumn this config can still produce (" + shortestAutumn
                            + " days, from year_length_days(" + yearLengthDays + ") - winter_max_days("
                            + winterMaxDays + ") - summer_max_days(" + summerMaxDays
                            + "), split spring/autumn) is shorter than the fixed near-tail ("
                            + nearTailDays + ") plus season_autumn_anchor_tail_days("
                            + autumnTailDays + ") = " + requiredDays);
        }
        return new GroupCheck(true, null);
    }

    /**
     * Group check G5 — blizzard slicing vs winter length. Each of the
     * {@code blizzardCountCeiling} equal slices of the shortest winter must
     * hold the longest blizzard plus the minimum calm gap.
     */
    public static GroupCheck checkBlizzardSlicing(int winterMinDays,
                                                  int blizzardCountCeiling,
                                                  int blizzardDurationMaxTicks,
                                                  int blizzardMinCalmTicks) {
        // The multiplication is done in int. At 144 days it is 3,456,000, which fits easily.
        int smallestSliceTicks = Math.floorDiv(winterMinDays * TICKS_PER_MINECRAFT_DAY,
                blizzardCountCeiling);
        // The sum can overflow int only far beyond the range SECONDS allows, which is 86,400 s or
        // 1,728,000 ticks at most.
        int requiredTicks = blizzardDurationMaxTicks + blizzardMinCalmTicks;
        if (smallestSliceTicks < requiredTicks) {
            return new GroupCheck(false,
                    "G5: winter_min_days(" + winterMinDays + ") sliced into blizzard_count_ceiling("
                            + blizzardCountCeiling + ") equal slices gives " + smallestSliceTicks
                            + " ticks per slice, which cannot hold blizzard_duration_max_seconds ("
                            + blizzardDurationMaxTicks + " ticks) plus blizzard_min_calm_seconds ("
                            + blizzardMinCalmTicks + " ticks) = " + requiredTicks + " ticks required");
        }
        return new GroupCheck(true, null);
    }
}
