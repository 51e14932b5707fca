// Stand-in for Minecraft's Item: an item type with its default components and use hooks.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
    private final DataComponentMap components;
    private final ItemStackTemplate craftingRemainder;
    private final String descriptionId;

    public Item(Properties properties) {
        this.components = properties.components.build();
        this.craftingRemainder = properties.craftingRemainder;
        this.descriptionId = properties.descriptionId();
    }

    @Override
    public Item asItem() {
        return this;
    }

    public DataComponentMap components() {
        return components;
    }

    public ItemStackTemplate getCraftingRemainder() {
        return craftingRemainder;
    }

    public Component getName() {
        return Component.translatable(descriptionId);
    }

    /**
     * Always true here; in Minecraft an item is enabled only when its required feature flags are
     * in the set.
     */
    public boolean isEnabled(FeatureFlagSet enabledFeatures) {
        return true;
    }

    /** Starts eating or drinking an item with a consumable component. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // Eating starts here even for a full player, and nothing is equipped; Minecraft checks
        // whether the player can eat and also swaps equippable items.
        ItemStack stack = player.getItemInHand(hand);
        if (stack.get(DataComponents.CONSUMABLE) == null) return InteractionResult.PASS;
        player.startUsingItem(hand);
        return InteractionResult.CONSUME;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.onConsume(level, entity, stack) : stack;
    }

    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.consumeTicks() : 0;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> lines, TooltipFlag flag) {
    }

    /**
     * Always hidden here, with a fixed width and color below, although hurtAndBreak records
     * damage; Minecraft shows the bar and sizes it from a damaged stack's damage.
     */
    public boolean isBarVisible(ItemStack stack) {
        return false;
    }

    public int getBarWidth(ItemStack stack) {
        return 0;
    }

    public int getBarColor(ItemStack stack) {
        return 0xFFFFFF;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(this).toString();
    }

    /** Where a tooltip is built; the stand-in has no per-world tooltip data. */
    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};
    }

    public static class Properties {
        private final DataComponentMap.Builder components = DataComponentMap.builder();
        private ResourceKey<Item> id;
        private ItemStackTemplate craftingRemainder;
        private boolean blockDescriptionPrefix;

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public Properties stacksTo(int maxStackSize) {
            return component(DataComponents.MAX_STACK_SIZE, maxStackSize);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }

        public Properties useBlockDescriptionPrefix() {
            this.blockDescriptionPrefix = true;
            return this;
        }

        public Properties craftRemainder(Item remainder) {
            this.craftingRemainder = new ItemStackTemplate(remainder, 1);
            return this;
        }

        String descriptionId() {
            if (id == null) throw new IllegalStateException("Item id not set");
            return (blockDescriptionPrefix ? "block." : "item.") + id.identifier().getNamespace() + "." + id.identifier().getPath();
        }
    }
}
