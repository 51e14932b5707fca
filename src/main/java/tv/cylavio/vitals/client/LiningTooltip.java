package tv.cylavio.vitals.client;

import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import tv.cylavio.vitals.item.ModDataComponents;
import tv.cylavio.vitals.temperature.InsulationAccess;

/**
 * Tooltip decoration for insulation-lined gear, client-side.
 *
 * <p>Two lines under the item's name: the lining name in its own colour (wool gold, ice aqua),
 * then the filled units against the item's capacity in gray.
 */
public final class LiningTooltip {

    /** Index of the line right under the item's name. */
    private static final int LINE_UNDER_THE_NAME = 1;

    private static final ChatFormatting WOOL_COLOUR = ChatFormatting.GOLD;
    private static final ChatFormatting ICE_COLOUR = ChatFormatting.AQUA;

    private LiningTooltip() {
    }

    public static void register() {
        ItemTooltipCallback.EVENT.register(LiningTooltip::decorate);
    }

    /**
     * The lines.isEmpty() check protects the add at index 1, which throws
     * IndexOutOfBoundsException on an empty list. With only the name line present, index 1 simply
     * appends.
     */
    private static void decorate(ItemStack stack, Item.TooltipContext context, TooltipFlag flag, List<Component> lines) {
        ModDataComponents.Lining lining = InsulationAccess.liningOf(stack);
        // A lining at zero units shows nothing.
        if (lining == null || lining.units() <= 0 || lines.isEmpty()) {
            return;
        }
        ChatFormatting colour = colourFor(lining.type());
        lines.add(LINE_UNDER_THE_NAME,
                Component.translatable("tooltip.dkt_vitals.lining." + lining.type().getSerializedName()).withStyle(colour));
        // The units line always sits directly under the lining name. Its arguments are the filled
        // units then the capacity, e.g. 3 and 8.
        lines.add(LINE_UNDER_THE_NAME + 1,
                Component.translatable("tooltip.dkt_vitals.lining.units",
                        lining.units(), InsulationAccess.capacityOf(stack))
                        .withStyle(ChatFormatting.GRAY));
    }

    private static ChatFormatting colourFor(ModDataComponents.LiningType type) {
        // There is no default branch, so a new LiningType constant fails to compile until it gets
        // a colour here.
        return switch (type) {
            case WOOL -> WOOL_COLOUR;
            case ICE -> ICE_COLOUR;
        };
    }
}
