// Stand-in for Minecraft's FormattedCharSequence: text in the order it is drawn.
package net.minecraft.util;

/**
 * Unstyled, unlike Minecraft's, which styles each character.
 */
public record FormattedCharSequence(String text) {
}
