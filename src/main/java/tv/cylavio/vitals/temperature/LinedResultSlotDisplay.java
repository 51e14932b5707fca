/*
 * Shows a smithing result for a lining recipe as a preview: the base slot's stacks, each with a
 * lining of the recipe's type added. resolve takes the base display's stacks and passes each
 * through withPreviewLining, which asks TemperatureTuning for the units and sets the lining on a
 * copy. It then hands the stacks to a stack factory. MAP_CODEC and STREAM_CODEC let the display be
 * read from data and sent to clients under TYPE.
 */
package tv.cylavio.vitals.temperature;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.stream.Stream;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.context.ContextMap;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.display.DisplayContentsFactory;
import net.minecraft.world.item.crafting.display.SlotDisplay;

import tv.cylavio.vitals.item.ModDataComponents;

/**
 * Smithing result display for the lining recipe. Maps each stack of the
 * base display to a preview result carrying a fresh lining of the recipe's
 * {@code liningType}; stacks that can't take the lining are shown unchanged.
 */
public record LinedResultSlotDisplay(SlotDisplay base, ModDataComponents.LiningType liningType) implements SlotDisplay {

    public static final MapCodec<LinedResultSlotDisplay> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            SlotDisplay.CODEC.fieldOf("base").forGetter(LinedResultSlotDisplay::base),
            ModDataComponents.LiningType.CODEC.fieldOf("lining_type").forGetter(LinedResultSlotDisplay::liningType)
    ).apply(instance, LinedResultSlotDisplay::new));

    public static final StreamCodec<RegistryFriendlyByteBuf, LinedResultSlotDisplay> STREAM_CODEC = StreamCodec.composite(
            SlotDisplay.STREAM_CODEC, LinedResultSlotDisplay::base,
            ModDataComponents.LiningType.STREAM_CODEC, LinedResultSlotDisplay::liningType,
            LinedResultSlotDisplay::new
    );

    public static final SlotDisplay.Type<LinedResultSlotDisplay> TYPE =
            new SlotDisplay.Type<>(MAP_CODEC, STREAM_CODEC);

    @Override
    public <T> Stream<T> resolve(ContextMap context, DisplayContentsFactory<T> factory) {
        // Only stack-based factories get content; any other factory receives an empty stream.
        if (factory instanceof DisplayContentsFactory.ForStacks<?> raw) {
            // The cast holds because raw is the same factory object, already typed with T; the
            // wildcard pattern only loses that type.
            @SuppressWarnings("unchecked")
            DisplayContentsFactory.ForStacks<T> f = (DisplayContentsFactory.ForStacks<T>) raw;
            return base.resolveForStacks(context).stream()
                    .map(this::withPreviewLining)
                    .map(f::forStack);
        }
        return Stream.empty();
    }

    @Override
    public SlotDisplay.Type<? extends SlotDisplay> type() { return TYPE; }

    private ItemStack withPreviewLining(ItemStack stack) {
        String tier = InsulationAccess.armourTierOf(stack);
        // Units are computed as for an unlined stack (null type, 0 units), so the preview ignores
        // any lining the shown stack may already carry.
        int units = TemperatureTuning.smithingResultUnits(tier, null, 0, liningType.getSerializedName());
        if (units == TemperatureTuning.SMITHING_REFUSED) return stack; // lining not applicable: show the stack unchanged
        // Copied so the base display's stacks are left unchanged.
        ItemStack preview = stack.copy();
        preview.set(ModDataComponents.LINING, new ModDataComponents.Lining(liningType, units));
        return preview;
    }
}
