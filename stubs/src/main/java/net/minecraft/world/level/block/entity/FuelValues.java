// Stand-in for Minecraft's FuelValues: what a furnace burns and for how long.
package net.minecraft.world.level.block.entity;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class FuelValues {
    /**
     * Only three fuels; Minecraft's table covers every vanilla fuel.
     */
    public static final FuelValues VANILLA = new FuelValues(Map.of(
            Items.COAL, 1600, Items.LAVA_BUCKET, 20000, Items.OAK_PLANKS, 300));

    private final Map<Item, Integer> burnTicks;

    private FuelValues(Map<Item, Integer> burnTicks) {
        this.burnTicks = burnTicks;
    }

    public int burnDuration(ItemStack stack) {
        return stack.isEmpty() ? 0 : burnTicks.getOrDefault(stack.getItem(), 0);
    }
}
