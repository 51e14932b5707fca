// Stand-in for Minecraft's AbstractFurnaceBlock: a furnace with a LIT state (no smelting here).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Concrete and has only LIT, while vanilla's is abstract and also has FACING.
 */
public class AbstractFurnaceBlock extends Block {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public AbstractFurnaceBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }
}
