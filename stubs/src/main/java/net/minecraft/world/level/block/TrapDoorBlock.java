// Stand-in for Minecraft's TrapDoorBlock: open or closed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TrapDoorBlock extends OpenableBlock {
    public TrapDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
