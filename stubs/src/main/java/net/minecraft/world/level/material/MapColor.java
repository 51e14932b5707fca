// Stand-in for Minecraft's MapColor: a block's colour on maps, by name only.
package net.minecraft.world.level.material;

public record MapColor(String name) {
    public static final MapColor WOOD = new MapColor("wood");
    public static final MapColor STONE = new MapColor("stone");
    public static final MapColor ICE = new MapColor("ice");
}
