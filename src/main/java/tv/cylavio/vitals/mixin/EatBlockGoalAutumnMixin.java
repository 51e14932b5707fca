package tv.cylavio.vitals.mixin;

import net.minecraft.world.entity.ai.goal.EatBlockGoal;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import tv.cylavio.vitals.season.WoolRegrowthHelper;

/**
 * The adult half of Autumn's wool regrowth: replaces the {@code 1000} divisor of the adult eat-grass chance in
 * {@link EatBlockGoal#canUse()} with the seasonal one from {@link WoolRegrowthHelper}.
 */
@Mixin(EatBlockGoal.class)
public abstract class EatBlockGoalAutumnMixin {

    /** The world the goal runs in, used to resolve the season. */
    @Shadow @Final private Level level;

    /**
     * require = 1 fails loudly if canUse no longer holds the 1000 literal, instead of silently
     * leaving the vanilla chance.
     */
    @ModifyConstant(method = "canUse()Z", constant = @Constant(intValue = 1000), require = 1)
    private int dktVitals$autumnWoolRegrowDivisor(int vanillaDivisor) {
        // The vanilla divisor is ignored; the helper supplies the whole replacement value from the
        // level alone.
        return WoolRegrowthHelper.adultEatDivisor(level);
    }
}
