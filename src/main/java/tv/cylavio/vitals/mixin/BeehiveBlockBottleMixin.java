/*
 * Grants autumn's extra honey bottles by bracketing the hive's useItemOn with two hooks that share
 * one per-thread flag. The HEAD hook records whether the use is a glass bottle on a hive at honey
 * level 5 or more, before vanilla changes the held stack or the hive. The RETURN hook reads that
 * flag, and only when vanilla's result consumed the action on a server level does it ask
 * AutumnHoneyBottleHelper for extras; it then clears the flag. The order matters: the RETURN hook
 * depends on the HEAD hook having run first in the same call.
 */
package tv.cylavio.vitals.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tv.cylavio.vitals.season.AutumnHoneyBottleHelper;

/**
 * Extra honey bottles in autumn. After vanilla bottles a full hive, {@link AutumnHoneyBottleHelper#grantExtraBottles} may
 * fill more glass bottles from the player's inventory.
 */
@Mixin(BeehiveBlock.class)
public abstract class BeehiveBlockBottleMixin {

    /**
     * Set at HEAD: a glass bottle on a full hive. Vanilla may use the held bottle up, so this is decided before it runs.
     */
    @Unique
    private static final ThreadLocal<Boolean> dktVitals$bottlingFullHive = ThreadLocal.withInitial(() -> false);

    /**
     * A ThreadLocal keeps the client thread's and the server thread's flags apart when both run
     * this method in one process.
     */
    @Inject(method = "useItemOn(Lnet/minecraft/world/item/ItemStack;"
            + "Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;"
            + "Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/InteractionHand;"
            + "Lnet/minecraft/world/phys/BlockHitResult;)Lnet/minecraft/world/InteractionResult;",
            at = @At("HEAD"), require = 1)
    private void dktVitals$noteBottling(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                        InteractionHand hand, BlockHitResult hit, CallbackInfoReturnable<InteractionResult> cir) {
        // Example: a glass bottle on a hive at level 5 sets true; the same bottle on a level 3
        // hive, or any other item, sets false.
        dktVitals$bottlingFullHive.set(stack.is(Items.GLASS_BOTTLE) && state.getValue(BeehiveBlock.HONEY_LEVEL) >= 5);
    }

    /**
     * Only a bottling vanilla carried out on the server grants extras.
     */
    @Inject(method = "useItemOn(Lnet/minecraft/world/item/ItemStack;"
            + "Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;"
            + "Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/InteractionHand;"
            + "Lnet/minecraft/world/phys/BlockHitResult;)Lnet/minecraft/world/InteractionResult;",
            at = @At("RETURN"), require = 1)
    private void dktVitals$autumnExtraBottles(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                              InteractionHand hand, BlockHitResult hit, CallbackInfoReturnable<InteractionResult> cir) {
        // All three must hold: a full hive was bottled, vanilla's result consumed the action, and
        // the level is the server's.
        if (dktVitals$bottlingFullHive.get() && cir.getReturnValue().consumesAction() && level instanceof ServerLevel serverLevel) {
            AutumnHoneyBottleHelper.grantExtraBottles(serverLevel, player);
        }
        // Cleared on every return, so a true from this call can never leak into the next use on
        // the same thread.
        dktVitals$bottlingFullHive.set(false);
    }
}
