// Stand-in for Minecraft's LevelAccessor: a world that can be changed.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends LevelReader {
    boolean setBlock(BlockPos pos, BlockState state, int flags);

    List<Entity> getEntities(Entity except, AABB box);

    boolean isClientSide();

    RandomSource getRandom();
}
