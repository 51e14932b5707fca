package tv.cylavio.vitals.mixin;

import net.minecraft.world.entity.animal.sniffer.Sniffer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import tv.cylavio.vitals.season.SpringBreedingHelper;

/**
 * Spring breeding, sniffer half. {@link Sniffer} overrides {@code getBabyStartAge()} to the literal {@code -48000}; scaling that
 * literal through {@link SpringBreedingHelper} lets baby sniffers grow up sooner in Spring.
 */
@Mixin(Sniffer.class)
public abstract class SnifferBabyAgeMixin {

    /**
     * Sniffer returns a fixed literal here, so scaling the constant changes every baby start age
     * it reports.
     */
    @ModifyConstant(method = "getBabyStartAge()I", constant = @Constant(intValue = -48000), require = 1)
    private int dktVitals$springShorterSnifferBabyAge(int vanillaTicks) {
        // The cast through Object lets the mixin call level() on the sniffer it is merged into.
        Sniffer self = (Sniffer) (Object) this;
        return SpringBreedingHelper.dividedTicks(self.level(), vanillaTicks);
    }
}
