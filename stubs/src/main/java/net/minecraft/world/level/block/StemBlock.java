// Stand-in for Minecraft's StemBlock: named by the mod only in type checks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class StemBlock extends VegetationBlock {
    public StemBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
