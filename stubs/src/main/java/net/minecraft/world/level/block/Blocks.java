// Stand-in for Minecraft's Blocks: the vanilla blocks the mod names, plus a few plain ones its jobs are played on.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

/**
 * Registers only these few blocks with bare properties, unlike Minecraft's Blocks, which registers
 * every vanilla block with its strength, sound and map colour.
 */
public final class Blocks {
    public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air());
    public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of());
    public static final Block WATER = register("water", p -> new LiquidBlock(Fluids.WATER, p), BlockBehaviour.Properties.of());
    public static final Block LAVA = register("lava", p -> new LiquidBlock(Fluids.LAVA, p),
            BlockBehaviour.Properties.of().lightLevel(state -> 15));
    public static final Block ICE = register("ice", IceBlock::new, BlockBehaviour.Properties.of());
    public static final Block PACKED_ICE = register("packed_ice", Block::new, BlockBehaviour.Properties.of());
    public static final Block BLUE_ICE = register("blue_ice", Block::new, BlockBehaviour.Properties.of());
    public static final Block SNOW = register("snow", SnowLayerBlock::new, BlockBehaviour.Properties.of());
    public static final Block SNOW_BLOCK = register("snow_block", Block::new, BlockBehaviour.Properties.of());
    public static final Block HAY_BLOCK = register("hay_block", Block::new, BlockBehaviour.Properties.of());
    public static final Block WHITE_WOOL = register("white_wool", Block::new, BlockBehaviour.Properties.of());
    public static final Block OAK_PLANKS = register("oak_planks", Block::new, BlockBehaviour.Properties.of());
    public static final Block FURNACE = register("furnace", AbstractFurnaceBlock::new,
            BlockBehaviour.Properties.of().lightLevel(state -> state.getValue(AbstractFurnaceBlock.LIT) ? 13 : 0));
    public static final Block PUMPKIN = register("pumpkin", Block::new, BlockBehaviour.Properties.of());

    private Blocks() {}

    private static Block register(String path, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
        ResourceKey<Block> key = ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(path));
        return Registry.register(BuiltInRegistries.BLOCK, key, factory.apply(properties.setId(key)));
    }
}
