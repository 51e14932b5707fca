// Stand-in for Minecraft's ChatFormatting: the named text colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    AQUA(0x55FFFF), DARK_AQUA(0x00AAAA), GOLD(0xFFAA00), GRAY(0xAAAAAA), GREEN(0x55FF55), RED(0xFF5555), WHITE(0xFFFFFF);

    private final int color;

    ChatFormatting(int color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }
}
