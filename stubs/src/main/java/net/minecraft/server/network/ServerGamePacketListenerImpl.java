// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; packets go to the in-process client, mod payloads through their codecs.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    private ServerPlayer player;
    private final List<Packet<ClientGamePacketListener>> sent = new ArrayList<>();
    private final List<Consumer<Packet<ClientGamePacketListener>>> receivers = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void setPlayer(ServerPlayer player) {
        this.player = player;
    }

    /** Where packets arrive: the in-process client's listener, the launcher's printer. Packets sent before it connected come first. */
    public void addReceiver(Consumer<Packet<ClientGamePacketListener>> receiver) {
        for (Packet<ClientGamePacketListener> packet : List.copyOf(sent)) receiver.accept(delivered(packet));
        receivers.add(receiver);
    }

    /** Every packet sent so far, as sent. */
    public List<Packet<ClientGamePacketListener>> sentPackets() {
        return sent;
    }

    @SuppressWarnings("unchecked")
    public void send(Packet<?> packet) {
        Packet<ClientGamePacketListener> clientbound = (Packet<ClientGamePacketListener>) packet;
        // Every packet is kept for good and handed straight to in-process receivers; Minecraft
        // passes it to the network connection and keeps none.
        sent.add(clientbound);
        for (Consumer<Packet<ClientGamePacketListener>> receiver : List.copyOf(receivers)) receiver.accept(delivered(clientbound));
    }

    /** The packet as it arrives: a mod payload as decoded from the bytes its codec wrote. */
    private static Packet<ClientGamePacketListener> delivered(Packet<ClientGamePacketListener> packet) {
        return packet instanceof ClientboundCustomPayloadPacket custom ? new ClientboundCustomPayloadPacket(overTheWire(custom.payload())) : packet;
    }

    /** Encodes the payload with its registered codec and decodes a fresh copy, as the network would. */
    @SuppressWarnings("unchecked")
    private static CustomPacketPayload overTheWire(CustomPacketPayload payload) {
        StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload> codec =
                (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) PayloadTypeRegistry.clientboundPlay().codec(payload.type().id());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, payload);
        CustomPacketPayload copy = codec.decode(buf);
        if (buf.isReadable()) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        return copy;
    }
}
