// Stand-in for Minecraft's LevelReader: reads a world's blocks, biomes, heights and light.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.Fluids;

public interface LevelReader extends BlockGetter {
    Holder<Biome> getBiome(BlockPos pos);

    int getMinY();

    int getHeight();

    int getHeight(Heightmap.Types type, int x, int z);

    int getBrightness(LightLayer layer, BlockPos pos);

    boolean hasChunk(int chunkX, int chunkZ);

    int getSeaLevel();

    default boolean isInsideBuildHeight(int y) {
        return y >= getMinY() && y < getMinY() + getHeight();
    }

    default boolean hasChunkAt(BlockPos pos) {
        return hasChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    default boolean isLoaded(BlockPos pos) {
        return hasChunkAt(pos);
    }

    default boolean isWaterAt(BlockPos pos) {
        return getFluidState(pos).is(Fluids.WATER);
    }

    default boolean isEmptyBlock(BlockPos pos) {
        return getBlockState(pos).isAir();
    }

    default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
    }

    /**
     * Decided by the WORLD_SURFACE heightmap rather than by full sky light as in vanilla.
     */
    default boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.WORLD_SURFACE, pos.getX(), pos.getZ());
    }
}
