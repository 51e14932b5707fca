// Stand-in for Fabric API's ServerPlayNetworking: sends a payload to one player's client.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        if (PayloadTypeRegistry.clientboundPlay().codec(payload.type().id()) == null) {
            throw new IllegalArgumentException("Payload type " + payload.type().id() + " is not registered for clientbound play");
        }
        player.connection.send(new ClientboundCustomPayloadPacket(payload));
    }
}
