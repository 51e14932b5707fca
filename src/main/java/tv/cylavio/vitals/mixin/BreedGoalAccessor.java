package tv.cylavio.vitals.mixin;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.BreedGoal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the {@code level} field off the shared {@link BreedGoal} superclass, so the goal mixins that need a world reference
 * for {@link tv.cylavio.vitals.season.SpringBreedingHelper} can get it.
 */
@Mixin(BreedGoal.class)
public interface BreedGoalAccessor {
    /**
     * The accessor targets the field named level on BreedGoal; the fox and turtle goal mixins cast
     * their own instance to this interface to reach it.
     */
    @Accessor("level")
    ServerLevel dktVitals$level();
}
