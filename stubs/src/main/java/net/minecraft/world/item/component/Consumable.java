// Stand-in for Minecraft's Consumable: how long an item takes to eat or drink; finishing uses one and feeds the eater.
package net.minecraft.world.item.component;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record Consumable(float consumeSeconds) {
    public int consumeTicks() {
        return (int) (consumeSeconds * 20.0F);
    }

    /**
     * Plays no sound and applies no effects, unlike Minecraft.
     */
    public ItemStack onConsume(Level level, LivingEntity entity, ItemStack stack) {
        FoodProperties food = stack.get(DataComponents.FOOD);
        if (food != null && entity instanceof Player player) {
            player.getFoodData().eat(food.nutrition(), food.saturation());
        }
        if (!entity.hasInfiniteMaterials()) stack.shrink(1);
        return stack;
    }
}
