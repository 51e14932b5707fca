/*
 * Keeps each player's client up to date with a season summary built from the player's level and
 * position. An end-of-tick handler visits every player. tickPlayer acts only when that player's
 * own tick count is a multiple of 20: it builds a SeasonPayload, compares it with the last one
 * sent, and asks SeasonResendPolicy whether to send. LAST_SENT holds the last payload and server
 * tick for each player UUID. It is shared with the disconnect handler, which clears a player's
 * entry so that a rejoining player counts as never sent.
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
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biome;

import tv.cylavio.vitals.block.FilterTuning;
import tv.cylavio.vitals.config.Tunables;
import tv.cylavio.vitals.season.BlizzardState;
import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.season.SeasonTuning;
import tv.cylavio.vitals.season.WinterBiomes;

/**
 * Server → client sync for {@link SeasonPayload}.
 *
 * <p>Each player is checked every 20 ticks. The payload is sent when it
 * changed, and re-sent once the refresh interval (config key
 * {@code season_resend_interval_seconds}, default
 * {@link #DEFAULT_RESEND_INTERVAL_TICKS}) has elapsed since the last send,
 * so a lost packet recovers on its own.
 */
public final class SeasonNetworking {
    private SeasonNetworking() {}

    /**
     * 1200 ticks, passed to Tunables.i as the fallback for the resend key.
     */
    private static final int DEFAULT_RESEND_INTERVAL_TICKS = 20 * 60; // 60 s
    /**
     * Age reported for a player with no record; as the largest long it passes any interval check,
     * though such a player already counts as changed.
     */
    private static final long NEVER_SENT = Long.MAX_VALUE;

    private static final Map<UUID, SentState> LAST_SENT = new HashMap<>();

    public static void register() {
        PayloadTypeRegistry.clientboundPlay().register(SeasonPayload.TYPE, SeasonPayload.CODEC);
        ServerTickEvents.END_SERVER_TICK.register(SeasonNetworking::onEndServerTick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                LAST_SENT.remove(handler.getPlayer().getUUID()));
    }

    private static void onEndServerTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            tickPlayer(server, player);
        }
    }

    private static void tickPlayer(MinecraftServer server, ServerPlayer player) {
        // Uses the player's own tick count, so each player's checks fall on ticks set by when that
        // player joined, not on one shared tick.
        if (player.tickCount % 20 != 0) return;
        SeasonPayload payload = computePayload(player);
        UUID id = player.getUUID();
        SentState previous = LAST_SENT.get(id);
        boolean changed = previous == null || !previous.payload.equals(payload);
        // sentAtTick holds the server's int tick count and is widened here; e.g. sent at 1000 and
        // now 2200 gives 1200, which meets the default 1200-tick interval and resends even if
        // nothing changed.
        long ticksSinceLastSend = previous == null ? NEVER_SENT : (long) server.getTickCount() - previous.sentAtTick;
        // Read on every check so config changes apply without a restart. Don't cache it as a static.
        long resendIntervalTicks = Tunables.i("season_resend_interval_seconds", DEFAULT_RESEND_INTERVAL_TICKS);
        if (SeasonResendPolicy.shouldSend(changed, ticksSinceLastSend, resendIntervalTicks)) {
            ServerPlayNetworking.send(player, payload);
            // Only real sends update the record, so the interval counts from the last packet, not
            // from the last check.
            LAST_SENT.put(id, new SentState(payload, server.getTickCount()));
        }
    }

    /**
     * Last payload sent to a player and the server tick it went out on; record equality on payload
     * compares all eight fields, so a change in any of them counts as changed.
     */
    private record SentState(SeasonPayload payload, int sentAtTick) {}

    private static SeasonPayload computePayload(ServerPlayer player) {
        ServerLevel level = player.level();
        Optional<SeasonTuning.SeasonDay> current = SeasonState.currentSeasonDay(level);
        if (current.isEmpty()) {
            // No season state gives all zeros with hasSeasons false, so clients can tell "no
            // seasons" apart from day 0 of season 0.
            return new SeasonPayload(0, 0, 0L, false, 0, 0.0, false, 0.0f);
        }
        SeasonTuning.SeasonDay day = current.get();
        long year = SeasonState.currentYear(level).orElse(0L);
        int seasonalOffsetTenths = SeasonState.currentSeasonOffsetTenths(level);
        int autumnLengthDaysThisYear = SeasonState.autumnLengthDaysThisYear(level, day.season);
        double waterCurveCharge = FilterTuning.seasonalBucketYieldUnits(
                day.season.ordinal(), day.dayWithinSeason, autumnLengthDaysThisYear);
        boolean biomeCanStorm = WinterBiomes.stormAndSnowReach(biomeIdAt(level, player.blockPosition()));
        // Winter alone is not enough; the biome at the player's block position must also be one
        // storms reach.
        boolean blizzardsPossibleToday = day.season == SeasonTuning.Season.WINTER && biomeCanStorm;
        // The phase is reported whenever the biome can storm, in any season; elsewhere it is
        // forced to 0.
        float blizzardPhaseFraction = biomeCanStorm ? BlizzardState.currentPhaseFraction(level) : 0f;
        return new SeasonPayload(day.season.ordinal(), day.dayWithinSeason, year, true,
                seasonalOffsetTenths, waterCurveCharge, blizzardsPossibleToday, blizzardPhaseFraction);
    }

    /**
     * Registry id of the biome at pos as a string, or an empty string when the holder has no key.
     */
    private static String biomeIdAt(ServerLevel level, BlockPos pos) {
        Holder<Biome> holder = level.getBiome(pos);
        return holder.unwrapKey()
                .map(ResourceKey::identifier)
                .map(Object::toString)
                .orElse("");
    }
}
