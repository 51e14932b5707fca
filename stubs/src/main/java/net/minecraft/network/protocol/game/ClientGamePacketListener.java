// Stand-in for Minecraft's ClientGamePacketListener: what the client does with each clientbound packet the stand-in sends.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;

public interface ClientGamePacketListener {
    void handleTitlesAnimation(ClientboundSetTitlesAnimationPacket packet);

    void handleTitleText(ClientboundSetTitleTextPacket packet);

    void handleSubtitleText(ClientboundSetSubtitleTextPacket packet);

    void handleSoundEvent(ClientboundSoundPacket packet);

    void handleSystemChat(ClientboundSystemChatPacket packet);

    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);

    void handleCustomPayload(ClientboundCustomPayloadPacket packet);

    void handleParticleEvent(ClientboundLevelParticlesPacket packet);

    void handleOpenScreen(ClientboundOpenScreenPacket packet);

    void handleContainerClose(ClientboundContainerClosePacket packet);
}
