// Stand-in for the host's part (Fabric Loader launching the game): loads the mod from fabric.mod.json, then starts the server, its operator player and the in-process client.
package net.fabricmc.loader.impl;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.entrypoint.PreLaunchEntrypoint;
import net.minecraft.client.Minecraft;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.WorldSave;
import net.minecraft.server.level.ServerPlayer;

public final class GameHost {
    private static boolean loaded;

    private GameHost() {}

    /** Once per JVM: preLaunch entrypoints, the game's bootstrap, then main and client entrypoints, each in fabric.mod.json order. */
    public static synchronized void loadMods() {
        if (loaded) return;
        loaded = true;
        JsonObject entrypoints;
        try (var in = GameHost.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("No fabric.mod.json on the classpath");
            entrypoints = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("entrypoints");
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        for (PreLaunchEntrypoint entry : create(entrypoints, "preLaunch", PreLaunchEntrypoint.class)) entry.onPreLaunch();
        Bootstrap.bootStrap();
        for (ModInitializer entry : create(entrypoints, "main", ModInitializer.class)) entry.onInitialize();
        for (ClientModInitializer entry : create(entrypoints, "client", ClientModInitializer.class)) entry.onInitializeClient();
    }

    private static <T> List<T> create(JsonObject entrypoints, String key, Class<T> type) {
        List<T> created = new ArrayList<>();
        // Only the one fabric.mod.json the class loader finds is read, so one mod loads, where
        // Fabric Loader loads every mod it finds.
        if (entrypoints == null || !entrypoints.has(key)) return created;
        for (JsonElement e : entrypoints.getAsJsonArray(key)) {
            // Only a class name is handled: an "adapter" key is ignored, and a "Class::member"
            // value fails with no such class. Fabric Loader supports both.
            String className = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
            try {
                created.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("Cannot create " + key + " entrypoint " + className, ex);
            }
        }
        return created;
    }

    /** A started server on the save, with one joined player and the in-process client playing as that player. */
    public static Session start(WorldSave save, String playerName, boolean operator) {
        loadMods();
        MinecraftServer server = new MinecraftServer(save);
        server.start();
        ServerPlayer player = server.addPlayer(playerName, operator);
        Minecraft.getInstance().connect(player.connection);
        return new Session(server, player);
    }

    /** A running server, the player the host plays as, and its client (Minecraft.getInstance()). */
    public static final class Session {
        public final MinecraftServer server;
        private ServerPlayer player;

        Session(MinecraftServer server, ServerPlayer player) {
            this.server = server;
            this.player = player;
        }

        /** The player: after a respawn, the new one. */
        public ServerPlayer player() {
            ServerPlayer current = server.getPlayerList().getPlayer(player.getUUID());
            if (current != null) player = current;
            return player;
        }

        /** A server tick, then a client tick and one frame. */
        public void tick() {
            server.tickServer();
            Minecraft client = Minecraft.getInstance();
            client.tick();
            client.renderFrame();
        }

        public void tick(int ticks) {
            for (int i = 0; i < ticks; i++) tick();
        }

        /** A chat command line as the player types it; "tick sprint N" runs N ticks at once, as vanilla's does. */
        public int command(String line) {
            String input = line.startsWith("/") ? line.substring(1) : line;
            if (input.startsWith("tick sprint ")) {
                // Only a plain tick count parses here. A time such as "1s" or "1d", which
                // vanilla's time argument takes, throws NumberFormatException rather than failing
                // as a command. The operator check vanilla makes for /tick is skipped too.
                int ticks = Integer.parseInt(input.substring("tick sprint ".length()).trim());
                tick(ticks);
                player().sendSystemMessage(net.minecraft.network.chat.Component.literal("Sprinted " + ticks + " ticks"));
                return ticks;
            }
            return server.runCommand(player().createCommandSourceStack(), input);
        }

        /** The client leaves, then the server stops. */
        public WorldSave stop() {
            Minecraft.getInstance().disconnect();
            return server.stop();
        }
    }
}
