package tv.cylavio.vitals.season;

import tv.cylavio.vitals.config.Tunables;

/**
 * Pure season math: the rolled yearly calendar, the seasonal day length and
 * clock rates, and the season-driven crop, farmland, breeding and loot numbers.
 * It has no Minecraft or Fabric dependencies, so all of it can be unit tested
 * directly.
 */
public final class SeasonTuning {

    private SeasonTuning() {
    }

    public enum Season {
        SPRING, SUMMER, AUTUMN, WINTER
    }

    /**
     * Rounds an integer quotient the way the season model decides which way a
     * fractional value leans: toward cold/early (floor). Kept separate from
     * plain integer {@code /} so that direction is a deliberate, named choice,
     * not an accident of Java's truncate-toward-zero integer division (which
     * silently leans the wrong way for negative numerators).
     */
    public static int roundTowardColderOrEarlier(int numerator, int denominator) {
        // For example, floorDiv(-7, 2) is -4, where plain -7 / 2 would give -3.
        return Math.floorDiv(numerator, denominator);
    }

    /** Rounds an integer quotient up (ceiling division). */
    public static int roundUpToWholeCount(int numerator, int denominator) {
        // This is ceiling division through floorDiv on the negated numerator. For example, 7 / 2
        // gives -floorDiv(-7, 2) = 4, and -7 / 2 gives -3.
        return -Math.floorDiv(-numerator, denominator);
    }

    /** Whether a dimension has seasons. Only the overworld does. */
    public static boolean dimensionHasSeasons(String dimensionId) {
        if (dimensionId == null) return false;
        return DIMENSION_OVERWORLD.equals(dimensionId);
    }

    public static final String DIMENSION_OVERWORLD = "minecraft:overworld";

    /** A year is this many in-game days, in total (spring + summer + autumn + winter). */
    public static final int YEAR_LENGTH_DAYS = 144;
    /** Winter is rolled per year to 36-48 of these days. */
    public static final int WINTER_MIN_DAYS = 36;
    public static final int WINTER_MAX_DAYS = 48;
    /** Summer is rolled per year to 20-42 of these days. */
    public static final int SUMMER_MIN_DAYS = 20;
    public static final int SUMMER_MAX_DAYS = 42;

    // Per-year rolled widths of the day-length ramps into and out of winter
    // and summer, plus the plateau the curve holds at its peak in between.
    /** The ramp into winter. */
    public static final int WINTER_LEAD_IN_MIN_DAYS = 2;
    public static final int WINTER_LEAD_IN_MAX_DAYS = 6;
    /** The ramp back out of winter. */
    public static final int WINTER_LAG_OUT_MIN_DAYS = 6;
    public static final int WINTER_LAG_OUT_MAX_DAYS = 12;
    /** The ramp into summer... */
    public static final int SUMMER_LEAD_IN_MIN_DAYS = 1;
    public static final int SUMMER_LEAD_IN_MAX_DAYS = 3;
    /** ...and summer's own lag-out. */
    public static final int SUMMER_LAG_OUT_MIN_DAYS = 2;
    public static final int SUMMER_LAG_OUT_MAX_DAYS = 6;
    /** Winter's plateau length: the days the curve holds at its peak. */
    public static final int WINTER_PLATEAU_MIN_DAYS = 6;
    public static final int WINTER_PLATEAU_MAX_DAYS = 12;
    /** Summer's plateau length: the days the curve holds at its peak. */
    public static final int SUMMER_PLATEAU_MIN_DAYS = 4;
    public static final int SUMMER_PLATEAU_MAX_DAYS = 8;
    /** The autumn warning zones, counted back from the end of autumn. */
    public static final int WARNING_NEAR_TAIL_DAYS = 6;
    public static final int WARNING_FAR_TAIL_DAYS = 12;

    // Fixed salt constants, one per independent roll within calendarForYear.
    // Changing or reusing any of these would retroactively change the length of
    // every existing year that used it.
    private static final long SALT_WINTER_LENGTH = 1;
    private static final long SALT_SUMMER_LENGTH = 2;
    private static final long SALT_WINTER_LEAD_IN = 3;
    private static final long SALT_WINTER_LAG_OUT = 4;
    private static final long SALT_SUMMER_LEAD_IN = 5;
    private static final long SALT_SUMMER_LAG_OUT = 6;
    private static final long SALT_WINTER_PLATEAU_LENGTH = 7;
    private static final long SALT_WINTER_PLATEAU_POSITION = 8;
    private static final long SALT_SUMMER_PLATEAU_LENGTH = 9;
    private static final long SALT_SUMMER_PLATEAU_POSITION = 10;
    /** Salt for the blizzard count roll. */
    static final long SALT_BLIZZARD_COUNT = 11;
    /** Salt for each blizzard slice's start-position jitter. */
    static final long SALT_BLIZZARD_SLICE_JITTER = 12;
    /** Salt for each blizzard's total-duration roll. */
    static final long SALT_BLIZZARD_DURATION = 13;

