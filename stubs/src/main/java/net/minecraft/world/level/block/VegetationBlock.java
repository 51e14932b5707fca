// Stand-in for Minecraft's VegetationBlock: a plant without collision.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Survives anywhere here; Minecraft's plants need suitable ground below.
 */
public class VegetationBlock extends Block {
    public VegetationBlock(BlockBehaviour.Properties properties) {
        super(properties.noCollision());
    }
}
