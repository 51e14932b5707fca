package tv.cylavio.vitals.season;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Per-tick season work: announcements for every player, and the winter snow blanket on the
 * overworld's block-ticking chunks. The season itself is not advanced here; SeasonState works
 * the day out from the overworld clock.
 */
public final class SeasonTicker {

    private SeasonTicker() {}

    public static void register() {
        // Runs once per server tick, after every level has ticked.
        ServerTickEvents.END_SERVER_TICK.register(SeasonTicker::onEndServerTick);
    }

    private static void onEndServerTick(MinecraftServer server) {
        // Announcements run for every player in every dimension, before the season check below.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            SeasonAnnouncer.observe(player);
        }
        ServerLevel overworld = server.overworld();
        // Only the overworld gets the snow blanket, and only when its id is listed as having
        // seasons.
        if (!SeasonTuning.dimensionHasSeasons(
                overworld.dimension().identifier().toString())) return;
        // Collected first, so the blanket's block changes never run while the chunk map is walked.
        List<LevelChunk> chunks = new ArrayList<>();
        // Only chunks that take block ticks are visited.
        overworld.getChunkSource().chunkMap.forEachBlockTickingChunk(chunks::add);
        // Every call: the blanket keeps its own per-chunk phases.
        for (LevelChunk chunk : chunks) {
            WinterSnowBlanket.onChunkTick(overworld, chunk);
        }
    }
}
