/*
 * Tells each client whether its level is in winter, remembering the last sent Boolean for each
 * player UUID. An end-of-tick handler visits every player, but tickPlayer works only when the
 * player's tick count is a multiple of 20. It sends when nothing is stored or the stored value
 * differs, then records what it sent. The disconnect handler drops the entry so that a rejoining
 * player gets a fresh send.
 */
package tv.cylavio.vitals.season.net;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.season.SeasonTuning;

/**
 * Server → client sync for {@link WinterSnowPayload}. Each player is checked
 * every 20 ticks; the payload is sent on the first check after joining and
 * afterwards only when the derived boolean flips, so steady-state traffic is
 * zero.
 */
public final class WinterSnowNetworking {
    private WinterSnowNetworking() {}

    private static final Map<UUID, Boolean> LAST_SENT = new HashMap<>();

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(WinterSnowPayload.TYPE, WinterSnowPayload.CODEC);
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                tickPlayer(player);
            }
        });
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                LAST_SENT.remove(handler.getPlayer().getUUID()));
    }

    private static void tickPlayer(ServerPlayer player) {
        if (player.tickCount % 20 != 0) return;
        boolean snowActiveToday = snowActiveTodayFor(player.level());
        UUID id = player.getUUID();
        Boolean previous = LAST_SENT.get(id);
        // The null check must come first: comparing a null Boolean with the primitive would unbox
        // it and throw.
        if (previous != null && previous == snowActiveToday) return;
        ServerPlayNetworking.send(player, new WinterSnowPayload(snowActiveToday));
        LAST_SENT.put(id, snowActiveToday);
    }

    private static boolean snowActiveTodayFor(ServerLevel level) {
        Optional<SeasonTuning.SeasonDay> current = SeasonState.currentSeasonDay(level);
        // A level without season state counts as not snowy.
        return current.isPresent() && current.get().season == SeasonTuning.Season.WINTER;
    }
}
