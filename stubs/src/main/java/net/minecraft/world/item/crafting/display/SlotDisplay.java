// Stand-in for Minecraft's SlotDisplay: what a recipe slot shows; typed displays are saved and sent by the codec of their registered type.
package net.minecraft.world.item.crafting.display;

import java.util.List;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface SlotDisplay {
    @SuppressWarnings({"unchecked", "rawtypes"})
    Codec<SlotDisplay> CODEC = new Codec<>() {
        @Override
        public JsonElement encode(SlotDisplay display) {
            JsonObject json = new JsonObject();
            json.addProperty("type", BuiltInRegistries.SLOT_DISPLAY.getKey(display.type()).toString());
            ((MapCodec) display.type().codec()).encode(display, json);
            return json;
        }

        @Override
        public SlotDisplay decode(JsonElement json) {
            Type<?> type = BuiltInRegistries.SLOT_DISPLAY.getValue(Identifier.parse(json.getAsJsonObject().get("type").getAsString()));
            // Throws on an unknown type, where a vanilla codec returns an error result instead.
            if (type == null) throw new IllegalArgumentException("Unknown slot display type in " + json);
            return type.codec().decode(json.getAsJsonObject());
        }
    };

    @SuppressWarnings({"unchecked", "rawtypes"})
    StreamCodec<RegistryFriendlyByteBuf, SlotDisplay> STREAM_CODEC = StreamCodec.of(
            (buf, display) -> {
                // The type goes over the network as its key in a UTF-8 string, where vanilla
                // writes the registry's numeric network id.
                ByteBufCodecs.STRING_UTF8.encode(buf, BuiltInRegistries.SLOT_DISPLAY.getKey(display.type()).toString());
                ((StreamCodec) display.type().streamCodec()).encode(buf, display);
            },
            buf -> BuiltInRegistries.SLOT_DISPLAY.getValue(Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf))).streamCodec().decode(buf));

    <T> Stream<T> resolve(ContextMap context, DisplayContentsFactory<T> factory);

    Type<? extends SlotDisplay> type();

    default List<ItemStack> resolveForStacks(ContextMap context) {
        return resolve(context, (DisplayContentsFactory.ForStacks<ItemStack>) stack -> stack).toList();
    }

    record Type<T extends SlotDisplay>(MapCodec<T> codec, StreamCodec<RegistryFriendlyByteBuf, T> streamCodec) {
    }

    /**
     * Holds the Item itself, where vanilla's ItemSlotDisplay holds a Holder of the item.
     */
    record ItemSlotDisplay(Item item) implements SlotDisplay {
        public static final MapCodec<ItemSlotDisplay> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                Identifier.CODEC.xmap(BuiltInRegistries.ITEM::getValue, BuiltInRegistries.ITEM::getKey).fieldOf("item").forGetter(ItemSlotDisplay::item)
        ).apply(i, ItemSlotDisplay::new));
        /**
         * Items are also sent by string key here rather than by numeric registry id.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, ItemSlotDisplay> STREAM_CODEC = StreamCodec.of(
                (buf, d) -> ByteBufCodecs.STRING_UTF8.encode(buf, BuiltInRegistries.ITEM.getKey(d.item()).toString()),
                buf -> new ItemSlotDisplay(BuiltInRegistries.ITEM.getValue(Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf)))));
        public static final Type<ItemSlotDisplay> TYPE = Registry.register(BuiltInRegistries.SLOT_DISPLAY, "item", new Type<>(MAP_CODEC, STREAM_CODEC));

        @Override
        public <T> Stream<T> resolve(ContextMap context, DisplayContentsFactory<T> factory) {
            return factory instanceof DisplayContentsFactory.ForStacks<T> stacks ? Stream.of(stacks.forStack(new ItemStack(item))) : Stream.empty();
        }

        @Override
        public Type<ItemSlotDisplay> type() {
            return TYPE;
        }
    }

    record Composite(List<SlotDisplay> contents) implements SlotDisplay {
        public static final MapCodec<Composite> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
                CODEC.listOf().fieldOf("contents").forGetter(Composite::contents)
        ).apply(i, Composite::new));
        public static final StreamCodec<RegistryFriendlyByteBuf, Composite> STREAM_CODEC = StreamCodec.of(
                (buf, c) -> {
                    ByteBufCodecs.VAR_INT.encode(buf, c.contents().size());
                    c.contents().forEach(d -> SlotDisplay.STREAM_CODEC.encode(buf, d));
                },
                buf -> {
                    int n = ByteBufCodecs.VAR_INT.decode(buf);
                    List<SlotDisplay> list = new java.util.ArrayList<>();
                    for (int k = 0; k < n; k++) list.add(SlotDisplay.STREAM_CODEC.decode(buf));
                    return new Composite(list);
                });
        public static final Type<Composite> TYPE = Registry.register(BuiltInRegistries.SLOT_DISPLAY, "composite", new Type<>(MAP_CODEC, STREAM_CODEC));

        @Override
        public <T> Stream<T> resolve(ContextMap context, DisplayContentsFactory<T> factory) {
            return contents.stream().flatMap(d -> d.resolve(context, factory));
        }

        @Override
        public Type<Composite> type() {
            return TYPE;
        }
    }
}
