package tv.cylavio.vitals.temperature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;

import tv.cylavio.vitals.block.HearthBlock;

/**
 * Proximity scanner for nearby heat/cold sources. Every block in a cube
 * around the given position is looked up by block ID in
 * {@link TemperatureTuning}. Furnace-type blocks and campfires only count as
 * heat sources while lit; a Hearth never counts as a local heat source here.
 * Non-stacking light sources contribute only their strongest delta, all other
 * heat sources are summed.
 */
public final class LocalSourceScanner {

    private LocalSourceScanner() {}

    /**
     * @return net tenths delta from nearby heat and cold sources, capped by
     *         {@link TemperatureTuning#capSources}.
     */
    public static int computeDelta(Level level, BlockPos center) {
        // Radius 8 scans a 17×17×17 cube, 4913 block reads per call, so raising it grows cost
        // cubically.
        final int radius = TemperatureTuning.SCAN_RADIUS;
        int heatSum = 0;
        int nonStackingHeatMax = 0;   // only the strongest non-stacking heat source counts
        int coldSum = 0;

        int cx = center.getX(), cy = center.getY(), cz = center.getZ();
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos p = new BlockPos(cx + dx, cy + dy, cz + dz);
                    BlockState state = level.getBlockState(p);
                    Block block = state.getBlock();
                    // Chebyshev distance makes the cube's edge and corner cells as near as its
                    // face cells; a block at (3, -5, 1) counts as distance 5.
                    int distance = TemperatureTuning.chebyshevDistance(dx, dy, dz);
                    String blockId = idOf(block);
                    if (isActiveHeatSource(block, state, level, p)) {
                        int delta = TemperatureTuning.heatSourceDelta(blockId, distance);
                        // Non-stacking light sources keep only the highest delta, so ten torches
                        // warm no more than the strongest one.
                        if (TemperatureTuning.isNonStackingLightSource(blockId)) {
                            if (delta > nonStackingHeatMax) nonStackingHeatMax = delta;
                        } else {
                            heatSum += delta;
                        }
                    }
                    // Cold is summed for every block with no lit check, so a cold source counts
                    // whatever its state.
                    coldSum += TemperatureTuning.coldSourceDelta(blockId, distance);
                }
            }
        }
        // The non-stacking maximum must be folded into the heat sum before capping, or it would
        // escape the cap.
        heatSum = TemperatureTuning.combineHeatSum(heatSum, nonStackingHeatMax);
        return TemperatureTuning.capSources(heatSum, coldSum);
    }

    /**
     * Only furnaces and campfires have an on/off test here; any other block with a heat delta
     * counts whenever present.
     */
    private static boolean isActiveHeatSource(Block block, BlockState state, Level level, BlockPos pos) {
        if (block instanceof AbstractFurnaceBlock) {
            return state.getValue(AbstractFurnaceBlock.LIT);
        }
        if (block instanceof CampfireBlock) {
            return CampfireBlock.isLitCampfire(state);
        }
        // A Hearth is excluded even when lit, so its warmth reaches a player only through another
        // path.
        if (block instanceof HearthBlock) {
            return false;
        }
        // Blocks without an on/off state always count as active.
        return true;
    }

    private static String idOf(Block block) {
        Identifier id = BuiltInRegistries.BLOCK.getKey(block);
        return id.toString();
    }
}
