// Stand-in for Minecraft's ServerPlayerGameMode: a player's game mode, item use, use on blocks, and breaking blocks.
package net.minecraft.server.level;

import java.util.List;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    public void changeGameModeForPlayer(GameType gameType) {
        this.gameType = gameType;
        gameType.updatePlayerAbilities(player.getAbilities());
    }

    public InteractionResult useItem(ServerPlayer player, ServerLevel level, ItemStack stack, InteractionHand hand) {
        if (gameType == GameType.SPECTATOR) return InteractionResult.PASS;
        return stack.use(level, player, hand);
    }

    /** The block's use with the item first, then (if it passes) its use with an empty hand, then the item's use on the block. */
    public InteractionResult useItemOn(ServerPlayer player, ServerLevel level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        boolean bypass = player.isSecondaryUseActive() && !player.getMainHandItem().isEmpty();
        if (!bypass) {
            InteractionResult withItem = state.useItemOn(stack, level, player, hand, hit);
            if (withItem.consumesAction() || withItem == InteractionResult.FAIL) return withItem;
            if (withItem == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                InteractionResult empty = state.useWithoutItem(level, player, hit);
                if (empty.consumesAction()) return empty;
            }
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.useOn(new UseOnContext(level, player, hand, stack, hit));
    }

    /**
     * Removes the block, drops its loot outside creative (a block that needs the correct tool only to a pickaxe, and only when
     * it is in minecraft:mineable/pickaxe), and tells Fabric's listeners.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        BlockEntity blockEntity = level.getBlockEntity(pos);
        boolean correctTool = !state.getBlock().requiresCorrectToolForDrops()
                || player.getMainHandItem().is(ItemTags.PICKAXES) && state.is(BlockTags.MINEABLE_WITH_PICKAXE);
        List<ItemStack> drops = gameType.isCreative() || !correctTool ? List.of() : Block.getDrops(state, level, pos, blockEntity);
        // Vanilla also runs the block's break hooks and wears the tool; neither happens here.
        level.removeBlock(pos, false);
        for (ItemStack drop : drops) Block.popResource(level, pos, drop);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, blockEntity);
        return true;
    }
}
