// Stand-in for Minecraft's ServerLevel: a dimension on the server; ticks its weather, chunks, block entities and players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final DimensionDataStorage dataStorage;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final EnvironmentAttributeSystem environment;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Terrain terrain, Map<String, JsonElement> savedData) {
        super(dimension, false, terrain, server.getWorldSeed() ^ dimension.identifier().hashCode());
        this.server = server;
        this.dataStorage = new DimensionDataStorage(savedData);
        this.environment = new EnvironmentAttributeSystem(dimension == NETHER ? Map.of(EnvironmentAttributes.WATER_EVAPORATES, true) : Map.of());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public long getSeed() {
        return server.getWorldSeed();
    }

    @Override
    public long getGameTime() {
        return server.getGameTime();
    }

    @Override
    public ServerClockManager clockManager() {
        return server.clockManager();
    }

    /** Weather is the overworld's; other dimensions read it as well (as vanilla's shared level data does). */
    @Override
    public WeatherData getWeatherData() {
        return server.getWeatherData();
    }

    @Override
    public GameRules getGameRules() {
        return server.getGameRules();
    }

    @Override
    public EnvironmentAttributeSystem environmentAttributes() {
        return environment;
    }

    @Override
    public boolean isRaining() {
        return dimension() == OVERWORLD && super.isRaining();
    }

    @Override
    public boolean isThundering() {
        return dimension() == OVERWORLD && super.isThundering();
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        entities.add(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        entities.remove(player);
    }

    @Override
    protected void onChunkLoaded(LevelChunk chunk) {
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(this, chunk, true);
    }

    /** Loads the chunks around each player, runs block entity tickers, then ticks the entities (players included). */
    public void tick() {
        // Chunks load here in a fixed square around each player, 5 by 5 for radius 2; Minecraft
        // loads them through tickets set by view and simulation distance.
        for (ServerPlayer player : new ArrayList<>(players)) {
            int cx = player.blockPosition().getX() >> 4, cz = player.blockPosition().getZ() >> 4;
            for (int dx = -ChunkMap.TICKING_RADIUS; dx <= ChunkMap.TICKING_RADIUS; dx++) {
                for (int dz = -ChunkMap.TICKING_RADIUS; dz <= ChunkMap.TICKING_RADIUS; dz++) getChunk(cx + dx, cz + dz);
            }
        }
        // Block entities tick before entities here; Minecraft's server level ticks entities first.
        tickBlockEntities();
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.isRemoved()) entity.tick();
        }
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        // Only the block entity's update packet goes out, and it goes to every player in the
        // level; Minecraft also sends the block change, and only to players watching the chunk.
        BlockEntity blockEntity = getBlockEntity(pos);
        var packet = blockEntity == null ? null : blockEntity.getUpdatePacket();
        if (packet != null) players.forEach(p -> p.connection.send(packet));
    }

    @Override
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Every player in the level hears the sound, however far away; Minecraft limits it to a
        // range set by its volume.
        for (ServerPlayer player : players) {
            if (player == except) continue;
            player.connection.send(new ClientboundSoundPacket(Holder.direct(sound), source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                    volume, pitch, random.nextLong()));
        }
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
        ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(particle, x, y, z, (float) xDist, (float) yDist, (float) zDist, (float) speed, count);
        players.forEach(p -> p.connection.send(packet));
        return players.size();
    }

    public Terrain terrain() {
        return terrain;
    }

    @Override
    public String toString() {
        return "ServerLevel[" + dimension().identifier() + "]";
    }
}
