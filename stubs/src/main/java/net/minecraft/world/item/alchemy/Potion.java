// Stand-in for Minecraft's Potion: a named potion.
package net.minecraft.world.item.alchemy;

/**
 * No effects here, unlike Minecraft's potions.
 */
public record Potion(String name) {
}
