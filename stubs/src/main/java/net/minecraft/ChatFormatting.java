// Stand-in for Minecraft's ChatFormatting: the named text colours the mod uses.
package net.minecraft;

/**
 * Only seven of Minecraft's values.
 */
public enum ChatFormatting {
    AQUA, DARK_AQUA, GOLD, GRAY, GREEN, RED, WHITE;
}
