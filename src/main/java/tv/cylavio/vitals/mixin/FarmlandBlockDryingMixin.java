package tv.cylavio.vitals.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.FarmlandBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.season.SeasonTuning;

/**
 * Summer dries farmland faster. When vanilla's {@link FarmlandBlock#randomTick} lowers the moisture of farmland that no water
 * reaches, the lowered value goes through {@link SeasonTuning#farmlandMoistureAfterUnirrigatedRandomTick} before it is set.
 */
@Mixin(FarmlandBlock.class)
public abstract class FarmlandBlockDryingMixin {

    /**
     * Wetting (moisture raised to 7 near water or in rain) passes through unchanged.
     */
    @Redirect(method = "randomTick(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;Lnet/minecraft/util/RandomSource;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerLevel;setBlock(Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;I)Z"),
            require = 1)
    private boolean dktVitals$fasterSummerDrying(ServerLevel level, BlockPos pos, BlockState dried, int flags,
                                                BlockState state, ServerLevel tickLevel, BlockPos tickPos, RandomSource random) {
        // Only farmland whose moisture went down counts as drying. Wetting, and any other block
        // set here, passes through untouched.
        if (dried.is(state.getBlock()) && dried.getValue(FarmlandBlock.MOISTURE) < state.getValue(FarmlandBlock.MOISTURE)) {
            // The season is null when SeasonState has no current day, and null is passed on as is.
            SeasonTuning.Season season = SeasonState.currentSeasonDay(level).map(day -> day.season).orElse(null);
            int moisture = SeasonTuning.farmlandMoistureAfterUnirrigatedRandomTick(dried.getValue(FarmlandBlock.MOISTURE), season);
            // Vanilla's flags are kept, so the update reaches the same listeners.
            return level.setBlock(pos, dried.setValue(FarmlandBlock.MOISTURE, moisture), flags);
        }
        // Anything that is not drying is set exactly as vanilla asked.
        return level.setBlock(pos, dried, flags);
    }
}
