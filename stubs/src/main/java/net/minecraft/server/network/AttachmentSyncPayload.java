// Stand-in plumbing (Fabric API's attachment sync packet): one synced attachment's value, encoded with its sync codec.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record AttachmentSyncPayload(Identifier attachment, byte[] data) implements CustomPacketPayload {
    public static final Type<AttachmentSyncPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("fabric", "attachment_sync"));
    public static final StreamCodec<RegistryFriendlyByteBuf, AttachmentSyncPayload> CODEC = StreamCodec.of(
            (buf, payload) -> {
                ByteBufCodecs.STRING_UTF8.encode(buf, payload.attachment().toString());
                ByteBufCodecs.VAR_INT.encode(buf, payload.data().length);
                buf.writeBytes(payload.data());
            },
            buf -> {
                Identifier id = Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf));
                byte[] data = new byte[ByteBufCodecs.VAR_INT.decode(buf)];
                buf.readBytes(data);
                return new AttachmentSyncPayload(id, data);
            });

    static {
        PayloadTypeRegistry.clientboundPlay().register(TYPE, CODEC);
    }

    @Override
    public Type<AttachmentSyncPayload> type() {
        return TYPE;
    }
}
