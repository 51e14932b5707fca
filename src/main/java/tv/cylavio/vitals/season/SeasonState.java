package tv.cylavio.vitals.season;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

import tv.cylavio.vitals.DktVitals;

/**
 * Per-world season state. Owns the {@link #seasonAnchorDay} the calendar reads as day zero,
 * and the per-tick memo on the {@link SeasonDayTickCache} that resolves "today's season" once
 * per tick. Calendar arithmetic lives in {@link SeasonTuning}, seasonal-offset blending in
 * {@link SeasonCurve}; this class is the persisted state plus the read/write entry points the
 * rest of the mod calls through.
 *
 * Anchor lifecycle:
 *
 * The anchor is a single long recording the world-day at calendar day zero and is captured
 * on the first read after the world is created (see {@link #ensureAnchored}). Days are counted
 * from the overworld clock time, so the day-of-year counter advances each time the world passes
 * a day boundary. The anchor only moves when an admin command places it elsewhere (see
 * {@link #setSeason} / {@link #skipToNextSeason}). Persisted as {@code season_anchor_day} with
 * the {@link Long#MIN_VALUE} sentinel as the "not yet anchored" marker.
 */
public final class SeasonState extends SavedData {
    /**
     * Long.MIN_VALUE serves as the "not yet anchored" marker; a real anchor never equals it, since
     * world-days come from floorDiv of the clock by 24000.
     */
    private static final long UNANCHORED = Long.MIN_VALUE;

