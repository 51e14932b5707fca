// Stand-in for Minecraft's PlayerList: who is online; joins, leaves and respawns, with Fabric's events.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) if (player.getUUID().equals(id)) return player;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) if (player.getScoreboardName().equalsIgnoreCase(name)) return player;
        return null;
    }

    public void placeNewPlayer(ServerPlayer player) {
        players.add(player);
        player.level().addPlayer(player);
        ServerPlayerEvents.JOIN.invoker().onJoin(player);
        // Passes null where Fabric hands listeners a packet sender for the new connection.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.connection, null, server);
    }

    public void remove(ServerPlayer player) {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.connection, server);
        ServerPlayerEvents.LEAVE.invoker().onLeave(player);
        server.savePlayer(player);
        player.level().removePlayer(player);
        players.remove(player);
        player.markDisconnected();
    }

    /**
     * Replaces a player with a fresh one: after death only the attachments marked copy-on-death come along;
     * coming back alive (from the End) keeps them all.
     */
    public ServerPlayer respawn(ServerPlayer player, boolean alive) {
        ServerLevel level = alive ? player.level() : server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, level, player.getScoreboardName());
        fresh.setUUID(player.getUUID());
        fresh.setPermissionLevel(player.getPermissionLevel());
        fresh.setGameMode(player.gameMode());
        fresh.connection = player.connection;
        fresh.connection.setPlayer(fresh);
        player.attachments().forEach((type, value) -> {
            if (alive || type.copyOnDeath()) copy(fresh, type, value);
        });
        if (alive) {
            fresh.setPos(player.getX(), player.getY(), player.getZ());
        } else {
            // A dead player always lands at x 0.5, z 0.5 of the overworld here, unlike Minecraft,
            // which uses the player's respawn point or the world spawn.
            fresh.setPos(0.5, server.spawnY(), 0.5);
        }
        player.level().removePlayer(player);
        players.set(players.indexOf(player), fresh);
        level.addPlayer(fresh);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(player, fresh, alive);
        return fresh;
    }

    @SuppressWarnings("unchecked")
    private static <A> void copy(ServerPlayer to, AttachmentType<A> type, Object value) {
        to.setAttached(type, (A) value);
    }

    public void broadcastSystemMessage(Component message) {
        for (ServerPlayer player : players) player.sendSystemMessage(message);
    }
}
