// Stand-in for Minecraft's DoorBlock: open or closed.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class DoorBlock extends OpenableBlock {
    public DoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