    /** The SplitMix64 finalizer: mixes a 64-bit state into a well-distributed hash. */
    private static long splitMix64Finalizer(long x) {
        long z = x + -7046029254386353131L;
        z = (z ^ z >>> 30) * -4658895280553007687L;
        z = (z ^ z >>> 27) * -7723592293110705685L;
        return z ^ z >>> 31;
    }

    private static long roll(long seed, long year, long salt) {
        // Index 0 is the unindexed roll, so rollRange equals rollRangeIndexed with index 0 under
        // the same salt.
        return roll(seed, year, salt, 0);
    }

    /** Deterministic hash of (seed, year, salt, index); consumes no random stream state. */
    private static long roll(long seed, long year, long salt, int index) {
        // Each input is multiplied by its own odd constant before the XOR, so swapping year, salt
        // or index values does not produce the same state.
        long state = seed ^ year * -7046029254386353131L ^ salt * -4417276706812531889L ^ index * 2685821657736338717L;
        return splitMix64Finalizer(state);
    }

    /** A deterministic roll in {@code [0, rangeSize)}. */
    static int rollRange(long seed, long year, long salt, int rangeSize) {
        long h = roll(seed, year, salt);
        // floorMod keeps the result in [0, rangeSize) even for negative hashes, which % would not.
        // rangeSize must be positive; zero throws ArithmeticException.
        return Math.floorMod(h, rangeSize);
    }

    /** A deterministic roll in {@code [0, rangeSize)} for the given index under one salt. */
    static int rollRangeIndexed(long seed, long year, long salt, int index, int rangeSize) {
        long h = roll(seed, year, salt, index);
        return Math.floorMod(h, rangeSize);
    }

    /**
     * A year's four season spans as exact day-count partitions plus their
     * plateau windows -- the single source of truth every season-dependent
     * calculation reads from. Immutable; build with {@link #calendarForYear}.
     */
    public static final class YearCalendar {
        public final int springLengthDays;
        public final int summerLengthDays;
        public final int autumnLengthDays;
        public final int winterLengthDays;
        /** The rolled ramp widths, in days. */
        public final int winterLeadInDays;
        public final int winterLagOutDays;
        public final int summerLeadInDays;
        public final int summerLagOutDays;

        /** Plateau start (1-based day within the season) and length for winter and summer. */
        public final int winterPlateauStartDay;
        public final int winterPlateauLengthDays;
        public final int summerPlateauStartDay;
        public final int summerPlateauLengthDays;

        private YearCalendar(int springLengthDays, int summerLengthDays, int autumnLengthDays, int winterLengthDays,
                             int winterLeadInDays, int winterLagOutDays, int summerLeadInDays, int summerLagOutDays,
                             int winterPlateauStartDay, int winterPlateauLengthDays,
                             int summerPlateauStartDay, int summerPlateauLengthDays) {
            this.springLengthDays = springLengthDays;
            this.summerLengthDays = summerLengthDays;
            this.autumnLengthDays = autumnLengthDays;
            this.winterLengthDays = winterLengthDays;
            this.winterLeadInDays = winterLeadInDays;
            this.winterLagOutDays = winterLagOutDays;
            this.summerLeadInDays = summerLeadInDays;
            this.summerLagOutDays = summerLagOutDays;
            this.winterPlateauStartDay = winterPlateauStartDay;
            this.winterPlateauLengthDays = winterPlateauLengthDays;
            this.summerPlateauStartDay = summerPlateauStartDay;
            this.summerPlateauLengthDays = summerPlateauLengthDays;
        }
    }

