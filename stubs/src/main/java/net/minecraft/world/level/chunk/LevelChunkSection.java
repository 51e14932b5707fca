// Stand-in for Minecraft's LevelChunkSection: 16x16x16 block states, with a palette of those present.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];
    private final Map<BlockState, Integer> palette = new HashMap<>();

    public LevelChunkSection() {
        palette.put(Blocks.AIR.defaultBlockState(), 4096);
    }

    private static int index(int x, int y, int z) {
        return (y & 15) << 8 | (z & 15) << 4 | (x & 15);
    }

    public BlockState getBlockState(int x, int y, int z) {
        BlockState state = states[index(x, y, z)];
        return state != null ? state : Blocks.AIR.defaultBlockState();
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int i = index(x, y, z);
        BlockState old = getBlockState(x, y, z);
        states[i] = state;
        // An entry whose count reaches zero is dropped, so maybeHas here is exact; Minecraft's
        // palette can keep states no longer present.
        palette.merge(old, -1, (a, b) -> a + b == 0 ? null : a + b);
        palette.merge(state, 1, Integer::sum);
        return old;
    }

    /** True if any state present in the section passes. */
    public boolean maybeHas(Predicate<BlockState> predicate) {
        for (BlockState state : palette.keySet()) {
            if (predicate.test(state)) return true;
        }
        return false;
    }

    public boolean hasOnlyAir() {
        return palette.size() == 1 && palette.containsKey(Blocks.AIR.defaultBlockState());
    }
}
