package tv.cylavio.vitals.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

import tv.cylavio.vitals.season.SpringBreedingHelper;

/**
 * Spring breeding for animals: lengthens the in-love window set by {@link Animal#setInLove} (the vanilla {@code 600} ticks)
 * and shortens the parent cooldown applied after breeding. Both values are resolved through {@link SpringBreedingHelper}.
 */
@Mixin(Animal.class)
public abstract class AnimalBreedMixin {

    /**
     * The handler takes the target method's Player argument after the constant; it is unused here
     * but must match the target's parameter list. require = 1 makes the mixin fail to apply if the
     * 600 literal is ever missing from setInLove.
     */
    @ModifyConstant(method = "setInLove(Lnet/minecraft/world/entity/player/Player;)V", constant = @Constant(intValue = 600), require = 1)
    private int dktVitals$springLongerInLoveWindow(int vanillaTicks, Player player) {
        // Casting through Object is needed because the mixin class does not itself extend Animal.
        Animal self = (Animal) (Object) this;
        return SpringBreedingHelper.inLoveTicks(self.level(), vanillaTicks);
    }

    // Shortens the post-breed parent cooldown; the target method holds two {@code 6000} literals, one per parent.
    @ModifyConstant(
            method = "finalizeSpawnChildFromBreeding(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/entity/animal/Animal;Lnet/minecraft/world/entity/AgeableMob;)V",
            constant = @Constant(intValue = 6000), require = 2)
    private int dktVitals$springShorterParentCooldown(
            int vanillaTicks, ServerLevel level, Animal partner, AgeableMob child) {
        return SpringBreedingHelper.dividedTicks(level, vanillaTicks);
    }
}