    /**
     * Rolls one year's four season spans. Winter and summer each roll a span
     * inside their ruled range, then spring and autumn split whatever budget
     * remains between them.
     *
     * <p>Pure and deterministic: the same {@code (worldSeed, year)} always returns
     * the same calendar, without consuming any stream-based random state.
     */
    public static YearCalendar calendarForYear(long worldSeed, long year) {
        // Each roll uses its own salt, so every field of a year is an independent hash of (seed,
        // year) and the rolls can be reordered or added without shifting the others. The range
        // size is max - min + 1 so both bounds can come up, giving winter 36..48 and summer
        // 20..42.
        int winterLength = WINTER_MIN_DAYS + rollRange(worldSeed, year, SALT_WINTER_LENGTH, WINTER_MAX_DAYS - WINTER_MIN_DAYS + 1);
        int summerLength = SUMMER_MIN_DAYS + rollRange(worldSeed, year, SALT_SUMMER_LENGTH, SUMMER_MAX_DAYS - SUMMER_MIN_DAYS + 1);

        // Split whatever budget the two rolled seasons leave over between
        // spring and autumn: spring takes the floor half, autumn the rest.
        int remainder = YEAR_LENGTH_DAYS - winterLength - summerLength;
        // The remainder is always positive: it runs from 144 - 48 - 42 = 54 up to 144 - 36 - 20 =
        // 88. When it is odd, autumn gets the extra day. For example, winter 41 and summer 30
        // leave 73, which splits into spring 36 and autumn 37.
        int springLength = roundTowardColderOrEarlier(remainder, 2);
        int autumnLength = remainder - springLength;

        int winterLeadIn = WINTER_LEAD_IN_MIN_DAYS + rollRange(worldSeed, year, SALT_WINTER_LEAD_IN, WINTER_LEAD_IN_MAX_DAYS - WINTER_LEAD_IN_MIN_DAYS + 1);
        int winterLagOut = WINTER_LAG_OUT_MIN_DAYS + rollRange(worldSeed, year, SALT_WINTER_LAG_OUT, WINTER_LAG_OUT_MAX_DAYS - WINTER_LAG_OUT_MIN_DAYS + 1);
        int summerLeadIn = SUMMER_LEAD_IN_MIN_DAYS + rollRange(worldSeed, year, SALT_SUMMER_LEAD_IN, SUMMER_LEAD_IN_MAX_DAYS - SUMMER_LEAD_IN_MIN_DAYS + 1);
        int summerLagOut = SUMMER_LAG_OUT_MIN_DAYS + rollRange(worldSeed, year, SALT_SUMMER_LAG_OUT, SUMMER_LAG_OUT_MAX_DAYS - SUMMER_LAG_OUT_MIN_DAYS + 1);
        int winterPlateauLength = WINTER_PLATEAU_MIN_DAYS + rollRange(worldSeed, year, SALT_WINTER_PLATEAU_LENGTH, WINTER_PLATEAU_MAX_DAYS - WINTER_PLATEAU_MIN_DAYS + 1);
        int summerPlateauLength = SUMMER_PLATEAU_MIN_DAYS + rollRange(worldSeed, year, SALT_SUMMER_PLATEAU_LENGTH, SUMMER_PLATEAU_MAX_DAYS - SUMMER_PLATEAU_MIN_DAYS + 1);

        // Each plateau is placed inside its season's middle half, clear of both
        // its lead-in and its lag-out ramps.
        int winterPlateauStartDay = plateauStartDay(
                worldSeed, year, SALT_WINTER_PLATEAU_POSITION,
                winterLength, winterLeadIn, winterLagOut, winterPlateauLength);
        int summerPlateauStartDay = plateauStartDay(
                worldSeed, year, SALT_SUMMER_PLATEAU_POSITION,
                summerLength, summerLeadIn, summerLagOut, summerPlateauLength);

        return new YearCalendar(springLength, summerLength, autumnLength, winterLength,
                winterLeadIn, winterLagOut, summerLeadIn, summerLagOut,
                winterPlateauStartDay, winterPlateauLength, summerPlateauStartDay, summerPlateauLength);
    }

    /**
     * A plateau's rolled start day within the season's middle half, clear of
     * its lead-in and lag-out ramps. Throws, loudly, if no start day fits.
     */
    private static int plateauStartDay(long worldSeed, long year, long salt, int seasonLength,
                                       int leadIn, int lagOut, int plateauLength) {
        // The window is the middle half of the season, with the quarter rounded down.
        int quarter = roundTowardColderOrEarlier(seasonLength, 4);
        int windowStartDay = quarter + 1;
        int windowEndDay = seasonLength - quarter;
        int safeStartDay = Math.max(windowStartDay, leadIn + 1);
        int safeEndDay = Math.min(windowEndDay, seasonLength - lagOut);
        // This is the count of start days whose whole plateau fits in [safeStartDay, safeEndDay],
        // since the last valid start is safeEndDay - plateauLength + 1. For example, the worst
        // winter is length 36, lead-in 6, lag-out 12 and plateau 12. That gives quarter 9, window
        // 10..27, safe range 10..24, span 24 - 10 - 12 + 2 = 4, and starts 10..13. The worst
        // summer is 20, 3, 6 and 8. That gives window 6..15, safe range 6..14 and span 2.
        int span = safeEndDay - safeStartDay - plateauLength + 2;
        // A span of 0 or less would make rollRange throw or place the plateau over a ramp, so this
        // check stops before that.
        if (span < 1) {
            // Fail loudly rather than silently leave the plateau unplaced.
            throw new IllegalStateException("plateauStartDay: no valid start day for seasonLength=" + seasonLength
                    + " leadIn=" + leadIn + " lagOut=" + lagOut + " plateauLength=" + plateauLength
                    + " -- a ruled range changed without re-deriving the worst case in this method's javadoc");
        }
        int offset = rollRange(worldSeed, year, salt, span);
        return safeStartDay + offset;
    }

    /**
     * A single 1-based day-of-year resolved back into "which season, and which day of that
     * season" -- the inverse of laying out {@link YearCalendar} end-to-end from day 1.
     */
    public static final class SeasonDay {
        public final Season season;
        public final int dayWithinSeason;

        private SeasonDay(Season season, int dayWithinSeason) {
            this.season = season;
            this.dayWithinSeason = dayWithinSeason;
        }
    }

    /**
     * Maps a 1-based day-of-year to its season-relative position, by walking the
     * calendar's season order (spring, summer, autumn, winter).
     */
    public static SeasonDay dayWithinSeason(int springLengthDays, int summerLengthDays,
                                            int autumnLengthDays, int winterLengthDays, int dayOfYear) {
        int day = dayOfYear;
        // Days past the sum of all four lengths are not rejected; they all land in winter with a
        // dayWithinSeason beyond its length.
        if (day <= springLengthDays) {
            return new SeasonDay(Season.SPRING, day);
        }
        day -= springLengthDays;
        if (day <= summerLengthDays) {
            return new SeasonDay(Season.SUMMER, day);
        }
        day -= summerLengthDays;
        if (day <= autumnLengthDays) {
            return new SeasonDay(Season.AUTUMN, day);
        }
        day -= autumnLengthDays;
        return new SeasonDay(Season.WINTER, day);
    }

