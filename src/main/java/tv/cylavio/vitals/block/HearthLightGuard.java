package tv.cylavio.vitals.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Looks for a lit hearth near a position, for the ice-thaw guard. The scan covers the same cube
 * as {@link HearthLightTuning#HEARTH_SCAN_RADIUS} and skips unloaded chunks.
 */
public final class HearthLightGuard {

    private HearthLightGuard() {}

    /** True when a lit hearth of any tier stands within {@code radius} blocks on every axis. */
    public static boolean litHearthNear(ServerLevel level, BlockPos pos, int radius) {
        int cx = pos.getX(), cy = pos.getY(), cz = pos.getZ();
        // The cube has a side of 2 * radius + 1: radius 3 gives 7 * 7 * 7 = 343 positions. A
        // negative radius scans nothing and returns false.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos p = new BlockPos(cx + dx, cy + dy, cz + dz);
                    // Unloaded chunks are skipped so the scan never forces a chunk load.
                    if (!level.hasChunkAt(p)) continue;
                    BlockState state = level.getBlockState(p);
                    // The block is checked first, so LIT is only read from a state that has it.
                    // The first lit hearth found ends the scan.
                    if (state.getBlock() instanceof HearthBlock && state.getValue(HearthBlock.LIT)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
