// Stand-in for Minecraft's LeafLitterBlock: named by the mod only in type checks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class LeafLitterBlock extends VegetationBlock {
    public LeafLitterBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
