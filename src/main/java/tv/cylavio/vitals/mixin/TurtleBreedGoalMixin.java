package tv.cylavio.vitals.mixin;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import tv.cylavio.vitals.season.SpringBreedingHelper;

/**
 * Spring breeding, turtle half. {@code Turtle$TurtleBreedGoal} is a private nested class, so it is targeted by its
 * binary name rather than a class literal.
 */
@Mixin(targets = "net.minecraft.world.entity.animal.turtle.Turtle$TurtleBreedGoal")
public abstract class TurtleBreedGoalMixin {

    /**
     * {@code 6000}: the post-breed cooldown, set once on each parent in {@code breed()}.
     */
    @ModifyConstant(method = "breed()V", constant = @Constant(intValue = 6000), require = 2)
    private int dktVitals$springShorterTurtleParentCooldown(int vanillaTicks) {
        // The turtle goal's level is inherited from BreedGoal and read through the shared
        // accessor; require = 2 expects one 6000 literal per parent.
        ServerLevel level = ((BreedGoalAccessor) this).dktVitals$level();
        return SpringBreedingHelper.dividedTicks(level, vanillaTicks);
    }
}
