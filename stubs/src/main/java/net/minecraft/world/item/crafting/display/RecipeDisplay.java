// Stand-in for Minecraft's RecipeDisplay: how a recipe is shown in the recipe book.
package net.minecraft.world.item.crafting.display;

public interface RecipeDisplay {
    SlotDisplay result();
}
