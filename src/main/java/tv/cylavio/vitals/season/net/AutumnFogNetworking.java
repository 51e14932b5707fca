package tv.cylavio.vitals.season.net;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;

import tv.cylavio.vitals.season.AutumnFogCurve;
import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.season.SeasonTuning;

/** Server-side fog push: polls each online player once a second and sends the fog flag when it changes. */
public final class AutumnFogNetworking {
    private AutumnFogNetworking() {}

    /** Last fog flag sent to each player; a packet only goes out when the flag changes. */
    private static final Map<UUID, Boolean> LAST_SENT = new HashMap<>();

    public static void register() {
        // Registration must happen once per run, before any payload is sent; sending an
        // unregistered type fails on the server.
        PayloadTypeRegistry.clientboundPlay().register(AutumnFogPayload.TYPE, AutumnFogPayload.CODEC);

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                tickPlayer(player);
            }
        });

        // Dropping the entry on disconnect means a rejoining player has no previous flag and gets
        // a fresh packet on their first poll.
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                LAST_SENT.remove(handler.getPlayer().getUUID()));

        // Clear any dev override left over from a previous server run.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> AutumnFogOverride.reset());
    }

    private static void tickPlayer(ServerPlayer player) {
        // The tick count is per player, so players are polled on staggered ticks; 20 ticks is one
        // second at the normal tick rate.
        if (player.tickCount % 20 != 0) return;  // 1 Hz poll per player
        boolean fogActiveToday = fogActiveTodayFor(player.level());
        UUID id = player.getUUID();
        Boolean previous = LAST_SENT.get(id);
        // A null previous means nothing was sent yet, so the first poll always sends, even when
        // the flag is false.
        if (previous != null && previous == fogActiveToday) return;
        ServerPlayNetworking.send(player, new AutumnFogPayload(fogActiveToday));
        LAST_SENT.put(id, fogActiveToday);
    }

    /** Once the clock is past the fog ramp start, push tomorrow's roll; before that, today's.
     * Dimensions without a season day push false. */
    private static boolean fogActiveTodayFor(ServerLevel level) {
        // The season day and clock are read from the player's own dimension, so a dimension
        // without a season day always resolves to false.
        Optional<SeasonTuning.SeasonDay> current = SeasonState.currentSeasonDay(level);
        if (current.isEmpty()) return false;
        SeasonTuning.SeasonDay day = current.get();
        // Year 0 is used when the year is absent, which keeps the seeded roll deterministic.
        long year = SeasonState.currentYear(level).orElse(0L);
        // Past the ramp start the client is already easing toward tomorrow's fog, so it needs
        // tomorrow's flag, not today's.
        if (isPastRampStart(level)) {
            // tomorrowSeasonDay carries its own year for when tomorrow falls in the next year.
            SeasonTuning.TomorrowSeasonDay tomorrow = SeasonTuning.tomorrowSeasonDay(level.getSeed(), year, day.season, day.dayWithinSeason);
            return rolledFogFor(level, tomorrow.year, tomorrow.day);
        }
        return rolledFogFor(level, year, day);
    }

    /** Applies the dev override on top of the seeded autumn roll; outside autumn this is always false. */
    private static boolean rolledFogFor(ServerLevel level, long year, SeasonTuning.SeasonDay day) {
        boolean isAutumn = day.season == SeasonTuning.Season.AUTUMN;
        boolean rolledToday = isAutumn && SeasonTuning.autumnFogRolledToday(level.getSeed(), year, day.dayWithinSeason);
        // The override is read on every poll, so a change to it reaches each player within about a
        // second.
        return AutumnFogOverride.resolve(AutumnFogOverride.get(), isAutumn, rolledToday);
    }

    /** An absent overworld clock counts as not past the ramp start. */
    private static boolean isPastRampStart(ServerLevel level) {
        // The overworld clock is used even for other dimensions; its total ticks decide the ramp.
        Optional<? extends Holder<WorldClock>> clockHolder = level.registryAccess().get(WorldClocks.OVERWORLD);
        if (clockHolder.isEmpty()) return false;
        ServerClockManager clockManager = level.clockManager();
        long totalTicks = clockManager.getTotalTicks(clockHolder.get());
        return AutumnFogCurve.isPastRampStart(totalTicks);
    }
}
