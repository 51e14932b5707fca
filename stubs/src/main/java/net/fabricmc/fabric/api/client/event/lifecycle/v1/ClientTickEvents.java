// Stand-in for Fabric API's ClientTickEvents.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvents {
    /**
     * Only the end-of-tick client event exists here; Fabric API also has START_CLIENT_TICK and the
     * world tick events.
     */
    public static final Event<EndTick> END_CLIENT_TICK = Event.create(list -> client -> list.forEach(l -> l.onEndTick(client)));

    private ClientTickEvents() {}

    @FunctionalInterface
    public interface EndTick {
        void onEndTick(Minecraft client);
    }
}
