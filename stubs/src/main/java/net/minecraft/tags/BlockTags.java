// Stand-in for Minecraft's BlockTags: the vanilla block tags the mod names, with the stand-in's members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /**
     * Each tag lists one member at most, unlike Minecraft's full lists; classpath tag files can
     * add more.
     */
    public static final TagKey<Block> LEAVES = TagKey.vanilla(Registries.BLOCK, "leaves", "oak_leaves");
    public static final TagKey<Block> LOGS = TagKey.vanilla(Registries.BLOCK, "logs", "oak_log");
    public static final TagKey<Block> MINEABLE_WITH_PICKAXE = TagKey.vanilla(Registries.BLOCK, "mineable/pickaxe");
    public static final TagKey<Block> PLANKS = TagKey.vanilla(Registries.BLOCK, "planks", "oak_planks");
    public static final TagKey<Block> WOODEN_DOORS = TagKey.vanilla(Registries.BLOCK, "wooden_doors", "oak_door");
    public static final TagKey<Block> WOODEN_SLABS = TagKey.vanilla(Registries.BLOCK, "wooden_slabs", "oak_slab");
    public static final TagKey<Block> WOODEN_STAIRS = TagKey.vanilla(Registries.BLOCK, "wooden_stairs", "oak_stairs");
    public static final TagKey<Block> WOOL = TagKey.vanilla(Registries.BLOCK, "wool", "white_wool");

    private BlockTags() {}
}
