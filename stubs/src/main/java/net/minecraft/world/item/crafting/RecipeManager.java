// Stand-in for Minecraft's RecipeManager: every data/<ns>/recipe/*.json on the classpath, decoded by its type's serializer.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.DataFiles;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;

public final class RecipeManager {
    private final Map<Identifier, Recipe<?>> recipes = new LinkedHashMap<>();

    public RecipeManager() {
        DataFiles.list("recipe").forEach((id, json) -> recipes.put(id, decode((JsonObject) json)));
    }

    private static Recipe<?> decode(JsonObject json) {
        Identifier type = Identifier.parse(json.get("type").getAsString());
        RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(type);
        // An unknown type throws and stops the whole load here, while vanilla logs a bad recipe
        // file and skips it.
        if (serializer == null) throw new IllegalArgumentException("Unknown recipe serializer " + type);
        return serializer.codec().decode(json);
    }

    public Map<Identifier, Recipe<?>> getRecipes() {
        return recipes;
    }

    /** The first smithing recipe that matches. */
    public Optional<SimpleSmithingRecipe> getSmithingRecipeFor(SmithingRecipeInput input, Level level) {
        List<SimpleSmithingRecipe> found = new ArrayList<>();
        for (Recipe<?> recipe : recipes.values()) {
            if (recipe instanceof SimpleSmithingRecipe smithing && smithing.matches(input, level)) found.add(smithing);
        }
        return found.stream().findFirst();
    }
}
