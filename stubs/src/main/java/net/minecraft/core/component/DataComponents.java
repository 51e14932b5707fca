// Stand-in for Minecraft's DataComponents: the vanilla item components the mod reads or sets.
package net.minecraft.core.component;

import java.util.Optional;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class DataComponents {
    /**
     * Saved with a null codec here, while Minecraft gives its max stack size, max damage,
     * consumable and food components real codecs.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size", null);
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage", null);
    public static final DataComponentType<Integer> DAMAGE = register("damage", Codec.INT);
    public static final DataComponentType<Consumable> CONSUMABLE = register("consumable", null);
    public static final DataComponentType<FoodProperties> FOOD = register("food", null);
    /**
     * Only water survives this codec: every other potion encodes as empty, unlike Minecraft, which
     * keeps the potion, custom colour and effects.
     */
    public static final DataComponentType<PotionContents> POTION_CONTENTS = register("potion_contents",
            Codec.STRING.xmap(name -> new PotionContents(name.equals("minecraft:water") ? Optional.of(Potions.WATER) : Optional.empty()),
                    contents -> contents.is(Potions.WATER) ? "minecraft:water" : "minecraft:empty"));
    public static final DataComponentType<TypedEntityData<BlockEntityType<?>>> BLOCK_ENTITY_DATA = register("block_entity_data",
            new Codec<>() {
                public com.google.gson.JsonElement encode(TypedEntityData<BlockEntityType<?>> data) {
                    JsonObject object = data.getUnsafe().json().deepCopy();
                    object.addProperty("id", BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(data.type()).toString());
                    return object;
                }

                public TypedEntityData<BlockEntityType<?>> decode(com.google.gson.JsonElement json) {
                    JsonObject object = json.getAsJsonObject().deepCopy();
                    BlockEntityType<?> type = BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(Identifier.parse(object.remove("id").getAsString()));
                    return TypedEntityData.of(type, new CompoundTag(object));
                }
            });

    private DataComponents() {}

    private static <T> DataComponentType<T> register(String path, Codec<T> codec) {
        return Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE, Identifier.withDefaultNamespace(path),
                DataComponentType.<T>builder().persistent(codec).build());
    }
}
