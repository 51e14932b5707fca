/*
 * Shows a player a blizzard warning title when shouldWarn accepts the change in their storm state.
 * At the end of every server tick, each online player is sampled once per 20 of their own ticks.
 * The result is compared with that player's remembered storm flag and last warning tick, which are
 * kept in a map by UUID. Respawn clears the remembered flag, disconnect drops the entry and server
 * stop empties the map.
 */
package tv.cylavio.vitals.season;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import tv.cylavio.vitals.config.Tunables;
import tv.cylavio.vitals.temperature.TemperatureTuning;

public final class BlizzardAnnouncer {
    private static final class Memory {
        boolean wasInStorm;
        /**
         * A value of -1 means the player was never warned, and it is read as a Long.MAX_VALUE gap.
         */
        long lastWarnTick = -1L;
    }

    private static final Map<UUID, Memory> MEMORY = new HashMap<>();

    private BlizzardAnnouncer() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(BlizzardAnnouncer::onEndServerTick);
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            Memory m = MEMORY.get(newPlayer.getUUID());
            if (m != null) {
                m.wasInStorm = false;
            }
        });
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> MEMORY.clear());
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                MEMORY.remove(handler.getPlayer().getUUID()));
    }

    private static void onEndServerTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            tickPlayer(server, player);
        }
    }

    private static void tickPlayer(MinecraftServer server, ServerPlayer player) {
        // Uses the player's own tick count, so players who joined at different times are sampled
        // on different server ticks.
        if (player.tickCount % 20 != 0) return;
        ServerLevel level = player.level();
        boolean nowInStorm = isInStorm(level, player);
        Memory m = MEMORY.computeIfAbsent(player.getUUID(), id -> new Memory());
        long now = server.getTickCount();
        long ticksSinceLastWarning = m.lastWarnTick < 0L ? Long.MAX_VALUE : now - m.lastWarnTick;
        if (BlizzardWarningTuning.shouldWarn(m.wasInStorm, nowInStorm, ticksSinceLastWarning)) {
            boolean night = TemperatureTuning.isNight(level.getOverworldClockTime());
            sendWarning(player, night);
            m.lastWarnTick = now;
        }
        // Stored on every sample, warned or not, so the next sample compares against the latest
        // state.
        m.wasInStorm = nowInStorm;
    }

    private static boolean isInStorm(ServerLevel level, ServerPlayer player) {
        // A player counts as in the storm only in a seasonal dimension, in a biome that storms
        // reach, while a blizzard is in any phase.
        if (!SeasonTuning.dimensionHasSeasons(level.dimension().identifier().toString())) return false;
        String biomeId = WinterSnowGate.biomeIdAt(level, player.blockPosition());
        if (!WinterBiomes.stormAndSnowReach(biomeId)) return false;
        return BlizzardState.currentPhaseCode(level) != BlizzardTuning.PHASE_NONE;
    }

    private static void sendWarning(ServerPlayer player, boolean night) {
        Component title = Component.translatable(BlizzardWarningTuning.TITLE_KEY);
        Component subtitle = Component.translatable(BlizzardWarningTuning.subtitleKey(night));
        int stayTicks = Tunables.i("announcement_title_duration_seconds", 80);
        // The timing packet is sent before the text packets. The stay length comes from a tunable
        // with a default of 80.
        player.connection.send(new ClientboundSetTitlesAnimationPacket(AnnouncementTuning.FADE_IN_TICKS, stayTicks, AnnouncementTuning.FADE_OUT_TICKS));
        player.connection.send(new ClientboundSetTitleTextPacket(title));
        player.connection.send(new ClientboundSetSubtitleTextPacket(subtitle));
    }
}
