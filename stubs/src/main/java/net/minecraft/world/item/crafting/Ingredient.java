// Stand-in for Minecraft's Ingredient: items a recipe slot accepts, by id or "#tag".
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.SlotDisplay;

public final class Ingredient {
    /** A single entry or a list of entries; an entry is an item id or "#" and a tag id. */
    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public JsonElement encode(Ingredient ingredient) {
            if (ingredient.entries.size() == 1) return new JsonPrimitive(ingredient.entries.getFirst());
            JsonArray array = new JsonArray();
            ingredient.entries.forEach(array::add);
            return array;
        }

        @Override
        public Ingredient decode(JsonElement json) {
            List<String> entries = new ArrayList<>();
            if (json.isJsonArray()) {
                json.getAsJsonArray().forEach(e -> entries.add(e.getAsString()));
            } else if (json.isJsonPrimitive()) {
                entries.add(json.getAsString());
            } else {
                throw new IllegalArgumentException("Not an ingredient: " + json);
            }
            if (entries.isEmpty()) throw new IllegalArgumentException("Empty ingredient");
            return new Ingredient(entries);
        }
    };

    /**
     * Entries go over the network as strings here; Minecraft sends registry ids.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buf, ingredient) -> {
                ByteBufCodecs.VAR_INT.encode(buf, ingredient.entries.size());
                ingredient.entries.forEach(e -> ByteBufCodecs.STRING_UTF8.encode(buf, e));
            },
            buf -> {
                int count = ByteBufCodecs.VAR_INT.decode(buf);
                List<String> entries = new ArrayList<>();
                for (int i = 0; i < count; i++) entries.add(ByteBufCodecs.STRING_UTF8.decode(buf));
                return new Ingredient(entries);
            });

    private final List<String> entries;

    private Ingredient(List<String> entries) {
        this.entries = List.copyOf(entries);
    }

    public boolean test(ItemStack stack) {
        if (stack.isEmpty()) return false;
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        for (String entry : entries) {
            if (entry.startsWith("#") ? TagKey.create(Registries.ITEM, Identifier.parse(entry.substring(1))).contains(id)
                    : Identifier.parse(entry).equals(id)) return true;
        }
        return false;
    }

    /** The registered items this ingredient accepts. */
    public List<Item> items() {
        return BuiltInRegistries.ITEM.stream().filter(item -> test(new ItemStack(item))).toList();
    }

    public SlotDisplay display() {
        // Always a list of the matched items here; Minecraft shows a tag ingredient as a tag
        // display.
        return new SlotDisplay.Composite(items().stream().<SlotDisplay>map(SlotDisplay.ItemSlotDisplay::new).toList());
    }

    public static SlotDisplay optionalIngredientToDisplay(Optional<Ingredient> ingredient) {
        // An empty composite here, where Minecraft uses its empty slot display.
        return ingredient.map(Ingredient::display).orElse(new SlotDisplay.Composite(List.of()));
    }

    public static boolean testOptionalIngredient(Optional<Ingredient> ingredient, ItemStack stack) {
        return ingredient.map(i -> i.test(stack)).orElse(stack.isEmpty());
    }
}
