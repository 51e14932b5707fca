package tv.cylavio.vitals.mixin;

import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tv.cylavio.vitals.item.ModDataComponents;
import tv.cylavio.vitals.temperature.InsulationAccess;
import tv.cylavio.vitals.temperature.TemperatureTuning;

/**
 * Lets the grindstone strip an armour lining. After vanilla computes its result, the stack to work on is picked by
 * {@code TemperatureTuning.grindSource}; if {@code TemperatureTuning.grindDecision} allows it, the result becomes a copy of that
 * stack without the lining component.
 */
@Mixin(GrindstoneMenu.class)
public class GrindstoneLiningMixin {

    /**
     * Runs at RETURN so vanilla's result is already known and can be passed to grindSource, then
     * replaced.
     */
    @Inject(method = "computeResult(Lnet/minecraft/world/item/ItemStack;Lnet/minecraft/world/item/ItemStack;)Lnet/minecraft/world/item/ItemStack;",
            at = @At("RETURN"), cancellable = true, require = 1)
    private void dktVitals$stripLiningOnGrind(ItemStack input, ItemStack addition, CallbackInfoReturnable<ItemStack> cir) {
        ItemStack vanillaResult = cir.getReturnValue();
        // grindSource picks from the three emptiness flags: vanilla's result, the input slot or the
        // addition slot; any other value leaves vanilla's result untouched.
        int source = TemperatureTuning.grindSource(vanillaResult.isEmpty(), input.isEmpty(), addition.isEmpty());
        ItemStack candidate = switch (source) {
            case TemperatureTuning.GRIND_SOURCE_VANILLA_RESULT -> vanillaResult;
            case TemperatureTuning.GRIND_SOURCE_INPUT -> input;
            case TemperatureTuning.GRIND_SOURCE_ADDITION -> addition;
            default -> null;
        };
        if (candidate == null || candidate.isEmpty()) {
            return;
        }

        // Tier, lining type and unit count are all read from the chosen candidate, not necessarily
        // from vanilla's result.
        String armourTier = InsulationAccess.armourTierOf(candidate);
        ModDataComponents.LiningType existingType = InsulationAccess.liningTypeOf(candidate);
        int existingUnits = InsulationAccess.liningUnitsOf(candidate);

        // A null lining type is passed through as null rather than a name.
        int decision = TemperatureTuning.grindDecision(
                armourTier,
                existingType != null ? existingType.getSerializedName() : null,
                existingUnits);
        // Only GRIND_STRIPS strips the lining; every other value keeps vanilla's result.
        if (decision != TemperatureTuning.GRIND_STRIPS) {
            return;
        }

        // Copies so the lining is removed from the output only, leaving the stack in the slot
        // unchanged.
        ItemStack stripped = candidate.copy();
        stripped.remove(ModDataComponents.LINING);
        cir.setReturnValue(stripped);
    }
}
