// Stand-in for Minecraft's ServerPlayer: a connected player on the server; syncs attachments and menus to its client.
package net.minecraft.server.level;

import java.util.OptionalInt;

import io.netty.buffer.Unpooled;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.AttachmentSyncPayload;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode;
    private int permissionLevel;
    private boolean disconnected;
    private int containerCounter;
    private int swingTime;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
        this.gameMode = new ServerPlayerGameMode(this);
        this.connection = new ServerGamePacketListenerImpl(this);
        gameMode.changeGameModeForPlayer(GameType.SURVIVAL);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public GameType gameMode() {
        return gameMode.getGameModeForPlayer();
    }

    public void setGameMode(GameType gameType) {
        gameMode.changeGameModeForPlayer(gameType);
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    public boolean hasDisconnected() {
        return disconnected;
    }

    public void markDisconnected() {
        disconnected = true;
    }

    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Only the abilities flag decides here, whatever the source; Minecraft lets damage types
        // in the bypasses_invulnerability tag hurt invulnerable players.
        return getAbilities().invulnerable;
    }

    public void sendSystemMessage(Component message) {
        connection.send(new ClientboundSystemChatPacket(message, false));
    }

    public void sendOverlayMessage(Component message) {
        connection.send(new ClientboundSystemChatPacket(message, true));
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, level(), this, permissionLevel, this::sendSystemMessage);
    }

    @Override
    protected void die(DamageSource source) {
        // The message always goes out and nothing drops; Minecraft checks the showDeathMessages
        // rule and drops the inventory unless keepInventory is on.
        server.getPlayerList().broadcastSystemMessage(source.getLocalizedDeathMessage(this));
        if (containerMenu != null) closeContainer();
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (provider == null) return OptionalInt.empty();
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        connection.send(new ClientboundOpenScreenPacket(menu.containerId, menu.getType(), provider.getDisplayName()));
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        // With no menu open, containerMenu is null here; in Minecraft it is then the player's own
        // inventory menu.
        if (containerMenu == null) return;
        int id = containerMenu.containerId;
        containerMenu.removed(this);
        containerMenu = null;
        connection.send(new ClientboundContainerClosePacket(id));
    }

    /** Goes to another level (or another place in this one); a level change tells Fabric's listeners. */
    public void teleportTo(ServerLevel destination, double x, double y, double z) {
        ServerLevel origin = level();
        setPos(x, y, z);
        if (origin != destination) {
            origin.removePlayer(this);
            setLevel(destination);
            destination.addPlayer(this);
            ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.invoker().afterChangeLevel(this, origin, destination);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
        // A swing lasts vanilla's 6 ticks, so listeners at the end of a tick still see it.
        if (swinging && ++swingTime >= 6) {
            swinging = false;
            swingTime = 0;
        }
    }

    /** A synced attachment goes to each player its predicate names (in single player: this player's client). */
    @Override
    protected <A> void onAttachmentSet(AttachmentType<A> type, A value) {
        if (type.syncCodec() == null || !type.syncPredicate().test(this, this) || value == null) return;
        @SuppressWarnings("unchecked")
        StreamCodec<RegistryFriendlyByteBuf, A> codec = (StreamCodec<RegistryFriendlyByteBuf, A>) type.syncCodec();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buf, value);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        connection.send(new ClientboundCustomPayloadPacket(new AttachmentSyncPayload(type.identifier(), bytes)));
    }
}
