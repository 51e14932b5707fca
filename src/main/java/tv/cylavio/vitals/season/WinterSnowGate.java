package tv.cylavio.vitals.season;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/**
 * Gates for winter snow and freezing. Biome eligibility comes from
 * {@link WinterBiomes#stormAndSnowReach}; the siting checks here leave out
 * vanilla's temperature clause.
 */
public final class WinterSnowGate {

    /** Static-only helper class. */
    private WinterSnowGate() {}

    /**
     * Whether the current season day is in winter; false when there is no
     * season day.
     */
    public static boolean isWinterNow(ServerLevel level) {
        // Without a season day, it is not treated as winter.
        return SeasonState.currentSeasonDay(level)
            .map(day -> day.season == SeasonTuning.Season.WINTER)
            .orElse(false);
    }

    /**
     * The full gate: winter is active AND the biome is reached by storm and
     * snow.
     */
    public static boolean active(ServerLevel level, String biomeId) {
        return isWinterNow(level) && WinterBiomes.stormAndSnowReach(biomeId);
    }

    /**
     * The biome id at a position; empty string when the biome has no key.
     */
    public static String biomeIdAt(LevelReader level, BlockPos pos) {
        Holder<Biome> holder = level.getBiome(pos);
        return holder.unwrapKey()
            .map(key -> key.identifier())
            .map(Object::toString)
            .orElse("");
    }

    /**
     * Freeze siting without the temperature clause: a water block inside the
     * build height, not surrounded by water on all four horizontal sides,
     * with block light below 10.
     */
    public static boolean freezeConditionsMinusTemperature(LevelReader level, BlockPos pos) {
        if (!level.isInsideBuildHeight(pos.getY())) return false;
        FluidState fluid = level.getFluidState(pos);
        if (!fluid.is(Fluids.WATER)) return false;
        // Water that is only a fluid state inside another block, such as a waterlogged block,
        // fails this check, so only real water blocks freeze.
        if (!(level.getBlockState(pos).getBlock() instanceof LiquidBlock)) return false;
        boolean allFourNeighboursWater = level.isWaterAt(pos.west())
            && level.isWaterAt(pos.east())
            && level.isWaterAt(pos.north())
            && level.isWaterAt(pos.south());
        // A cell with water on all four sides never freezes here; ice only spreads in from shores
        // or existing ice.
        if (allFourNeighboursWater) return false;
        return level.getBrightness(LightLayer.BLOCK, pos)
            < 10;
    }

    /**
     * Snow siting without the temperature clause: the cell holds air or a
     * snow layer, and {@link #snowSitingIgnoringOccupant} passes.
     */
    public static boolean snowConditionsMinusTemperature(LevelReader level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Any other occupant blocks snow, even if a snow layer could survive at that position.
        if (!state.isAir() && !state.is(Blocks.SNOW)) return false;
        return snowSitingIgnoringOccupant(level, pos);
    }

    /**
     * Snow siting regardless of what occupies the cell: inside the build
     * height, block light below 10, and a snow layer could survive there.
     */
    public static boolean snowSitingIgnoringOccupant(LevelReader level, BlockPos pos) {
        if (!level.isInsideBuildHeight(pos.getY())) return false;
        if (level.getBrightness(LightLayer.BLOCK, pos)
            >= 10) {
            return false;
        }
        // canSurvive on the default snow state checks only the support below the cell, not what
        // currently fills it.
        return Blocks.SNOW.defaultBlockState().canSurvive(level, pos);
    }
}
