/*
 * A hearth block that faces horizontally, holds a lit flag and carries a HearthBlockEntity. The
 * facing is set at placement, turned by rotate and mirror, and used on the client to place the
 * smoke. While lit, client ticks sometimes puff cosy smoke from a tier-specific offset turned to
 * match the facing. Server ticks hand off to the block entity. Using the block toggles the fire
 * when sneaking, and otherwise asks the entity to re-scan and tells the player it is checking.
 */
package tv.cylavio.vitals.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

public class HearthBlock extends BaseEntityBlock {

    /**
     * Rebuilds the block from its Properties alone; codec() returns it.
     */
    public static final MapCodec<HearthBlock> CODEC = simpleCodec(HearthBlock::new);
    public static final BooleanProperty LIT = BlockStateProperties.LIT;
    /** Horizontal facing only. */
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    /** Light level while lit. */
    public static final int LIT_LIGHT_LEVEL = 15;

    /** Light level while unlit. */
    public static final int UNLIT_LIGHT_LEVEL = 3;

    public HearthBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Starts unlit and facing north. These setValue calls only succeed because
        // createBlockStateDefinition registers both LIT and FACING.
        registerDefaultState(getStateDefinition().any().setValue(LIT, false).setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT, FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // FACING points toward the placer.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected BlockState rotate(BlockState state, Rotation rotation) {
        // Only FACING turns; LIT is carried over unchanged.
        return state.setValue(FACING, rotation.rotate(state.getValue(FACING)));
    }

    @Override
    protected BlockState mirror(BlockState state, Mirror mirror) {
        // Mirroring becomes a rotation chosen from the current facing. A facing the mirror flips
        // turns 180 degrees, and one it leaves alone stays put.
        return state.rotate(mirror.getRotation(state.getValue(FACING)));
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new HearthBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Client: chimney smoke. Server: the block entity's own tick.
        return level.isClientSide() ? HearthBlock::clientTick : HearthBlock::serverTick;
    }

    private static void clientTick(Level level, BlockPos pos, BlockState state, BlockEntity entity) {
        if (!state.getValue(LIT)) {
            return;
        }
        RandomSource random = level.getRandom();
        // Only a PUFF_CHANCE share of lit ticks emit anything, which keeps the smoke intermittent.
        if (random.nextFloat() < HearthSmokeTuning.PUFF_CHANCE) {
            // Only the HEARTH_TIER3 block gets the tier-3 offset and spread; every other hearth
            // uses tier 1.
            int tier = state.is(ModBlocks.HEARTH_TIER3) ? 3 : 1;
            // Quarter turns clockwise from north, used to rotate the smoke source offset.
            int quarterTurns = switch (state.getValue(FACING)) {
                case EAST -> 1;
                case SOUTH -> 2;
                case WEST -> 3;
                default -> 0;
            };
            double[] offset = HearthSmokeTuning.sourceOffset(tier, quarterTurns);
            double spread = HearthSmokeTuning.spread(tier);
            // nextInt is exclusive, so the count runs from PUFFS_MIN to PUFFS_MIN + PUFFS_EXTRA -
            // 1. PUFFS_EXTRA must be positive or nextInt throws.
            int count = HearthSmokeTuning.PUFFS_MIN + random.nextInt(HearthSmokeTuning.PUFFS_EXTRA);
            for (int i = 0; i < count; i++) {
                // Each puff starts at the block centre plus the rotated offset, jittered by up to
                // plus or minus spread on x and z. It sits at TOP_Y plus up to 0.1 on y and moves
                // straight up at RISE.
                level.addAlwaysVisibleParticle(ParticleTypes.CAMPFIRE_COSY_SMOKE, true,
                        pos.getX() + 0.5 + offset[0] + (random.nextDouble() * 2.0 - 1.0) * spread,
                        pos.getY() + HearthSmokeTuning.TOP_Y + random.nextDouble() * 0.1,
                        pos.getZ() + 0.5 + offset[1] + (random.nextDouble() * 2.0 - 1.0) * spread,
                        0.0, HearthSmokeTuning.RISE, 0.0);
            }
        }
    }

    private static void serverTick(Level level, BlockPos pos, BlockState state, BlockEntity entity) {
        // The pattern checks skip the call quietly if the level is not a ServerLevel or the entity
        // is not a hearth.
        if (level instanceof ServerLevel serverLevel && entity instanceof HearthBlockEntity hearth) {
            hearth.serverTick(serverLevel, pos, state);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The client only reports success; the state change and the messages happen on the server.
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer serverPlayer
                && level.getBlockEntity(pos) instanceof HearthBlockEntity hearth) {
            if (player.isSecondaryUseActive()) {
                // Sneak-use toggles the fire.
                boolean lit = !state.getValue(LIT);
                // UPDATE_ALL notifies neighbours and sends the new LIT state to clients.
                level.setBlock(pos, state.setValue(LIT, lit), Block.UPDATE_ALL);
                serverPlayer.sendOverlayMessage(Component.translatable(lit
                        ? "message.dkt_vitals.hearth.lit"
                        : "message.dkt_vitals.hearth.doused"));
                return InteractionResult.SUCCESS;
            }
            // Plain use asks the hearth to re-scan its surroundings.
            hearth.requestRescan(serverPlayer);
            serverPlayer.sendOverlayMessage(Component.translatable("message.dkt_vitals.hearth.report.checking"));
            return InteractionResult.SUCCESS;
        }
        // When the player is not a ServerPlayer or there is no hearth entity, the use still
        // reports success but changes nothing.
        return InteractionResult.SUCCESS;
    }
}
