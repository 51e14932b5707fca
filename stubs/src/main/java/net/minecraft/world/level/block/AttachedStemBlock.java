// Stand-in for Minecraft's AttachedStemBlock: named by the mod only in type checks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class AttachedStemBlock extends VegetationBlock {
    public AttachedStemBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
