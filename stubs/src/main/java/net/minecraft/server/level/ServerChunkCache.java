// Stand-in for Minecraft's ServerChunkCache.
package net.minecraft.server.level;

/**
 * This holds only the chunk map; Minecraft's class also loads chunks.
 */
public class ServerChunkCache {
    public final ChunkMap chunkMap;

    ServerChunkCache(ServerLevel level) {
        this.chunkMap = new ChunkMap(level);
    }
}
