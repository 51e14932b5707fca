package tv.cylavio.vitals.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.IceBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tv.cylavio.vitals.block.HearthLightGuard;
import tv.cylavio.vitals.block.HearthLightTuning;
import tv.cylavio.vitals.season.SpringMelt;

/**
 * Seasonal ice thaw on {@link IceBlock#randomTick}. When {@link SpringMelt} says plain ice should thaw, it melts and the vanilla
 * tick is skipped. Otherwise, if vanilla would melt the ice from block light but a lit hearth is within 6 blocks, the melt is
 * suppressed via {@link HearthLightTuning#suppressMelt}.
 */
@Mixin(IceBlock.class)
public abstract class IceBlockThawMixin {

    /**
     * Shadows IceBlock's own melt so the thaw goes through vanilla's melting behaviour.
     */
    @Shadow
    protected abstract void melt(BlockState state, Level level, BlockPos pos);

    /**
     * Injected at HEAD so the seasonal thaw and hearth suppression both decide before the vanilla
     * light check runs.
     */
    @Inject(method = "randomTick(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/core/BlockPos;Lnet/minecraft/util/RandomSource;)V",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void dktVitals$thawOutsideWinter(BlockState state, ServerLevel level, BlockPos pos,
                                             RandomSource random, CallbackInfo ci) {
        // Only plain ice; other ice blocks keep the vanilla tick.
        if (!state.is(Blocks.ICE)) return;

        // A seasonal thaw wins over the hearth check: the ice melts even with a lit hearth nearby.
        if (SpringMelt.shouldThawIceOnRandomTick(level, pos)) {
            melt(state, level, pos);
            // Cancelling after melting stops the vanilla tick from acting on a block that is no
            // longer ice.
            ci.cancel();
            return;
        }

        // If vanilla would melt this ice from block light and a lit hearth is near, cancel the melt.
        boolean vanillaWouldMelt = HearthLightTuning.iceMeltsByVanillaLight(
                level.getBrightness(LightLayer.BLOCK, pos), state.getLightDampening());
        // The radius is 6 blocks; cancelling skips the whole vanilla tick, which for plain ice is
        // the light melt.
        if (vanillaWouldMelt && HearthLightTuning.suppressMelt(true, HearthLightGuard.litHearthNear(level, pos, HearthLightTuning.HEARTH_SCAN_RADIUS))) {
            ci.cancel();
        }
    }
}