    private static final Codec<SeasonState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.LONG.fieldOf("season_anchor_day").forGetter(s -> s.seasonAnchorDay)
    ).apply(instance, SeasonState::new));

    /**
     * A fresh world gets an unanchored state, so the anchor is taken on the first read rather than
     * at creation time.
     */
    public static final SavedDataType<SeasonState> TYPE = new SavedDataType<>(
        DktVitals.id("season_state"),
        () -> new SeasonState(UNANCHORED),
        CODEC,
        DataFixTypes.SAVED_DATA_WANDERING_TRADER
    );

    /**
     * World-day at calendar day zero; {@link #ensureAnchored} fills this in on first read.
     * Not {@code final} so {@link #setAnchorDay} can rewrite it when admin commands like
     * {@link #skipToNextSeason} / {@link #setSeason} pick a new anchor day. Every derived lookup
     * ({@link #currentSeasonDay}, {@link #currentYear}, etc.) reads it relative to the current
     * world-day.
     */
    private long seasonAnchorDay;

    /**
     * Not part of the codec, so the memo starts empty after every load and is never persisted.
     */
    private final SeasonDayTickCache dayTickCache = new SeasonDayTickCache();

    private SeasonState(long seasonAnchorDay) {
        this.seasonAnchorDay = seasonAnchorDay;
    }

    /**
     * Returns today's {@link SeasonTuning.SeasonDay} for the given level, or empty in
     * dimensions where seasons do not apply. Short-circuits via {@link SeasonDayTickCache}
     * so repeated lookups within the same game tick reuse the cached day.
     *
     * Day-of-year is derived from the world-day delta since {@link #seasonAnchorDay}, then run
     * through the per-year calendar lookup.
     */
    public static Optional<SeasonTuning.SeasonDay> currentSeasonDay(ServerLevel level) {
        if (!hasSeasons(level)) {
            return Optional.empty();
        }
        SeasonState state = level.getDataStorage().computeIfAbsent(TYPE);
        long gameTime = level.getGameTime();
        // A cache hit returns before ensureAnchored, which holds only because a day is cached
        // after the state has already been anchored.
        if (state.dayTickCache.isFreshFor(gameTime)) {
            // The cached day may be null, so a hit can still yield empty.
            return Optional.ofNullable(state.dayTickCache.cachedDay());
        }
        // The world-day is captured once, outside the lambda, so the anchor check and the
        // elapsed-day math both see the same day.
        long currentWorldDay = currentWorldDay(level);
        state.ensureAnchored(currentWorldDay);
        SeasonTuning.SeasonDay day = state.dayTickCache.dayFor(gameTime, () -> {
            // elapsedDays goes negative when an admin jump places the anchor after today; the
            // SeasonTuning helpers must accept that case.
            long elapsedDays = currentWorldDay - state.seasonAnchorDay;
            long year = SeasonTuning.yearForElapsedDays(elapsedDays);
            int dayOfYear = SeasonTuning.dayOfYearForElapsedDays(elapsedDays);
            SeasonTuning.YearCalendar calendar = SeasonTuning.calendarForYear(level.getSeed(), year);
            return SeasonTuning.dayWithinSeason(calendar.springLengthDays, calendar.summerLengthDays, calendar.autumnLengthDays, calendar.winterLengthDays, dayOfYear);
        });
        return Optional.ofNullable(day);
    }

    /**
     * Returns the current seasonal offset in tenths for the given level, or {@code 0} in
     * dimensions where seasons do not apply. Derives the year and day-of-year from the anchor
     * and hands them with the seed to {@link SeasonCurve#seasonOffsetTenths}.
     */
    public static int currentSeasonOffsetTenths(ServerLevel level) {
        if (!hasSeasons(level)) {
            return 0;
        }
        SeasonState state = level.getDataStorage().computeIfAbsent(TYPE);
        long currentWorldDay = currentWorldDay(level);
        state.ensureAnchored(currentWorldDay);
        long elapsedDays = currentWorldDay - state.seasonAnchorDay;
        long year = SeasonTuning.yearForElapsedDays(elapsedDays);
        int dayOfYear = SeasonTuning.dayOfYearForElapsedDays(elapsedDays);
        return SeasonCurve.seasonOffsetTenths(level.getSeed(), year, dayOfYear);
    }

    /**
     * Returns the in-game year number for the current world-day, or empty in dimensions where
     * seasons do not apply. Derived from the days elapsed since {@link #seasonAnchorDay}.
     */
    public static Optional<Long> currentYear(ServerLevel level) {
        if (!hasSeasons(level)) {
            return Optional.empty();
        }
        SeasonState state = level.getDataStorage().computeIfAbsent(TYPE);
        long currentWorldDay = currentWorldDay(level);
        state.ensureAnchored(currentWorldDay);
        long elapsedDays = currentWorldDay - state.seasonAnchorDay;
        return Optional.of(SeasonTuning.yearForElapsedDays(elapsedDays));
    }

    /**
     * Returns 0 unless the season passed in is autumn. Outside seasonal dimensions the year falls
     * back to 0, so the lengths come from year 0's calendar.
     */
    public static int autumnLengthDaysThisYear(ServerLevel level, SeasonTuning.Season season) {
        if (season != SeasonTuning.Season.AUTUMN) {
            return 0;
        }
        long year = currentYear(level).orElse(0L);
        return SeasonTuning.calendarForYear(level.getSeed(), year).autumnLengthDays;
    }

    public static int springLengthDaysThisYear(ServerLevel level, SeasonTuning.Season season) {
        if (season != SeasonTuning.Season.SPRING) {
            return 0;
        }
        long year = currentYear(level).orElse(0L);
        return SeasonTuning.calendarForYear(level.getSeed(), year).springLengthDays;
    }

    public static int winterLengthDaysThisYear(ServerLevel level, SeasonTuning.Season season) {
        if (season != SeasonTuning.Season.WINTER) {
            return 0;
        }
        long year = currentYear(level).orElse(0L);
        return SeasonTuning.calendarForYear(level.getSeed(), year).winterLengthDays;
    }

    /**
     * Returns raw ticks elapsed since the first day of this year's winter:
     * (days into winter * 24000) + ticks within the current day. The first day of winter reads
     * 0..23999; days before winter starts give a negative result.
     *
     * The within-day tick is read straight from the overworld clock time.
     */
    public static long skyTicksIntoWinter(ServerLevel level) {
        // Unlike the other readers this method skips the hasSeasons check, so it also anchors and
        // computes in dimensions without seasons.
        SeasonState state = level.getDataStorage().computeIfAbsent(TYPE);
        long currentWorldDay = currentWorldDay(level);
        state.ensureAnchored(currentWorldDay);
        long elapsedDays = currentWorldDay - state.seasonAnchorDay;
        long year = SeasonTuning.yearForElapsedDays(elapsedDays);
        // Cache the calendar once: all three lengths below describe the same year by construction.
        SeasonTuning.YearCalendar calendar = SeasonTuning.calendarForYear(level.getSeed(), year);
        // Absolute elapsed-days at the first day of winter, so the per-day delta below is measured from it.
        int winterFirstDayOfYear = calendar.springLengthDays + calendar.summerLengthDays + calendar.autumnLengthDays + 1;
        // A year spans 144 days, so year Y starts at elapsed day Y*144. For example, with spring,
        // summer and autumn at 36 days each, winter's first day is day-of-year 109, which in year
        // 2 is elapsed day 288 + 108 = 396.
        long winterFirstElapsedDays = year * SeasonTuning.YEAR_LENGTH_DAYS + (winterFirstDayOfYear - 1);
        long winterFirstWorldDay = state.seasonAnchorDay + winterFirstElapsedDays;
        long daysIntoWinter = currentWorldDay - winterFirstWorldDay;
        // floorMod keeps the within-day tick in 0..23999 even when the clock is negative.
        long ticksWithinDay = Math.floorMod(level.getOverworldClockTime(), SeasonTuning.TICKS_PER_DAY_NIGHT_CYCLE);
        // Example: two days into winter at clock tick 6000 gives 2*24000 + 6000 = 54000.
        return (daysIntoWinter * SeasonTuning.TICKS_PER_DAY_NIGHT_CYCLE) + ticksWithinDay;
    }

    /**
     * Admin lever: move the anchor so today is the first day of {@code targetSeason} in the
     * current year.
     */
    public static void setSeason(ServerLevel level, SeasonTuning.Season targetSeason) {
        placeAnchorAtSeasonStart(level, targetSeason, false);
    }

    /**
     * Admin lever: move the anchor to the start of the season after the current one. Wrapping
     * from the last season back to the first rolls into the next year.
     */
    public static void skipToNextSeason(ServerLevel level) {
        // Outside seasonal dimensions the current season reads as spring, so the skip targets the
        // season after spring.
        SeasonTuning.Season current = currentSeasonDay(level).map(day -> day.season).orElse(SeasonTuning.Season.SPRING);
        SeasonTuning.Season next = SeasonTuning.nextSeason(current);
        // The next season has an equal or lower ordinal only when it wraps around, which moves the
        // target into the following year.
        boolean rollsIntoNextYear = next.ordinal() <= current.ordinal();
        placeAnchorAtSeasonStart(level, next, rollsIntoNextYear);
    }

    /**
     * Shared anchor-jump core for the two admin levers above. Derives the current year (or the
     * next one when {@code nextYear} is set), asks the calendar for the target season's starting
     * day-of-year and places the anchor so today lands on that day.
     */
    private static void placeAnchorAtSeasonStart(ServerLevel level, SeasonTuning.Season targetSeason, boolean nextYear) {
        SeasonState state = level.getDataStorage().computeIfAbsent(TYPE);
        long currentWorldDay = currentWorldDay(level);
        state.ensureAnchored(currentWorldDay);
        long elapsedDays = currentWorldDay - state.seasonAnchorDay;
        long year = SeasonTuning.yearForElapsedDays(elapsedDays) + (nextYear ? 1 : 0);
        SeasonTuning.YearCalendar calendar = SeasonTuning.calendarForYear(level.getSeed(), year);
        int targetDayOfYear = SeasonTuning.seasonStartDayOfYear(calendar, targetSeason);
        // Same 144-day year layout as skyTicksIntoWinter. The anchor is set so that today's
        // elapsed days equal targetElapsedDays, which lands today on targetDayOfYear.
        long targetElapsedDays = year * SeasonTuning.YEAR_LENGTH_DAYS + (targetDayOfYear - 1);
        // Goes through setAnchorDay rather than a plain field write, so the tick cache is
        // invalidated and a lookup in the same tick cannot return the old season.
        state.setAnchorDay(currentWorldDay - targetElapsedDays);
        // Stop and clear the blizzard state so it does not carry over into the new season.
        BlizzardState.stopAndClear(level);
    }

    private static long currentWorldDay(ServerLevel level) {
        // floorDiv rounds toward negative infinity, so a negative clock maps to the earlier day
        // instead of day 0.
        return Math.floorDiv(level.getOverworldClockTime(), SeasonTuning.TICKS_PER_DAY_NIGHT_CYCLE);
    }

    private static boolean hasSeasons(ServerLevel level) {
        return SeasonTuning.dimensionHasSeasons(level.dimension().identifier().toString());
    }

    /**
     * Captures {@code currentWorldDay} as calendar day zero on the first read after this world
     * is created, and marks the state dirty so the anchor is saved.
     */
    private void ensureAnchored(long currentWorldDay) {
        if (seasonAnchorDay == UNANCHORED) {
            seasonAnchorDay = currentWorldDay;
            // Without setDirty the captured anchor would not be saved, and the next load would
            // re-anchor at a different day.
            setDirty();
        }
    }

    /**
     * Direct anchor write for admin commands like {@link #skipToNextSeason} / {@link #setSeason}.
     * Invalidates the day-tick cache so the next lookup reflects the new anchor and marks the
     * state dirty.
     */
    private void setAnchorDay(long anchorDay) {
        this.seasonAnchorDay = anchorDay;
        dayTickCache.invalidate();
        setDirty();
    }
}
