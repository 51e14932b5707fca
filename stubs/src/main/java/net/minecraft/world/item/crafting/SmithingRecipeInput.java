// Stand-in for Minecraft's SmithingRecipeInput: the smithing table's template, base and addition.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.ItemStack;

public record SmithingRecipeInput(ItemStack template, ItemStack base, ItemStack addition) implements RecipeInput {
}
