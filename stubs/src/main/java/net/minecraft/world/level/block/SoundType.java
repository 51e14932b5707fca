// Stand-in for Minecraft's SoundType: a block's sound set, by name only.
package net.minecraft.world.level.block;

public record SoundType(String name) {
    public static final SoundType WOOD = new SoundType("wood");
}
