/*
 * Keeps a level's blizzard schedule as saved data: the anchored year, the last winter slice that
 * fired, when the running storm's warning began and how long it lasts, and whether the storm owns
 * the world rain. tick starts a storm when the next slice is due and the calm gap has passed.
 * syncWorldWeather forces rain only during the full-force phase and releases it afterwards. The
 * read methods derive the phase from elapsed game time.
 */
package tv.cylavio.vitals.season;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.minecraft.world.level.saveddata.WeatherData;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.config.Tunables;

public final class BlizzardState extends SavedData {

    /**
     * No real year matches this value, so the first winter that is seen resets lastFiredIndex.
     */
    private static final long UNANCHORED_YEAR = Long.MIN_VALUE;
    private static final int NO_SLICE_FIRED = -1;
    /**
     * The start time stays set after a storm ends, and tick keeps using it to measure the calm
     * gap. Only stopAndClear restores it to this value.
     */
    private static final long NOT_RUNNING = Long.MIN_VALUE;

    /**
     * The rain ownership flag is optional and defaults to false when it is absent from the saved
     * data.
     */
    private static final Codec<BlizzardState> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            Codec.LONG.fieldOf("year").forGetter(s -> s.year),
            Codec.INT.fieldOf("last_fired_index").forGetter(s -> s.lastFiredIndex),
            Codec.LONG.fieldOf("running_warning_start_game_time").forGetter(s -> s.runningWarningStartGameTime),
            Codec.INT.fieldOf("running_duration_ticks").forGetter(s -> s.runningDurationTicks),
            Codec.BOOL.optionalFieldOf("weather_owned_by_storm", false).forGetter(s -> s.weatherOwnedByStorm)
    ).apply(inst, BlizzardState::new));

    public static final SavedDataType<BlizzardState> TYPE =
            new SavedDataType<>(
                    DktVitals.id("blizzard_state"),
                    () -> new BlizzardState(UNANCHORED_YEAR, NO_SLICE_FIRED, NOT_RUNNING, 0, false),
                    CODEC,
                    DataFixTypes.SAVED_DATA_WANDERING_TRADER
            );

    private long year;
    private int lastFiredIndex;
    private long runningWarningStartGameTime;
    private int runningDurationTicks;
    private boolean weatherOwnedByStorm;

    private BlizzardState(long year, int lastFiredIndex, long runningWarningStartGameTime,
                          int runningDurationTicks, boolean weatherOwnedByStorm) {
        this.year = year;
        this.lastFiredIndex = lastFiredIndex;
        this.runningWarningStartGameTime = runningWarningStartGameTime;
        this.runningDurationTicks = runningDurationTicks;
        this.weatherOwnedByStorm = weatherOwnedByStorm;
    }

    private static BlizzardState of(ServerLevel level) {
        return level.getDataStorage().computeIfAbsent(TYPE);
    }

    /**
     * PHASE_NONE means no storm running or the storm is over.
     */
    public static int currentPhaseCode(ServerLevel level) {
        BlizzardState s = of(level);
        if (s.runningWarningStartGameTime == NOT_RUNNING) return BlizzardTuning.PHASE_NONE;
        // The phase comes from the game time elapsed since the warning began, measured against the
        // warning length and duration. No phase counter is stored.
        long elapsed = level.getGameTime() - s.runningWarningStartGameTime;
        int warningTicks = Tunables.i("blizzard_warning_seconds", BlizzardTuning.DEFAULT_WARNING_TICKS);
        return BlizzardTuning.phaseCode(elapsed, warningTicks, s.runningDurationTicks);
    }

    public static int lastFiredIndex(ServerLevel level) {
        return of(level).lastFiredIndex;
    }

    public static long anchoredYear(ServerLevel level) {
        return of(level).year;
    }

    public static float currentPhaseFraction(ServerLevel level) {
        BlizzardState s = of(level);
        if (s.runningWarningStartGameTime == NOT_RUNNING) return 0f;
        long elapsed = level.getGameTime() - s.runningWarningStartGameTime;
        int warningTicks = Tunables.i("blizzard_warning_seconds", BlizzardTuning.DEFAULT_WARNING_TICKS);
        return BlizzardTuning.payloadPhaseFraction(elapsed, warningTicks, s.runningDurationTicks);
    }

    public static void tick(ServerLevel level) {
        BlizzardState s = of(level);
        int warningTicks = Tunables.i("blizzard_warning_seconds", BlizzardTuning.DEFAULT_WARNING_TICKS);
        // Only one storm runs at a time: while the current one is in any phase, nothing new is
        // scheduled.
        if (s.runningWarningStartGameTime != NOT_RUNNING) {
            long elapsedSinceStart = level.getGameTime() - s.runningWarningStartGameTime;
            if (BlizzardTuning.phaseCode(elapsedSinceStart, warningTicks, s.runningDurationTicks)
                    != BlizzardTuning.PHASE_NONE) return;
        }
        var current = SeasonState.currentSeasonDay(level);
        if (current.isEmpty() || current.get().season != SeasonTuning.Season.WINTER) return;
        long year = SeasonState.currentYear(level).orElse(0L);
        // A new year resets lastFiredIndex so the slice search starts again. A missing year counts
        // as 0.
        if (year != s.year) {
            s.year = year;
            s.lastFiredIndex = NO_SLICE_FIRED;
            s.setDirty();
        }
        int minCalmTicks = Tunables.i("blizzard_min_calm_seconds", 6000);
        if (s.runningWarningStartGameTime != NOT_RUNNING) {
            // The next storm needs the full calm gap after the previous one ends. For example,
            // start 1000, warning 600, duration 2400 and calm 6000 allow nothing before game time
            // 10000.
            long previousEndGameTime = s.runningWarningStartGameTime + warningTicks + s.runningDurationTicks;
            if (level.getGameTime() < previousEndGameTime + minCalmTicks) return;
        }
        int winterLengthDays = SeasonState.winterLengthDaysThisYear(level, current.get().season);
        long seed = level.getSeed();
        int stormCount = BlizzardTuning.stormCountForWinter(seed, year, winterLengthDays);
        long skyTicksIntoWinter = SeasonState.skyTicksIntoWinter(level);
        int candidate = BlizzardTuning.findDueSliceIndex(
                seed, year, winterLengthDays, stormCount,
                s.lastFiredIndex, skyTicksIntoWinter,
                warningTicks, minCalmTicks);
        // A value of -1 means no slice is due yet.
        if (candidate == -1) return;
        long sliceStart = BlizzardTuning.sliceBoundarySkyTick(winterLengthDays, stormCount, candidate);
        long sliceEnd = BlizzardTuning.sliceBoundarySkyTick(winterLengthDays, stormCount, candidate + 1);
        int rolledDuration = BlizzardTuning.rolledDurationTicks(seed, year, candidate);
        // The rolled duration is fitted to the slice length, the warning length and the calm gap.
        int fittedDuration = BlizzardTuning.fitDurationTicks(sliceEnd - sliceStart, warningTicks, rolledDuration, minCalmTicks);
        s.lastFiredIndex = candidate;
        // The warning phase starts at the current game time, and setDirty makes sure the change is
        // saved.
        s.runningWarningStartGameTime = level.getGameTime();
        s.runningDurationTicks = fittedDuration;
        s.setDirty();
    }

    /**
     * Starts a storm right away at the configured maximum duration. This bypasses the slice
     * schedule and leaves year and lastFiredIndex unchanged.
     */
    public static void startNow(ServerLevel level) {
        BlizzardState s = of(level);
        s.runningWarningStartGameTime = level.getGameTime();
        s.runningDurationTicks = Tunables.i("blizzard_duration_max_seconds", 36000);
        s.setDirty();
    }

    public static void stopAndClear(ServerLevel level) {
        BlizzardState s = of(level);
        // Rain that the storm claimed is stopped as well.
        endStormWeatherIfOwned(s, level.getWeatherData());
        s.runningWarningStartGameTime = NOT_RUNNING;
        s.runningDurationTicks = 0;
        s.setDirty();
    }

    public static void syncWorldWeather(ServerLevel level) {
        BlizzardState s = of(level);
        if (s.runningWarningStartGameTime == NOT_RUNNING) return;
        WeatherData weather = level.getWeatherData();
        int warningTicks = Tunables.i("blizzard_warning_seconds", BlizzardTuning.DEFAULT_WARNING_TICKS);
        long elapsed = level.getGameTime() - s.runningWarningStartGameTime;
        int phase = BlizzardTuning.phaseCode(elapsed, warningTicks, s.runningDurationTicks);
        // Only the full-force phase drives world weather
        if (phase != BlizzardTuning.PHASE_FULL_FORCE) {
            // During the warning phase and after the storm, this releases rain only if the storm
            // had claimed it.
            endStormWeatherIfOwned(s, weather);
            return;
        }
        int clear = BlizzardTuning.clearWeatherDecision(weather.getClearWeatherTime(), s.weatherOwnedByStorm);
        // CLEAR_CEDE means the storm must leave world weather alone; CLEAR_OVERRIDE means clear
        // weather must be cancelled first.
        if (clear == BlizzardTuning.CLEAR_CEDE) return;
        if (clear == BlizzardTuning.CLEAR_OVERRIDE) {
            weather.setClearWeatherTime(0);
        }
        long remaining = BlizzardTuning.remainingFullForceTicks(elapsed, warningTicks, s.runningDurationTicks);
        // Rain is started when it is absent, or when weatherNeedsTopUp flags the rain timer. The
        // timer is then set to the full-force ticks left, at least 1.
        if (!weather.isRaining() || BlizzardTuning.weatherNeedsTopUp(weather.getRainTime(), remaining)) {
            weather.setRaining(true);
            weather.setRainTime((int) Math.max(1L, remaining));
        }
        // Ownership is claimed on every full-force call, and the data is marked dirty each time.
        s.weatherOwnedByStorm = true;
        s.setDirty();
    }

    private static void endStormWeatherIfOwned(BlizzardState s,
                                               WeatherData weather) {
        // Weather the storm never claimed is left untouched, so natural rain is not cut off.
        if (!s.weatherOwnedByStorm) return;
        weather.setRaining(false);
        weather.setRainTime(0);
        s.weatherOwnedByStorm = false;
        s.setDirty();
    }
}
