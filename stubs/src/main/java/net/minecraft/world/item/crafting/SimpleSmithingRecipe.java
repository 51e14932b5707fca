// Stand-in for Minecraft's SimpleSmithingRecipe: a smithing recipe with its common info.
package net.minecraft.world.item.crafting;

import java.util.Optional;

public abstract class SimpleSmithingRecipe implements Recipe<SmithingRecipeInput> {
    protected final Recipe.CommonInfo commonInfo;

    protected SimpleSmithingRecipe(Recipe.CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    public abstract Optional<Ingredient> templateIngredient();

    public abstract Ingredient baseIngredient();

    public abstract Optional<Ingredient> additionIngredient();

    @Override
    public abstract RecipeSerializer<? extends SimpleSmithingRecipe> getSerializer();

    protected abstract PlacementInfo createPlacementInfo();
}
