// Stand-in for Fabric API's ServerTickEvents.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;

public final class ServerTickEvents {
    /**
     * Registering a listener mid-dispatch throws ConcurrentModificationException here, unlike
     * Fabric.
     */
    public static final Event<StartTick> START_SERVER_TICK = Event.create(list -> server -> list.forEach(l -> l.onStartTick(server)));
    public static final Event<EndTick> END_SERVER_TICK = Event.create(list -> server -> list.forEach(l -> l.onEndTick(server)));

    private ServerTickEvents() {}

    @FunctionalInterface
    public interface StartTick {
        void onStartTick(MinecraftServer server);
    }

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(MinecraftServer server);
    }
}
