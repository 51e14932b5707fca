package tv.cylavio.vitals.client;

import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import tv.cylavio.vitals.item.WaterTemperature;

/**
 * Stamps a water item's temperature under its name and recolours the name to match.
 */
public final class WaterTemperatureTooltip {

    /** Index of the line right under the item's name. */
    private static final int LINE_UNDER_THE_NAME = 1;

    private WaterTemperatureTooltip() {
    }

    public static void register() {
        ItemTooltipCallback.EVENT.register(WaterTemperatureTooltip::decorate);
    }

    private static void decorate(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
        // When showsInTooltip() is false, the item's tooltip, name colour included, is left
        // exactly as it was.
        WaterTemperature waterTemp = WaterTemperature.of(stack);
        if (!waterTemp.showsInTooltip() || lines.isEmpty()) {
            return;
        }
        // The name line takes the water's colour.
        lines.set(0, lines.getFirst().copy().withStyle(waterTemp.colour()));
        // The temperature stamp, in the same colour.
        lines.add(LINE_UNDER_THE_NAME,
                Component.translatable(waterTemp.tooltipKey()).withStyle(waterTemp.colour()));
    }
}
