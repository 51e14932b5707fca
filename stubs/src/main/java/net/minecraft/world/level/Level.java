// Stand-in for Minecraft's Level: a world of chunks (air where nothing was placed), block entities, entities, biomes by column, weather and clocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.FuelValues;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.redstone.Orientation;
import net.minecraft.world.level.saveddata.WeatherData;
import net.minecraft.world.phys.AABB;

/**
 * All three dimensions share one build range and sea level here, unlike vanilla, where the
 * dimension type and generator set them. Chunks are created empty and are never generated.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    private static final int MIN_Y = -64;
    private static final int HEIGHT = 384;

    /** What the server and the in-process client share of a world: its blocks, biomes and lights. */
    public static final class Terrain {
        /**
         * Client and server levels built on one Terrain read and write the same maps, so no block
         * change has to be sent. Vanilla keeps a separate, synced copy on the client.
         */
        final Map<Long, LevelChunk> chunks = new HashMap<>();
        final Map<Long, Holder<Biome>> biomes = new HashMap<>();
        final Set<BlockPos> emitters = new HashSet<>();
        Holder<Biome> defaultBiome;
    }

    protected final Terrain terrain;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    protected final RandomSource random;
    protected final List<Entity> entities = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean clientSide, Terrain terrain, long seed) {
        this.dimension = dimension;
        this.clientSide = clientSide;
        this.terrain = terrain;
        this.random = RandomSource.create(seed);
        if (terrain.defaultBiome == null) {
            ResourceKey<Biome> biome = dimension == NETHER ? Biomes.NETHER_WASTES : dimension == END ? Biomes.THE_END : Biomes.PLAINS;
            terrain.defaultBiome = BuiltInRegistries.BIOME.getOrThrow(biome);
        }
    }

    private static ResourceKey<Level> key(String path) {
        return ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace(path));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public boolean isClientSide() {
        return clientSide;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    public abstract long getGameTime();

    public abstract MinecraftServer getServer();

    public abstract ClockManager clockManager();

    public abstract WeatherData getWeatherData();

    public abstract GameRules getGameRules();

    public abstract EnvironmentAttributeSystem environmentAttributes();

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    public FuelValues fuelValues() {
        return FuelValues.VANILLA;
    }

    public long getOverworldClockTime() {
        return clockManager().getTotalTicks(BuiltInRegistries.WORLD_CLOCK.getOrThrow(WorldClocks.OVERWORLD));
    }

    // ---- blocks ----

    @Override
    public int getMinY() {
        return MIN_Y;
    }

    @Override
    public int getHeight() {
        return HEIGHT;
    }

    @Override
    public int getSeaLevel() {
        return 63;
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return terrain.chunks.containsKey(new ChunkPos(chunkX, chunkZ).toLong());
    }

    /** The chunk, loaded first if it is not. */
    public LevelChunk getChunk(int chunkX, int chunkZ) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        LevelChunk chunk = terrain.chunks.get(pos.toLong());
        if (chunk == null) {
            chunk = new LevelChunk(this, pos);
            terrain.chunks.put(pos.toLong(), chunk);
            onChunkLoaded(chunk);
        }
        return chunk;
    }

    protected void onChunkLoaded(LevelChunk chunk) {
    }

    public List<LevelChunk> loadedChunks() {
        return new ArrayList<>(terrain.chunks.values());
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // An absent chunk reads as plain air and is not loaded, where vanilla would load the chunk
        // first.
        LevelChunk chunk = terrain.chunks.get(ChunkPos.containing(pos.getX(), pos.getZ()).toLong());
        LevelChunkSection section = chunk == null ? null : chunk.sectionAt(pos.getY());
        return section == null ? Blocks.AIR.defaultBlockState() : section.getBlockState(pos.getX(), pos.getY(), pos.getZ());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        LevelChunk chunk = terrain.chunks.get(ChunkPos.containing(pos.getX(), pos.getZ()).toLong());
        return chunk == null ? null : chunk.getBlockEntities().get(pos);
    }

    /**
     * Only UPDATE_CLIENTS is read from flags, and no placement, removal or neighbour callbacks
     * run, unlike vanilla.
     */
    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInsideBuildHeight(pos.getY())) return false;
        BlockPos at = pos.immutable();
        LevelChunk chunk = getChunk(at.getX() >> 4, at.getZ() >> 4);
        BlockState old = chunk.sectionAt(at.getY()).setBlockState(at.getX(), at.getY(), at.getZ(), state);
        if (old.equals(state)) return false;
        BlockEntity existing = chunk.getBlockEntities().get(at);
        if (existing != null && old.getBlock() != state.getBlock()) {
            existing.setRemoved();
            chunk.getBlockEntities().remove(at);
            existing = null;
        }
        if (existing != null) {
            existing.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(at, state);
            if (created != null) {
                created.setLevel(this);
                chunk.getBlockEntities().put(at, created);
            }
        }
        if (state.getLightEmission() > 0) {
            terrain.emitters.add(at);
        } else {
            terrain.emitters.remove(at);
        }
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(at, old, state, flags);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, Block.UPDATE_ALL);
    }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // Always writes air and ignores isMoving, while vanilla leaves the position's fluid
        // behind, so water here is removed as well.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** Neighbour updates are not simulated: fluids don't flow and redstone doesn't exist here. */
    public void neighborChanged(BlockPos pos, Block sourceBlock, Orientation orientation) {
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = terrain.chunks.get(ChunkPos.containing(x, z).toLong());
        if (chunk == null) return MIN_Y;
        LevelChunkSection[] sections = chunk.getSections();
        for (int i = sections.length - 1; i >= 0; i--) {
            if (sections[i].hasOnlyAir()) continue;
            int base = MIN_Y + i * 16;
            for (int dy = 15; dy >= 0; dy--) {
                if (type.isOpaque(sections[i].getBlockState(x, base + dy, z))) return base + dy + 1;
            }
        }
        return MIN_Y;
    }

    public BlockPos getBlockRandomPos(int x, int y, int z, int yMask) {
        int roll = random.nextInt();
        return new BlockPos(x + (roll & 15), y + (roll >> 16 & yMask), z + (roll >> 8 & 15));
    }

    /** Block light: the strongest emitter's level less its distance in steps; sky light: full where the sky is seen. */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        // Unlike vanilla's propagated light, no block shades block light, and sky light is either
        // 15 or 0 with no falloff under cover.
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int best = 0;
        for (BlockPos emitter : terrain.emitters) {
            int distance = Math.abs(emitter.getX() - pos.getX()) + Math.abs(emitter.getY() - pos.getY()) + Math.abs(emitter.getZ() - pos.getZ());
            best = Math.max(best, getBlockState(emitter).getLightEmission() - distance);
        }
        return best;
    }

    // ---- biomes ----

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        // One biome per x/z column at every height, where vanilla stores biomes per 4x4x4 cell.
        return terrain.biomes.getOrDefault(columnKey(pos), terrain.defaultBiome);
    }

    /** Sets the biome of the column through pos (the stand-in has no world generation). */
    public void setBiome(BlockPos pos, ResourceKey<Biome> biome) {
        terrain.biomes.put(columnKey(pos), BuiltInRegistries.BIOME.getOrThrow(biome));
    }

    private static long columnKey(BlockPos pos) {
        return ((long) pos.getX() << 32) ^ (pos.getZ() & 0xFFFFFFFFL);
    }

    // ---- weather ----

    public boolean isRaining() {
        return getWeatherData().isRaining();
    }

    public boolean isThundering() {
        return getWeatherData().isThundering();
    }

    public Biome.Precipitation precipitationAt(BlockPos pos) {
        if (!isRaining() || !canSeeSky(pos) || getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) > pos.getY()) {
            return Biome.Precipitation.NONE;
        }
        return getBiome(pos).value().getPrecipitationAt(pos, getSeaLevel());
    }

    // ---- entities, sounds, particles ----

    public boolean addFreshEntity(Entity entity) {
        // Always accepts, even an entity that is already listed, while vanilla's server refuses a
        // duplicate.
        entities.add(entity);
        return true;
    }

    public List<Entity> getAllEntities() {
        return entities;
    }

    @Override
    public List<Entity> getEntities(Entity except, AABB box) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : entities) {
            // Tests only the entity's position point, not its bounding box as vanilla does, so an
            // entity that reaches into the box from outside is missed.
            if (entity != except && box.contains(entity.getX(), entity.getY(), entity.getZ())) found.add(entity);
        }
        return found;
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void addAlwaysVisibleParticle(ParticleOptions particle, boolean ignoreRange, double x, double y, double z, double dx, double dy, double dz) {
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    /** Runs the block entity tickers of every loaded chunk. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void tickBlockEntities() {
        for (LevelChunk chunk : loadedChunks()) {
            for (BlockEntity blockEntity : new ArrayList<>(chunk.getBlockEntities().values())) {
                if (blockEntity.isRemoved()) continue;
                BlockState state = blockEntity.getBlockState();
                if (state.getBlock() instanceof EntityBlock entityBlock) {
                    var ticker = entityBlock.getTicker(this, state, (net.minecraft.world.level.block.entity.BlockEntityType) blockEntity.getType());
                    if (ticker != null) ticker.tick(this, blockEntity.getBlockPos(), state, blockEntity);
                }
            }
        }
    }
}
