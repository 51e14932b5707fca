package tv.cylavio.vitals.temperature;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.RecipeSerializer;

import tv.cylavio.vitals.DktVitals;

/**
 * Registration for recipe serializers introduced by this mod.
 *
 * <p>Currently only the lining smithing recipe has a code-defined serializer.
 */
public final class ModRecipes {

    public static final RecipeSerializer<LiningSmithingRecipe> LINING_SMITHING =
            Registry.register(
                    BuiltInRegistries.RECIPE_SERIALIZER,
                    ResourceKey.create(Registries.RECIPE_SERIALIZER, DktVitals.id("lining_smithing")),
                    new RecipeSerializer<>(LiningSmithingRecipe.MAP_CODEC, LiningSmithingRecipe.STREAM_CODEC));

    private ModRecipes() {}

    /** Forces class-init of the static fields above. */
    public static void init() {
        // Calling this makes the class initialize, which performs the registration in the static
        // field above; it must run before recipes load.
        DktVitals.LOGGER.info("[dkt_vitals] recipe serializers registered: {}", DktVitals.id("lining_smithing"));
    }
}
