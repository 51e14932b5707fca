// Stand-in for Minecraft's ChunkMap: which loaded chunks are near enough a player to tick.
package net.minecraft.server.level;

import java.util.function.Consumer;

import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkMap {
    /** Chunks within this many chunks of a player load and tick. */
    public static final int TICKING_RADIUS = 2;

    private final ServerLevel level;

    ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public void forEachBlockTickingChunk(Consumer<LevelChunk> action) {
        for (LevelChunk chunk : level.loadedChunks()) {
            for (ServerPlayer player : level.players()) {
                int dx = Math.abs(chunk.getPos().x() - (player.blockPosition().getX() >> 4));
                int dz = Math.abs(chunk.getPos().z() - (player.blockPosition().getZ() >> 4));
                // Vanilla follows the simulation distance; this radius is fixed.
                if (Math.max(dx, dz) <= TICKING_RADIUS) {
                    action.accept(chunk);
                    break;
                }
            }
        }
    }
}
