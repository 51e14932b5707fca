// Stand-in for Fabric API's ServerPlayerEvents.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayerEvents {
    /**
     * For each event here, registering a listener during dispatch throws
     * ConcurrentModificationException, unlike Fabric.
     */
    public static final Event<AfterRespawn> AFTER_RESPAWN = Event.create(list -> (oldPlayer, newPlayer, alive) -> list.forEach(l -> l.afterRespawn(oldPlayer, newPlayer, alive)));
    public static final Event<Join> JOIN = Event.create(list -> player -> list.forEach(l -> l.onJoin(player)));
    public static final Event<Leave> LEAVE = Event.create(list -> player -> list.forEach(l -> l.onLeave(player)));

    private ServerPlayerEvents() {}

    @FunctionalInterface public interface AfterRespawn { void afterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive); }
    @FunctionalInterface public interface Join { void onJoin(ServerPlayer player); }
    @FunctionalInterface public interface Leave { void onLeave(ServerPlayer player); }
}
