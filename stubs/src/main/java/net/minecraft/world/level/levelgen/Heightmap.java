// Stand-in for Minecraft's Heightmap: which blocks count as the top of a column.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class Heightmap {
    private Heightmap() {}

    public enum Types {
        WORLD_SURFACE(state -> !state.isAir()),
        MOTION_BLOCKING(state -> blocksMotion(state) || !state.getFluidState().isEmpty()),
        MOTION_BLOCKING_NO_LEAVES(state -> (blocksMotion(state) || !state.getFluidState().isEmpty()) && !state.is(BlockTags.LEAVES));

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) {
            this.opaque = opaque;
        }

        public boolean isOpaque(BlockState state) {
            return opaque.test(state);
        }

        /** Snow layers are thin: a column's top is the cell they lie in. */
        private static boolean blocksMotion(BlockState state) {
            return state.getBlock().hasCollision() && !(state.getBlock() instanceof SnowLayerBlock);
        }
    }
}
