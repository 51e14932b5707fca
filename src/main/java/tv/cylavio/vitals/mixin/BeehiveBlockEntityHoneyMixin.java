package tv.cylavio.vitals.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.entity.BeehiveBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import tv.cylavio.vitals.season.AutumnHoneyFill;
import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.season.SeasonTuning;

/**
 * More honey in autumn. When a bee with nectar comes back, vanilla raises the hive's honey level; that raise goes through
 * {@link AutumnHoneyFill#adjustedLevelIncrease} before the new level is set.
 */
@Mixin(BeehiveBlockEntity.class)
public abstract class BeehiveBlockEntityHoneyMixin {

    /**
     * The vanilla raise is read back as the difference between the level vanilla asks for and the level the hive has.
     */
    @Redirect(method = "releaseOccupant(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;"
            + "Lnet/minecraft/world/level/block/state/BlockState;"
            + "Lnet/minecraft/world/level/block/entity/BeehiveBlockEntity$Occupant;Ljava/util/List;"
            + "Lnet/minecraft/world/level/block/entity/BeehiveBlockEntity$BeeReleaseStatus;Lnet/minecraft/core/BlockPos;)Z",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/state/BlockState;setValue(Lnet/minecraft/world/level/block/state/properties/Property;Ljava/lang/Comparable;)Ljava/lang/Object;"),
            require = 1)
    private static Object dktVitals$autumnHoneyFill(BlockState hive, Property<Integer> property, Comparable<Integer> vanillaLevel,
                                                    @Local(argsOnly = true) Level level) {
        // The hive's level before vanilla's new value is applied.
        int honeyLevel = hive.getValue(BeehiveBlock.HONEY_LEVEL);
        // The season is null on a client level or when SeasonState has no current day, and null is
        // passed on as is.
        SeasonTuning.Season season = level instanceof ServerLevel serverLevel
                ? SeasonState.currentSeasonDay(serverLevel).map(day -> day.season).orElse(null) : null;
        // Example: a hive at 2 that vanilla raises to 3 passes an increase of 1.
        int increase = AutumnHoneyFill.adjustedLevelIncrease((Integer) vanillaLevel - honeyLevel, honeyLevel, season);
        // honeyLevel + increase must stay within HONEY_LEVEL's 0..5, or setValue throws.
        return hive.setValue(BeehiveBlock.HONEY_LEVEL, honeyLevel + increase);
    }
}
