// Stand-in for Fabric API's ServerPlayConnectionEvents.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayConnectionEvents {
    /**
     * Both events: registering during dispatch throws ConcurrentModificationException here, unlike
     * Fabric.
     */
    public static final Event<Join> JOIN = Event.create(list -> (handler, sender, server) -> list.forEach(l -> l.onPlayReady(handler, sender, server)));
    public static final Event<Disconnect> DISCONNECT = Event.create(list -> (handler, server) -> list.forEach(l -> l.onPlayDisconnect(handler, server)));

    private ServerPlayConnectionEvents() {}

    @FunctionalInterface public interface Join { void onPlayReady(ServerGamePacketListenerImpl handler, PacketSender sender, MinecraftServer server); }
    @FunctionalInterface public interface Disconnect { void onPlayDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server); }
}
