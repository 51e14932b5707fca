/*
 * At the end of every server tick, sets the overworld clock rate for the current season day and
 * day/night segment. The rate comes through a shared cache, so SeasonTuning.rateForNow runs only
 * when year, season, day or segment changes. Nothing is changed when no season day is known or the
 * overworld clock is not registered.
 */
package tv.cylavio.vitals.season;

import java.util.Optional;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.Holder;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;

public final class DayLengthController {
    /**
     * One cache for the whole server, filled only from the overworld.
     */
    private static final DayLengthRateCache RATE_CACHE = new DayLengthRateCache();

    private DayLengthController() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(DayLengthController::onEndServerTick);
    }

    private static void onEndServerTick(MinecraftServer server) {
        applyTodaysRate(server.overworld());
    }

    private static void applyTodaysRate(ServerLevel level) {
        Optional<SeasonTuning.SeasonDay> current = SeasonState.currentSeasonDay(level);
        if (current.isEmpty()) return;

        Optional<? extends Holder<WorldClock>> clockHolder =
                level.registryAccess().get(WorldClocks.OVERWORLD);
        if (clockHolder.isEmpty()) return;

        // A missing year is treated as 0, both in the cache key and in the rate roll.
        long year = SeasonState.currentYear(level).orElse(0L);
        SeasonTuning.SeasonDay day = current.get();
        Holder<WorldClock> holder = clockHolder.get();
        ServerClockManager clockManager = level.clockManager();
        long totalTicks = clockManager.getTotalTicks(holder);
        boolean daySegment = SeasonTuning.isDaySegment(totalTicks);

        // The supplier runs only on a cache miss and uses this tick's total ticks.
        float rate = RATE_CACHE.rateFor(year, day.season, day.dayWithinSeason, daySegment,
                () -> SeasonTuning.rateForNow(level.getSeed(), year, day.season,
                        day.dayWithinSeason, totalTicks));

        // Applied every tick, even when the cache returned the stored rate.
        clockManager.setRate(holder, rate);
    }
}
