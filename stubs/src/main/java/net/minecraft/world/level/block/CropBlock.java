// Stand-in for Minecraft's CropBlock: named by the mod only in type checks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CropBlock extends VegetationBlock {
    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
