package tv.cylavio.vitals.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import tv.cylavio.vitals.season.SeasonGrowthHelper;

/**
 * Seasonal push for crops. The vanilla growth roll in {@link CropBlock#randomTick} draws against a bound; the bound is divided
 * by the spring growth multiplier through {@link SeasonGrowthHelper#dividedBound}, so a crop grows more often in spring.
 */
@Mixin(CropBlock.class)
public abstract class CropBlockGrowthMixin {

    /**
     * Only the bound changes; the roll still comes from vanilla's own random, so outside spring the odds are vanilla's.
     */
    @Redirect(method = "randomTick(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;Lnet/minecraft/util/RandomSource;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/util/RandomSource;nextInt(I)I"), require = 1)
    private int dktVitals$springCropGrowthBound(RandomSource random, int vanillaBound,
                                               BlockState state, ServerLevel level, BlockPos pos, RandomSource tickRandom) {
        // Vanilla grows the crop on a roll of 0, so a smaller bound means more growth. nextInt
        // throws on a bound below 1, so dividedBound must never return less.
        return random.nextInt(SeasonGrowthHelper.dividedBound(vanillaBound, level));
    }
}