    /** How close a day is to a season boundary; {@link #NORMAL} when it isn't near one. */
    public enum WarningZone { NORMAL, FAR, NEAR }

    /** Day zones measured from the END of autumn: NEAR covers its last 6 days,
     *  FAR the 12 days before that (never before day 1). */
    public static WarningZone autumnWaterWarningZone(int autumnLengthDays, int dayWithinAutumn) {
        // For example, a 30-day autumn gives NEAR on days 25..30 and FAR on days 13..24. A 10-day
        // autumn gives NEAR on 5..10, and FAR is clamped to 1..4.
        int nearStartDay = autumnLengthDays - WARNING_NEAR_TAIL_DAYS + 1;
        int farStartDay = Math.max(1, nearStartDay - WARNING_FAR_TAIL_DAYS);
        if (dayWithinAutumn >= nearStartDay) {
            return WarningZone.NEAR;
        }
        if (dayWithinAutumn >= farStartDay) {
            return WarningZone.FAR;
        }
        return WarningZone.NORMAL;
    }

    /** The spring recovery zones, measured from the START of spring: NEAR for
     *  its first 6 days, FAR for the 6 days after that. */
    public static final int SPRING_RECOVERY_NEAR_TAIL_DAYS = 6;
    public static final int SPRING_RECOVERY_FAR_TAIL_DAYS = 6;

    public static WarningZone springWaterRecoveryZone(int dayWithinSpring) {
        if (dayWithinSpring <= SPRING_RECOVERY_NEAR_TAIL_DAYS) {
            return WarningZone.NEAR;
        }
        if (dayWithinSpring <= SPRING_RECOVERY_NEAR_TAIL_DAYS + SPRING_RECOVERY_FAR_TAIL_DAYS) {
            return WarningZone.FAR;
        }
        return WarningZone.NORMAL;
    }

    /**
     * Which absolute 0-based year an elapsed day count falls in: day 0 is day 1
     * of year 0, and a year is 144 days.
     */
    public static long yearForElapsedDays(long elapsedDays) {
        // floorDiv keeps negative elapsed days in the right year: -1 is year -1, and
        // dayOfYearForElapsedDays gives day 144 for it.
        return Math.floorDiv(elapsedDays, YEAR_LENGTH_DAYS);
    }

    /**
     * Which 1-based day of its own year an elapsed day count falls on -- the
     * counterpart to {@link #yearForElapsedDays}.
     */
    public static int dayOfYearForElapsedDays(long elapsedDays) {
        return Math.floorMod(elapsedDays, YEAR_LENGTH_DAYS) + 1;
    }

    /** The 1-based day-of-its-own-year a season starts on, given a year's calendar. */
    public static int seasonStartDayOfYear(YearCalendar cal, Season targetSeason) {
        return switch (targetSeason) {
            case SPRING -> 1;
            case SUMMER -> cal.springLengthDays + 1;
            case AUTUMN -> cal.springLengthDays + cal.summerLengthDays + 1;
            case WINTER -> cal.springLengthDays + cal.summerLengthDays + cal.autumnLengthDays + 1;
        };
    }

    /**
     * The season a given one follows, wrapping back to {@link Season#SPRING} after
     * {@link Season#WINTER}.
     */
    public static Season nextSeason(Season season) {
        Season[] values = Season.values();
        // This relies on the declaration order of Season matching the calendar order, spring
        // through winter.
        return values[(season.ordinal() + 1) % values.length];
    }

    /** Winter's peak day length, in minutes (tunable). */
    public static final int WINTER_DAY_MINUTES =
            Tunables.i("daylength_winter_day_minutes", 6);
    /** Summer's peak day length, in minutes (tunable). */
    public static final int SUMMER_DAY_MINUTES =
            Tunables.i("daylength_summer_day_minutes", 16);
    /** Vanilla ticks per full day-night cycle. */
    public static final int TICKS_PER_DAY_NIGHT_CYCLE = 24_000;

    // Tick offsets within the cycle where the day and night segments begin.
    public static final int DAY_MARKER_TICKS = 1_000;
    public static final int NIGHT_MARKER_TICKS = 13_000;

    /** The whole day-night cycle, in minutes. */
    public static final int DAY_NIGHT_TOTAL_MINUTES = 20;
    /** Day length with no seasonal variance: half the cycle. */
    public static final int NEUTRAL_DAY_MINUTES = DAY_NIGHT_TOTAL_MINUTES / 2;

    /** Minutes a vanilla day or night segment lasts; rates are this over the actual segment length. */
    private static final double VANILLA_SEGMENT_MINUTES = DAY_NIGHT_TOTAL_MINUTES / 2.0;
    private static final long SALT_WINTER_FREEZE_MULTIPLIER = 14;
    /** Salt for announcement rolls. */
    static final long SALT_ANNOUNCEMENT = 15;
    private static final long SALT_AUTUMN_FOG = 16;

