// Stand-in for Minecraft's ClientPacketListener: the client's end of the connection; applies each clientbound packet to the client.
package net.minecraft.client.multiplayer;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.AttachmentSyncPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;

/**
 * Hands each packet from the server end to its handler, which changes the client's level, player,
 * chat, screen or sounds.
 */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    private final ServerGamePacketListenerImpl server;
    private final java.util.Random random = new java.util.Random();
    private boolean closed;

    /** Connects to the server's end: packets it sends (and sent before) arrive here. */
    public ClientPacketListener(Minecraft minecraft, ServerGamePacketListenerImpl server) {
        this.minecraft = minecraft;
        this.server = server;
    }

    public void connect() {
        server.addReceiver(this::receive);
    }

    /** The player the server end plays for: after a respawn, the new one. */
    public ServerPlayer serverPlayer() {
        return server.getPlayer();
    }

    /** No packet is handled after this. */
    public void close() {
        closed = true;
    }

    private void receive(Packet<ClientGamePacketListener> packet) {
        if (closed) return;
        minecraft.mirrorServerPlayer();
        packet.handle(this);
    }

    /**
     * Title timings are dropped here, whereas Minecraft hands them to the HUD.
     */
    @Override
    public void handleTitlesAnimation(ClientboundSetTitlesAnimationPacket packet) {
    }

    /**
     * The title is dropped here, whereas Minecraft shows it on the HUD.
     */
    @Override
    public void handleTitleText(ClientboundSetTitleTextPacket packet) {
    }

    @Override
    public void handleSubtitleText(ClientboundSetSubtitleTextPacket packet) {
    }

    @Override
    public void handleSoundEvent(ClientboundSoundPacket packet) {
        minecraft.getSoundManager().play(new SimpleSoundInstance(packet.sound().value(), packet.source(), packet.volume(), packet.pitch(),
                RandomSource.create(packet.seed()), packet.x(), packet.y(), packet.z()));
    }

    @Override
    public void handleSystemChat(ClientboundSystemChatPacket packet) {
        // Overlay messages are dropped here, whereas Minecraft shows them above the hotbar.
        if (!packet.overlay()) {
            minecraft.gui.chat.add(packet.content());
        }
    }

    /** In single player the client level shares the server's block entities, so the update is already there. */
    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
    }

    /** A synced attachment goes onto the local player; any other payload to its receiver. */
    @Override
    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        if (packet.payload() instanceof AttachmentSyncPayload sync) {
            AttachmentType<?> type = AttachmentRegistry.get(sync.attachment());
            if (type != null) setSynced(type, sync.data());
        } else {
            ClientPlayNetworking.receive(packet.payload());
        }
    }

    @SuppressWarnings("unchecked")
    private <A> void setSynced(AttachmentType<A> type, byte[] data) {
        StreamCodec<RegistryFriendlyByteBuf, A> codec = (StreamCodec<RegistryFriendlyByteBuf, A>) type.syncCodec();
        minecraft.player.setAttached(type, codec.decode(new RegistryFriendlyByteBuf(Unpooled.wrappedBuffer(data))));
    }

    /** count particles spread (gaussian) by the distances around the point, each at up to maxSpeed; none: one at the point. */
    @Override
    public void handleParticleEvent(ClientboundLevelParticlesPacket packet) {
        if (packet.count() == 0) {
            // Here a count of 0 gives a particle with zero speed, whereas Minecraft gives it each
            // distance times maxSpeed as its speed.
            minecraft.level.addParticle(packet.particle(), packet.x(), packet.y(), packet.z(), 0, 0, 0);
            return;
        }
        for (int i = 0; i < packet.count(); i++) {
            minecraft.level.addParticle(packet.particle(),
                    packet.x() + random.nextGaussian() * packet.xDist(), packet.y() + random.nextGaussian() * packet.yDist(), packet.z() + random.nextGaussian() * packet.zDist(),
                    random.nextGaussian() * packet.maxSpeed(), random.nextGaussian() * packet.maxSpeed(), random.nextGaussian() * packet.maxSpeed());
        }
    }

    @Override
    public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        if (MenuScreens.create(packet.type(), minecraft, packet.containerId(), packet.title())) minecraft.copyServerMenu();
    }

    @Override
    public void handleContainerClose(ClientboundContainerClosePacket packet) {
        // Here the screen closes only when its menu has the packet's id, whereas Minecraft closes
        // the open container screen whatever the id.
        if (minecraft.screen instanceof MenuAccess<?> access && access.getMenu().containerId == packet.containerId()) {
            minecraft.player.clientSideCloseContainer();
        }
    }
}
