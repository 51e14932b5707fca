// Stand-in for Fabric API's ServerChunkEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;

public final class ServerChunkEvents {
    /**
     * Registering during dispatch throws ConcurrentModificationException, unlike Fabric.
     */
    public static final Event<Load> CHUNK_LOAD = Event.create(list -> (level, chunk, generated) -> list.forEach(l -> l.onChunkLoad(level, chunk, generated)));

    private ServerChunkEvents() {}

    @FunctionalInterface
    public interface Load {
        void onChunkLoad(ServerLevel level, LevelChunk chunk, boolean generated);
    }
}