    /** Whether a total tick count falls in the day segment (ticks 1000 up to
     *  13000 of each cycle). */
    public static boolean isDaySegment(long totalTicks) {
        // floorMod keeps negative tick totals inside 0..23999 of their cycle.
        long withinCycle = Math.floorMod(totalTicks, TICKS_PER_DAY_NIGHT_CYCLE);
        return withinCycle >= DAY_MARKER_TICKS && withinCycle < NIGHT_MARKER_TICKS;
    }

    /** Winter's day-length offset from the neutral 10 minutes on the given day,
     *  in tenths of a minute. */
    private static int winterDayMinutesDeltaTenths(YearCalendar cal, int winterFirstDayOfYear, int dayOfYear) {
        int winterLastDayOfYear = winterFirstDayOfYear + cal.winterLengthDays - 1;
        int riseStartDay = winterFirstDayOfYear - cal.winterLeadInDays;
        int plateauStartDay = winterFirstDayOfYear + cal.winterPlateauStartDay - 1;
        int plateauEndDay = plateauStartDay + cal.winterPlateauLengthDays - 1;
        int fallEndDay = winterLastDayOfYear + cal.winterLagOutDays;
        // With the default 6 minutes this is (6 - 10) * 10 = -40 tenths, so the winter plateau is
        // a 6.0-minute day. Summer's 16 gives +60, a 16.0-minute day. Both tunables are static
        // finals, read once when this class initializes.
        int peakDeltaTenths = (WINTER_DAY_MINUTES - NEUTRAL_DAY_MINUTES) * 10;
        return SeasonCurve.pulseTenths(dayOfYear, riseStartDay, plateauStartDay, plateauEndDay, fallEndDay, peakDeltaTenths);
    }

    /** Summer's day-length offset from the neutral 10 minutes on the given day,
     *  in tenths of a minute. */
    private static int summerDayMinutesDeltaTenths(YearCalendar cal, int summerFirstDayOfYear, int dayOfYear) {
        int summerLastDayOfYear = summerFirstDayOfYear + cal.summerLengthDays - 1;
        int riseStartDay = summerFirstDayOfYear - cal.summerLeadInDays;
        int plateauStartDay = summerFirstDayOfYear + cal.summerPlateauStartDay - 1;
        int plateauEndDay = plateauStartDay + cal.summerPlateauLengthDays - 1;
        int fallEndDay = summerLastDayOfYear + cal.summerLagOutDays;
        int peakDeltaTenths = (SUMMER_DAY_MINUTES - NEUTRAL_DAY_MINUTES) * 10;
        return SeasonCurve.pulseTenths(dayOfYear, riseStartDay, plateauStartDay, plateauEndDay, fallEndDay, peakDeltaTenths);
    }

    /** The sum of winter's and summer's day-length offsets from one year's calendar. */
    private static int yearDayMinutesDeltaTenths(long worldSeed, long year, int dayOfYear) {
        YearCalendar cal = calendarForYear(worldSeed, year);
        int winterFirstDayOfYear = seasonStartDayOfYear(cal, Season.WINTER);
        int summerFirstDayOfYear = seasonStartDayOfYear(cal, Season.SUMMER);
        return winterDayMinutesDeltaTenths(cal, winterFirstDayOfYear, dayOfYear)
                + summerDayMinutesDeltaTenths(cal, summerFirstDayOfYear, dayOfYear);
    }

    /**
     * The day length in minutes for the given day, as a pure function of the
     * deterministic season calendar: the neutral 10 minutes plus this year's
     * offsets and the previous year's, taken at {@code dayOfYear + 144} so a
     * ramp running past the year's end carries into the next year.
     */
    public static double dayLengthMinutesFor(long worldSeed, long year, int dayOfYear) {
        // Winter is the last season, so its lag-out ramp, up to 12 days, runs past day 144. Asking
        // the previous year's calendar about day dayOfYear + 144 picks up that overhang at the
        // start of this year. Both calls always run; the curve alone decides whether a day falls
        // inside a ramp.
        int deltaTenths = yearDayMinutesDeltaTenths(worldSeed, year, dayOfYear)
                + yearDayMinutesDeltaTenths(worldSeed, year - 1, dayOfYear + YEAR_LENGTH_DAYS);
        // 100 tenths = the neutral 10-minute day.
        return (100 + deltaTenths) / 10.0;
    }

    /** Night is whatever the day doesn't use of the fixed 20-minute cycle. */
    public static double nightLengthMinutesFor(long worldSeed, long year, int dayOfYear) {
        return DAY_NIGHT_TOTAL_MINUTES - dayLengthMinutesFor(worldSeed, year, dayOfYear);
    }

    /** The day-segment clock rate for this day: exactly 1.0 at neutral, 0.5
     *  for a day twice as long. */
    public static float dayRateFor(long worldSeed, long year, int dayOfYear) {
        // VANILLA_SEGMENT_MINUTES is 10, so a 16-minute summer day runs at 10 / 16 = 0.625. Its
        // 4-minute night runs at 10 / 4 = 2.5.
        return (float) (VANILLA_SEGMENT_MINUTES / dayLengthMinutesFor(worldSeed, year, dayOfYear));
    }

