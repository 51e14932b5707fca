package tv.cylavio.vitals.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SugarCaneBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tv.cylavio.vitals.season.SeasonGrowthHelper;

/**
 * Seasonal push for sugar cane. After the vanilla random tick, runs the number of extra growth steps given by
 * {@link SeasonGrowthHelper#extraSteps}, stopping at the first step that cannot grow.
 */
@Mixin(SugarCaneBlock.class)
public class SugarCaneGrowthMixin {

    /**
     * Runs at TAIL, after vanilla has already had its chance to grow the column this tick.
     */
    @Inject(method = "randomTick(Lnet/minecraft/world/level/block/state/BlockState;"
            + "Lnet/minecraft/server/level/ServerLevel;"
            + "Lnet/minecraft/core/BlockPos;"
            + "Lnet/minecraft/util/RandomSource;)V",
            at = @At("TAIL"),
            require = 1)
    private void dktVitals$fasterSugarCaneGrowthInSpring(BlockState state, ServerLevel level,
                                                          BlockPos pos, RandomSource random, CallbackInfo ci) {
        // A step count of zero or less runs no extra steps.
        int extraSteps = SeasonGrowthHelper.extraSteps(level, random);
        for (int i = 0; i < extraSteps; i++) {
            // Stops at the first failed step, since later steps would hit the same blocked
            // condition.
            if (!dktVitals$oneExtraGrowthStep(level, pos, state.getBlock())) {
                break;
            }
        }
    }

    /**
     * One extra growth step on the column, with vanilla's conditions: room above, a column shorter than 3, and the block at
     * {@code pos} still cane. Returns whether the step ran.
     */
    private static boolean dktVitals$oneExtraGrowthStep(ServerLevel level, BlockPos pos, Block sugarCane) {
        // Growth needs an empty block directly above pos, as in vanilla.
        if (!level.isEmptyBlock(pos.above())) {
            return false;
        }
        // Counts cane blocks below pos; pos itself counts as 1, so a single cane gives height 1.
        int height = 1;
        while (level.getBlockState(pos.below(height)).is(sugarCane)) {
            height++;
        }
        // Height 3 is the cap: a two-block column can still add a third, a three-block one cannot.
        if (height >= 3) {
            return false;
        }
        // Re-reads the state at pos because an earlier step may have changed its age.
        BlockState top = level.getBlockState(pos);
        if (!top.is(sugarCane)) {
            return false;
        }
        int age = top.getValue(SugarCaneBlock.AGE);
        // At age 15 a new cane block is placed above and the age resets to 0; otherwise age only
        // rises by one, so 16 steps are needed per block.
        if (age == 15) {
            level.setBlockAndUpdate(pos.above(), sugarCane.defaultBlockState());
            // Flag 260 is the same flag value the vanilla growth step passes when updating age.
            level.setBlock(pos, top.setValue(SugarCaneBlock.AGE, 0), 260);
        } else {
            level.setBlock(pos, top.setValue(SugarCaneBlock.AGE, age + 1), 260);
        }
        return true;
    }
}
