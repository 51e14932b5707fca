// Stand-in for Minecraft's PitcherCropBlock: named by the mod only in type checks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class PitcherCropBlock extends VegetationBlock {
    public PitcherCropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