    /** The night-segment counterpart of {@link #dayRateFor}. */
    public static float nightRateFor(long worldSeed, long year, int dayOfYear) {
        return (float) (VANILLA_SEGMENT_MINUTES / nightLengthMinutesFor(worldSeed, year, dayOfYear));
    }

    /** Segment-selecting convenience over {@link #dayRateFor} and {@link #nightRateFor}. */
    public static float rateFor(long worldSeed, long year, int dayOfYear, boolean daySegment) {
        return daySegment ? dayRateFor(worldSeed, year, dayOfYear) : nightRateFor(worldSeed, year, dayOfYear);
    }

    /**
     * The clock rate for the current tick, given the season and day within it.
     *
     * <p>Deterministic; never consumes stream state.
     */
    public static float rateForNow(long worldSeed, long year, Season season, int dayWithinSeason, long totalTicks) {
        YearCalendar calendar = calendarForYear(worldSeed, year);
        // dayWithinSeason is 1-based, hence the -1. Spring day 1 is day-of-year 1.
        int dayOfYear = seasonStartDayOfYear(calendar, season) + dayWithinSeason - 1;
        boolean daySegment = isDaySegment(totalTicks);
        return rateFor(worldSeed, year, dayOfYear, daySegment);
    }

    /**
     * Applies one unirrigated random tick's worth of "how dry is this farmland
     * right now" as a small extra loss, directly against moisture -- identity
     * in every season but summer, where the tuned multiplier applies.
     */
    public static int farmlandMoistureAfterUnirrigatedRandomTick(
            int moistureAfterVanillaDecrement, Season season) {
        if (season != Season.SUMMER) {
            return moistureAfterVanillaDecrement;
        }
        int multiplierHundredths =
                Tunables.i("farmland_dry_multiplier_summer", 200);

        // Only the part above 100 is extra loss, rounded to whole moisture levels: 200 loses 1,
        // 150 rounds 0.5 up to 1, and 120 loses 0.
        int extraLoss = Math.round((multiplierHundredths - 100) / 100f);
        // Moisture is clamped at 0 so the extra loss never drives it negative.
        return Math.max(0, moistureAfterVanillaDecrement - extraLoss);
    }

    /** The 10..20 freeze multiplier for this winter day. */
    public static int winterFreezeMultiplierForDay(long worldSeed, long year, int dayWithinWinter) {
        // Day and year are folded into one key passed in the year slot, so each winter day gets
        // its own roll under a single salt. The range size 11 gives 10..20 inclusive.
        long dayKey = year * YEAR_LENGTH_DAYS + dayWithinWinter;
        return 10 + rollRange(worldSeed, dayKey, SALT_WINTER_FREEZE_MULTIPLIER, 11);
    }

    /** Whether today's autumn fog roll came up, against the tuned chance. */
    public static boolean autumnFogRolledToday(long worldSeed, long year, int dayWithinAutumn) {
        int chancePercent =
                Tunables.i("autumnfog_chance_percent", 33);
        // As in the freeze roll, the per-day key stands in for the year. A roll of 0..99 below the
        // chance fires, so 33 means 33 of 100 outcomes.
        long dayKey = year * YEAR_LENGTH_DAYS + dayWithinAutumn;
        int roll = rollRange(worldSeed, dayKey, SALT_AUTUMN_FOG, 100);
        return roll < chancePercent;
    }

    /** Tomorrow's year and season-relative day, rolling over into the next
     *  year after its last day. Still pure and seed-deterministic. */
    public static final class TomorrowSeasonDay {
        public final long year;
        public final SeasonDay day;

        private TomorrowSeasonDay(long year, SeasonDay day) {
            this.year = year;
            this.day = day;
        }
    }

    public static TomorrowSeasonDay tomorrowSeasonDay(
            long worldSeed, long year, Season season, int dayWithinSeason) {
        YearCalendar calendar = calendarForYear(worldSeed, year);
        int dayOfYear = seasonStartDayOfYear(calendar, season) + dayWithinSeason - 1;
        int tomorrowDayOfYear = dayOfYear + 1;
        long tomorrowYear = year;
        // The year is always exactly 144 days, so only day 145 rolls over, to day 1 of the next
        // year.
        if (tomorrowDayOfYear > YEAR_LENGTH_DAYS) {
            tomorrowDayOfYear = 1;
            tomorrowYear = year + 1;
        }
        // The same year's calendar is reused rather than rolled again. It would be identical,
        // since calendarForYear is deterministic.
        YearCalendar tomorrowCalendar = tomorrowYear == year
                ? calendar
                : calendarForYear(worldSeed, tomorrowYear);
        SeasonDay tomorrow = dayWithinSeason(
                tomorrowCalendar.springLengthDays, tomorrowCalendar.summerLengthDays,
                tomorrowCalendar.autumnLengthDays, tomorrowCalendar.winterLengthDays,
                tomorrowDayOfYear);
        return new TomorrowSeasonDay(tomorrowYear, tomorrow);
    }

