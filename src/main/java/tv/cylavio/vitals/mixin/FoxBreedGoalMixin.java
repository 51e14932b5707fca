package tv.cylavio.vitals.mixin;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import tv.cylavio.vitals.season.SpringBreedingHelper;

/**
 * Spring breeding, fox half. {@code Fox$FoxBreedGoal} is a private nested class, so it is targeted by its binary name rather
 * than a class literal. Both the parent cooldowns and the kit's starting age in {@code breed()} are scaled.
 */
@Mixin(targets = "net.minecraft.world.entity.animal.fox.Fox$FoxBreedGoal")
public abstract class FoxBreedGoalMixin {

    /**
     * {@code 6000}: the post-breed cooldown, set once on each parent in {@code breed()}.
     */
    @ModifyConstant(method = "breed()V", constant = @Constant(intValue = 6000), require = 2)
    private int dktVitals$springShorterFoxParentCooldown(int vanillaTicks) {
        // The nested goal class inherits level from BreedGoal, so the accessor cast works on this
        // instance.
        ServerLevel level = ((BreedGoalAccessor) this).dktVitals$level();
        return SpringBreedingHelper.dividedTicks(level, vanillaTicks);
    }

    /**
     * {@code -24000}: the starting age of the kit, so it grows up sooner.
     */
    @ModifyConstant(method = "breed()V", constant = @Constant(intValue = -24000), require = 1)
    private int dktVitals$springShorterFoxBabyAge(int vanillaTicks) {
        // The literal is negative, so the helper receives -24000; whatever it returns becomes the
        // kit's starting age directly.
        ServerLevel level = ((BreedGoalAccessor) this).dktVitals$level();
        return SpringBreedingHelper.dividedTicks(level, vanillaTicks);
    }
}
