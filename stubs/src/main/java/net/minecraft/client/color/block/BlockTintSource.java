// Stand-in for Minecraft's BlockTintSource: where a block's tint colour comes from, by name (nothing is drawn here).
package net.minecraft.client.color.block;

public record BlockTintSource(String name) {
}