    /** The crop growth multiplier in hundredths: in spring it ramps linearly
     *  from the edge value on day 1 to the peak on the last day; 100 otherwise. */
    public static int cropGrowthMultiplierHundredths(Season season, int dayWithinSeason,
                                                     int springLengthDaysThisYear) {
        if (season != Season.SPRING || springLengthDaysThisYear <= 0) {
            return 100;
        }
        int edgeHundredths =
                Math.max(100, Tunables.i("crop_growth_edge_multiplier", 200));
        int peakHundredths =
                Math.max(100, Tunables.i("crop_growth_peak_multiplier", 400));
        // A one-day spring would make the denominator below zero, so it returns the edge value
        // directly.
        if (springLengthDaysThisYear == 1) {
            return edgeHundredths;
        }
        // Out-of-range days are clamped, so day 0 reads as the edge and days past spring's end
        // read as the peak.
        int day = Math.max(1, Math.min(dayWithinSeason, springLengthDaysThisYear));
        // The product is taken in long to keep (peak - edge) * (day - 1) from overflowing int. For
        // example, with edge 200, peak 400 and a 37-day spring, day 19 gives 200 + 200 * 18 / 36 =
        // 300.
        long numerator = (long) (peakHundredths - edgeHundredths) * (day - 1);
        long denominator = springLengthDaysThisYear - 1L;
        return edgeHundredths + (int) (numerator / denominator);
    }

    /** Fractional growth acceleration spends integer replay only: hundredths
     *  above neutral buy whole steps immediately and one bonus step on a
     *  thousandth-resolution roll. Below neutral rounds to zero, never to
     *  a penalty. */
    public static int extraStepsThisTick(int multiplierHundredths, int rollThousandths) {
        if (multiplierHundredths <= 100) return 0;
        int extraHundredths = multiplierHundredths - 100;
        int guaranteedExtraSteps = extraHundredths / 100;
        int fractionalHundredths = extraHundredths % 100;
        // rollThousandths is compared against the fraction scaled to thousandths. For example, a
        // multiplier of 250 gives extra 150, so 1 guaranteed step, plus a bonus step when the roll
        // is below 500.
        boolean bonusStep = rollThousandths < fractionalHundredths * 10;
        return guaranteedExtraSteps + (bonusStep ? 1 : 0);
    }

    /** Divides a vanilla random growth bound by the multiplier. The result is
     *  never below 1. */
    public static int dividedGrowthBound(int vanillaBound, int multiplierHundredths) {
        if (multiplierHundredths == 100) return vanillaBound;
        // For example, a bound of 25 at multiplier 400 gives round(6.25) = 6. The floor of 1 keeps
        // the result a valid bound even for very large multipliers.
        int divided = Math.round(vanillaBound * 100f / multiplierHundredths);
        return Math.max(1, divided);
    }

    /** Multiplies a vanilla gate bound by the multiplier. The result is never
     *  below 1. */
    public static int multipliedGateBound(int vanillaBound, int multiplierHundredths) {
        if (multiplierHundredths == 100) return vanillaBound;
        // For example, a bound of 5 at 300 gives 15.
        int multiplied = Math.round(vanillaBound * multiplierHundredths / 100f);
        return Math.max(1, multiplied);
    }

    /** The arrival buff's duration, read from its tunable. */
    public static int arrivalBuffDurationTicks() {
        return Tunables.i("arrivalbuff_duration_seconds", 2400);
    }

    public static int arrivalBuffCooldownTicks() {
        return Tunables.i("arrivalbuff_cooldown_seconds", 36_000);
    }

    /** The arrival buff's strength, as a percentage (tunable). */
    public static int arrivalBuffStrengthPercent() {
        return Tunables.i("arrivalbuff_strength_percent", 100);
    }

    /** Active for the buff duration after it was triggered. A negative
     *  {@code triggeredAtTick} means it was never triggered. */
    public static boolean arrivalBuffIsActive(int currentTick, int triggeredAtTick) {
        if (triggeredAtTick < 0) return false;
        int elapsed = currentTick - triggeredAtTick;
        // A trigger tick later than the current tick gives a negative elapsed and counts as
        // inactive.
        return elapsed >= 0 && elapsed < arrivalBuffDurationTicks();
    }

    public static boolean arrivalBuffCanTrigger(int currentTick, int triggeredAtTick) {
        if (triggeredAtTick < 0) return true;
        int elapsed = currentTick - triggeredAtTick;
        // A negative elapsed allows an immediate re-trigger instead of waiting out the cooldown.
        return elapsed < 0 || elapsed >= arrivalBuffCooldownTicks();
    }

    /** Scales a vanilla growth probability by the multiplier, capped at 1. */
    public static double scaledGrowProbability(double vanillaProbability, int multiplierHundredths) {
        if (multiplierHundredths == 100) return vanillaProbability;
        double scaled = vanillaProbability * multiplierHundredths / 100.0;
        return Math.min(1.0, scaled);
    }

