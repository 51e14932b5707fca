// Stand-in for Minecraft's BuiltInRegistries: the registries the mod registers into or reads.
package net.minecraft.core.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.display.SlotDisplay;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class BuiltInRegistries {
    /**
     * Lets byKey find a registry by name, which Minecraft does through its registry of registries.
     */
    private static final Map<Identifier, MappedRegistry<?>> ALL = new HashMap<>();

    public static final Registry<Block> BLOCK = create(Registries.BLOCK, Identifier.withDefaultNamespace("air"));
    public static final Registry<Item> ITEM = create(Registries.ITEM, Identifier.withDefaultNamespace("air"));
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE, null);
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB, null);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER, null);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE, null);
    public static final Registry<SlotDisplay.Type<?>> SLOT_DISPLAY =
            create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("slot_display")), null);
    /** The data-driven registries of a world live here too: one world is all the stand-in runs. */
    public static final Registry<DamageType> DAMAGE_TYPE = create(Registries.DAMAGE_TYPE, null);
    public static final Registry<Biome> BIOME = create(Registries.BIOME, null);
    public static final Registry<WorldClock> WORLD_CLOCK =
            create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("world_clock")), null);

    private BuiltInRegistries() {}

    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key, Identifier defaultId) {
        MappedRegistry<T> registry = new MappedRegistry<>(key, defaultId);
        ALL.put(key.identifier(), registry);
        return registry;
    }

    /** The registry with this name, or null. */
    public static MappedRegistry<?> byKey(Identifier registryName) {
        return ALL.get(registryName);
    }
}
