// Stand-in helper (not a Minecraft class): a block with an OPEN state, shared by doors, trapdoors and fence gates.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * Only OPEN is added here; Minecraft's doors, trapdoors and fence gates also carry facing and
 * powered states.
 */
public abstract class OpenableBlock extends Block {
    protected OpenableBlock(BlockBehaviour.Properties properties) {
        super(properties.noOcclusion());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.OPEN);
    }
}
