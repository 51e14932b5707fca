package tv.cylavio.vitals.season.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import tv.cylavio.vitals.DktVitals;

/**
 * S2C sync for the derived "snow is active today" boolean. The server sends
 * it on the first check after a player joins and whenever the value flips.
 */
public record WinterSnowPayload(boolean snowActiveToday) implements CustomPacketPayload {
    /**
     * The channel id; the client receiver must be registered under the same id.
     */
    public static final CustomPacketPayload.Type<WinterSnowPayload> TYPE =
            new CustomPacketPayload.Type<>(DktVitals.id("winter_snow"));

    /**
     * One boolean on the wire. The composite arity must match the single-argument constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, WinterSnowPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, WinterSnowPayload::snowActiveToday,
                    WinterSnowPayload::new
            );

    @Override
    public CustomPacketPayload.Type<WinterSnowPayload> type() {
        return TYPE;
    }
}
