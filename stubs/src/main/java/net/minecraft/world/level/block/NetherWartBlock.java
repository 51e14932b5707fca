// Stand-in for Minecraft's NetherWartBlock: named by the mod only in type checks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class NetherWartBlock extends VegetationBlock {
    public NetherWartBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
