/*
 * Carries one boolean from server to client; AutumnFogNetworking registers this type and sends it
 * only when a player's fog flag changes.
 */
package tv.cylavio.vitals.season.net;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import tv.cylavio.vitals.DktVitals;

/** Server-to-client flag telling whether autumn fog is active today. */
public record AutumnFogPayload(boolean fogActiveToday) implements CustomPacketPayload {
    public static final Type<AutumnFogPayload> TYPE = new Type<>(DktVitals.id("autumn_fog"));

    /**
     * The wire form is a single BOOL, so any new record field needs its own entry here in both
     * directions.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, AutumnFogPayload> CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.BOOL, AutumnFogPayload::fogActiveToday,
                    AutumnFogPayload::new);

    @Override
    public Type<AutumnFogPayload> type() {
        return TYPE;
    }
}
