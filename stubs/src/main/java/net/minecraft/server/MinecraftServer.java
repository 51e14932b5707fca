// Stand-in for Minecraft's MinecraftServer: the overworld (other dimensions on demand), the player list, commands and the tick loop with Fabric's server events.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.saveddata.WeatherData;

public class MinecraftServer {
    private final WorldSave save;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerClockManager clockManager = new ServerClockManager();
    private final GameRules gameRules = new GameRules();
    private final WeatherData weatherData;
    private Commands commands;
    private int tickCount;
    private long gameTime;
    private boolean running;

    public MinecraftServer(WorldSave save) {
        this.save = save;
        this.gameTime = save.gameTime;
        this.weatherData = save.weather != null ? WeatherData.CODEC.decode(save.weather) : new WeatherData();
        save.clocks.forEach((name, ticks) -> clockManager.totals().put(
                BuiltInRegistries.WORLD_CLOCK.getValue(Identifier.parse(name)), ticks));
    }

    /** Starting fires before the worlds load, started after (as in Fabric). */
    public void start() {
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
        commands = new Commands(Commands.CommandSelection.INTEGRATED);
        overworld();
        running = true;
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(this);
    }

    public boolean isRunning() {
        return running;
    }

    public long getWorldSeed() {
        return save.seed;
    }

    public long getGameTime() {
        return gameTime;
    }

    public int getTickCount() {
        return tickCount;
    }

    public ServerClockManager clockManager() {
        return clockManager;
    }

    public WeatherData getWeatherData() {
        return weatherData;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public ServerLevel overworld() {
        return getLevel(Level.OVERWORLD);
    }

    /** The level, created (from the save, if it has one) on first use; each saved chunk fires its load event. */
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        ServerLevel level = levels.get(dimension);
        // Minecraft creates every level at startup, and its getLevel gives null for a dimension it
        // did not create; here a missing level is made on request.
        if (level == null) {
            Level.Terrain terrain = save.terrain.computeIfAbsent(dimension, d -> new Level.Terrain());
            level = new ServerLevel(this, dimension, terrain, save.savedData.computeIfAbsent(dimension, d -> new LinkedHashMap<>()));
            levels.put(dimension, level);
            Map<BlockPos, JsonObject> saved = save.blockEntities.getOrDefault(dimension, Map.of());
            for (LevelChunk chunk : level.loadedChunks()) {
                for (Map.Entry<BlockPos, BlockEntity> entry : chunk.getBlockEntities().entrySet()) {
                    BlockEntity loaded = entry.getValue().getType().create(entry.getKey(), entry.getValue().getBlockState());
                    loaded.setLevel(level);
                    JsonObject json = saved.get(entry.getKey());
                    if (json != null) loaded.loadWithComponents(new net.minecraft.world.level.storage.ValueInput(json));
                    entry.setValue(loaded);
                }
                ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, chunk, false);
            }
        }
        return level;
    }

    public Collection<ServerLevel> getAllLevels() {
        // This returns a copy, so a level made while a caller loops over it does not disturb the
        // loop; Minecraft returns a live view of its level map.
        return new ArrayList<>(levels.values());
    }

    public int spawnY() {
        // This is a fixed height; Minecraft takes the spawn point from the world's stored data.
        return 64;
    }

    /** Puts an operator (permission level 4) or a plain player into the overworld, restoring what the save holds of them. */
    public ServerPlayer addPlayer(String name, boolean operator) {
        ServerPlayer player = new ServerPlayer(this, overworld(), name);
        player.setPermissionLevel(operator ? Commands.LEVEL_OWNERS : Commands.LEVEL_ALL);
        player.setPos(0.5, spawnY(), 0.5);
        JsonObject saved = save.player(name);
        if (saved != null) loadPlayer(player, saved);
        playerList.placeNewPlayer(player);
        return player;
    }

    /** One server tick: start event, weather and clocks, each level, end event. */
    public void tickServer() {
        tickCount++;
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        gameTime++;
        weatherData.tick(overworld().getRandom());
        clockManager.tick(BuiltInRegistries.WORLD_CLOCK);
        for (ServerLevel level : getAllLevels()) level.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    /** Players leave, the worlds are saved, and the lifecycle events fire; the save can start a new server. */
    public WorldSave stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
        for (ServerPlayer player : new ArrayList<>(playerList.getPlayers())) playerList.remove(player);
        save.gameTime = gameTime;
        save.weather = WeatherData.CODEC.encode(weatherData);
        clockManager.totals().forEach((clock, ticks) -> save.clocks.put(BuiltInRegistries.WORLD_CLOCK.getKey(clock).toString(), ticks));
        for (ServerLevel level : levels.values()) {
            level.getDataStorage().save();
            Map<BlockPos, JsonObject> blockEntities = new LinkedHashMap<>();
            for (LevelChunk chunk : level.loadedChunks()) {
                chunk.getBlockEntities().forEach((pos, be) -> blockEntities.put(pos, be.saveWithFullMetadata()));
            }
            save.blockEntities.put(level.dimension(), blockEntities);
        }
        running = false;
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
        return save;
    }

    public void savePlayer(ServerPlayer player) {
        // Only game mode, health, position, persistent attachments and inventory are kept.
        // Minecraft also stores the dimension, rotation, experience and effects, whereas here a
        // player saved in another dimension comes back in the overworld.
        JsonObject json = new JsonObject();
        json.addProperty("game_mode", player.gameMode().name());
        json.addProperty("health", player.getHealth());
        json.addProperty("x", player.getX());
        json.addProperty("y", player.getY());
        json.addProperty("z", player.getZ());
        JsonObject attachments = new JsonObject();
        player.attachments().forEach((type, value) -> {
            if (type.isPersistent()) attachments.add(type.identifier().toString(), encode(type, value));
        });
        json.add("attachments", attachments);
        JsonArray items = new JsonArray();
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (stack.isEmpty()) continue;
            JsonObject entry = ItemStack.CODEC.encode(stack).getAsJsonObject();
            entry.addProperty("Slot", slot);
            items.add(entry);
        }
        json.add("inventory", items);
        save.players.put(player.getScoreboardName(), json);
    }

    @SuppressWarnings("unchecked")
    private static <A> JsonElement encode(AttachmentType<A> type, Object value) {
        return type.persistenceCodec().encode((A) value);
    }

    private static void loadPlayer(ServerPlayer player, JsonObject json) {
        player.setGameMode(GameType.valueOf(json.get("game_mode").getAsString()));
        player.setPos(json.get("x").getAsDouble(), json.get("y").getAsDouble(), json.get("z").getAsDouble());
        player.setHealth(json.get("health").getAsFloat());
        for (var entry : json.getAsJsonObject("attachments").entrySet()) {
            AttachmentType<?> type = AttachmentRegistry.get(Identifier.parse(entry.getKey()));
            if (type != null) decodeInto(player, type, entry.getValue());
        }
        for (JsonElement e : json.getAsJsonArray("inventory")) {
            player.getInventory().setItem(e.getAsJsonObject().get("Slot").getAsInt(), ItemStack.CODEC.decode(e));
        }
    }

    private static <A> void decodeInto(ServerPlayer player, AttachmentType<A> type, JsonElement json) {
        try {
            player.setAttached(type, type.persistenceCodec().decode(json));
        } catch (IllegalArgumentException e) {
            System.err.println("Dropped unreadable attachment " + type.identifier() + ": " + e.getMessage());
        }
    }

    /** Runs a command line as the given source, as typed in chat. */
    public int runCommand(CommandSourceStack source, String command) {
        return commands.performPrefixedCommand(source, command);
    }
}