    public static final String[] AUTUMN_LOOT_TABLE_IDS = {
            // --- season-fit crop/foraging drops ---
            "minecraft:blocks/wheat", "minecraft:blocks/carrots", "minecraft:blocks/potatoes",
            "minecraft:blocks/beetroots", "minecraft:blocks/pumpkin", "minecraft:blocks/melon",
            "minecraft:blocks/oak_leaves", "minecraft:blocks/spruce_leaves", "minecraft:blocks/birch_leaves",
            "minecraft:blocks/jungle_leaves", "minecraft:blocks/acacia_leaves", "minecraft:blocks/dark_oak_leaves",
            "minecraft:blocks/mangrove_leaves", "minecraft:blocks/cherry_leaves", "minecraft:blocks/pale_oak_leaves",
            "minecraft:blocks/azalea_leaves", "minecraft:blocks/flowering_azalea_leaves",
            "minecraft:blocks/sweet_berry_bush",
            "minecraft:blocks/cave_vines", "minecraft:blocks/cave_vines_plant",
            "minecraft:harvest/sweet_berry_bush",
            "minecraft:harvest/cave_vine",
            "minecraft:blocks/brown_mushroom", "minecraft:blocks/red_mushroom",
            "minecraft:harvest/beehive",
            // --- harvested livestock + their byproducts ---
            "minecraft:shearing/sheep",
            "minecraft:entities/armadillo",
            "minecraft:entities/axolotl", "minecraft:entities/camel", "minecraft:entities/chicken",
            "minecraft:entities/cow", "minecraft:entities/mooshroom", "minecraft:entities/donkey", "minecraft:entities/horse",
            "minecraft:entities/llama", "minecraft:entities/mule", "minecraft:entities/trader_llama",
            "minecraft:entities/cat", "minecraft:entities/ocelot", "minecraft:entities/fox", "minecraft:entities/frog",
            "minecraft:entities/goat", "minecraft:entities/happy_ghast", "minecraft:entities/panda",
            "minecraft:entities/parrot", "minecraft:entities/pig", "minecraft:entities/rabbit", "minecraft:entities/sheep",
            "minecraft:entities/sniffer", "minecraft:entities/nautilus",
    };

    /** Whether a loot table id is one of the exact ids autumn multiplies. */
    public static boolean isAutumnLootTable(String lootTableId) {
        for (String id : AUTUMN_LOOT_TABLE_IDS) {
            // Matching is exact string equality, so a null id never matches.
            if (id.equals(lootTableId)) return true;
        }
        return false;
    }

    /** Maps a raw roll onto the tuned range [min, max], swapping the bounds
     *  if they are reversed. */
    public static int autumnLootMultiplier(int rawRoll) {
        int min = Tunables.i("autumn_loot_roll_min", 2);
        int max = Tunables.i("autumn_loot_roll_max", 6);
        if (max < min) {
            int swap = min;
            min = max;
            max = swap;
        }
        int span = (max - min) + 1;
        // floorMod keeps negative raw rolls in range. With the defaults 2..6, span 5 maps any roll
        // onto 2, 3, 4, 5 or 6.
        return min + Math.floorMod(rawRoll, span);
    }

    /** Splits one multiplied loot amount into full max-stack-sized entries plus
     *  one remainder. A degenerate max-stack (zero or negative) falls back to 1;
     *  a non-positive total yields no stacks. */
    public static int[] splitIntoStacks(int totalCount, int maxStackSize) {
        // The fallback is applied before the count check, so no division by zero is possible
        // below.
        int safeMax = maxStackSize <= 0 ? 1 : maxStackSize;
        if (totalCount <= 0) {
            return new int[0];
        }
        int fullStacks = totalCount / safeMax;
        int remainder = totalCount % safeMax;
        // For example, 130 at a stack size of 64 gives [64, 64, 2]. An exact multiple adds no
        // empty trailing entry.
        int resultSize = remainder > 0 ? fullStacks + 1 : fullStacks;
        int[] result = new int[resultSize];
        for (int i = 0; i < fullStacks; i++) {
            result[i] = safeMax;
        }
        if (remainder > 0) {
            result[fullStacks] = remainder;
        }
        return result;
    }

    /** The spring breeding multiplier in hundredths, read from its tunable at
     *  call time. */
    public static int breedingMultiplierHundredths() {
        return Tunables.i("breeding_multiplier_spring", 300);
    }

    /** Multipliers below 100 count as 100. */
    private static int effectiveBreedingMultiplierHundredths(int rawHundredths) {
        // A multiplier below 100 therefore never slows spring breeding below vanilla.
        return rawHundredths < 100 ? 100 : rawHundredths;
    }

    /** Multiplies a vanilla breeding tick count by the effective multiplier. */
    public static int springMultipliedBreedingTicks(int vanillaTicks, int multiplierHundredths) {
        int effective = effectiveBreedingMultiplierHundredths(multiplierHundredths);
        // For example, 300 turns 6000 ticks into 18000, and springDividedBreedingTicks turns them
        // into 2000.
        return (int) Math.round(vanillaTicks * (effective / 100.0));
    }

    /** Divides a vanilla breeding tick count by the effective multiplier. */
    public static int springDividedBreedingTicks(int vanillaTicks, int multiplierHundredths) {
        int effective = effectiveBreedingMultiplierHundredths(multiplierHundredths);
        return (int) Math.round(vanillaTicks * 100.0 / effective);
    }
}
