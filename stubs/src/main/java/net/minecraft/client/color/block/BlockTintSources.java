// Stand-in for Minecraft's BlockTintSources: the tint sources the mod names.
package net.minecraft.client.color.block;

public final class BlockTintSources {
    private static final BlockTintSource WATER = new BlockTintSource("water");

    private BlockTintSources() {}

    /** The biome's water colour. */
    public static BlockTintSource water() {
        return WATER;
    }
}
