// Stand-in for Minecraft's ItemStack: an item, a count and the components changed from the item's defaults.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack implements DataComponentGetter {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** {"id", "count", "components": {component id: value}}; components without a codec are not saved. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public JsonElement encode(ItemStack stack) {
            JsonObject json = new JsonObject();
            json.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
            json.addProperty("count", stack.getCount());
            JsonObject components = new JsonObject();
            // Removed components are left out here, while Minecraft saves them under a
            // "!"-prefixed id.
            stack.patch.forEach((type, value) -> {
                if (type.codec() != null && value.isPresent()) {
                    components.add(BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString(), encodeValue(type, value.get()));
                }
            });
            if (!components.isEmpty()) json.add("components", components);
            return json;
        }

        @Override
        public ItemStack decode(JsonElement json) {
            JsonObject object = json.getAsJsonObject();
            Identifier id = Identifier.parse(object.get("id").getAsString());
            if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("Unknown item: " + id);
            // Count is required here, where Minecraft defaults a missing count to 1; unknown
            // component ids are skipped here rather than rejected.
            ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(id), object.get("count").getAsInt());
            if (object.has("components")) {
                for (var entry : object.getAsJsonObject("components").entrySet()) {
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(Identifier.parse(entry.getKey()));
                    if (type != null && type.codec() != null) stack.patch.put(type, Optional.of(type.codec().decode(entry.getValue())));
                }
            }
            return stack;
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<Object>> patch = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.asItem();
        this.count = count;
    }

    @SuppressWarnings("unchecked")
    private static <T> JsonElement encodeValue(DataComponentType<T> type, Object value) {
        return type.codec().encode((T) value);
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public ItemStack copy() {
        return copyWithCount(count);
    }

    public ItemStack copyWithCount(int newCount) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, newCount);
        copy.patch.putAll(patch);
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return tag.contains(BuiltInRegistries.ITEM.getKey(getItem()));
    }

    public int getMaxStackSize() {
        return getOrDefault(net.minecraft.core.component.DataComponents.MAX_STACK_SIZE, 64);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        Optional<Object> patched = patch.get(type);
        if (patched != null) return (T) patched.orElse(null);
        return item.components().get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        T previous = get(type);
        if (this != EMPTY) patch.put(type, Optional.ofNullable(value));
        return previous;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T previous = get(type);
        if (this != EMPTY) patch.put(type, Optional.empty());
        return previous;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        if (a.isEmpty()) return true;
        for (DataComponentType<?> type : union(a, b)) {
            if (!Objects.equals(a.get(type), b.get(type))) return false;
        }
        return true;
    }

    private static List<DataComponentType<?>> union(ItemStack a, ItemStack b) {
        List<DataComponentType<?>> types = new ArrayList<>(a.patch.keySet());
        types.addAll(b.patch.keySet());
        types.addAll(a.item.components().asMap().keySet());
        return types;
    }

    /** Wears a damageable item by amount; it breaks (is used up) at its max damage. Players with infinite materials don't wear items. */
    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        // Enchantments such as Unbreaking are not applied here, unlike Minecraft, where they can
        // cancel the wear.
        Integer maxDamage = get(net.minecraft.core.component.DataComponents.MAX_DAMAGE);
        if (maxDamage == null || entity.hasInfiniteMaterials()) return;
        int damage = getOrDefault(net.minecraft.core.component.DataComponents.DAMAGE, 0) + amount;
        if (damage >= maxDamage) {
            shrink(1);
        } else {
            set(net.minecraft.core.component.DataComponents.DAMAGE, damage);
        }
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return getItem().use(level, player, hand);
    }

    public InteractionResult useOn(UseOnContext context) {
        return getItem().useOn(context);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return getItem().finishUsingItem(this, level, entity);
    }

    public int getUseDuration(LivingEntity entity) {
        return getItem().getUseDuration(this, entity);
    }

    public Component getHoverName() {
        // Custom name and item name components are ignored here; Minecraft's hover name prefers
        // them over the item's translated name.
        return getItem().getName();
    }

    /** The name line, then the item's own lines, then what Fabric's tooltip callbacks add. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        List<Component> lines = new ArrayList<>();
        // Only these three sources add lines here; Minecraft also adds enchantment, attribute and
        // other component lines, and advanced lines such as the item id when the flag is advanced.
        lines.add(getHoverName().copy());
        getItem().appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
        net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback.EVENT.invoker().getTooltip(this, context, flag, lines);
        return lines;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
