package tv.cylavio.vitals.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

import tv.cylavio.vitals.menu.CalendarMenu;

/**
 * Wall calendar block. FACING points away from the wall it hangs on, the side its face text is
 * read from; the block entity keeps the season and day it shows.
 */
public class CalendarBlock extends BaseEntityBlock {

    /**
     * Rebuilds the block from its properties alone; codec() hands this out.
     */
    public static final MapCodec<CalendarBlock> CODEC = simpleCodec(CalendarBlock::new);
    /** Horizontal facing only. */
    public static final EnumProperty<Direction> FACING = HorizontalDirectionalBlock.FACING;

    public CalendarBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // NORTH is only the fallback, since getStateForPlacement always sets FACING from the
        // clicked face.
        registerDefaultState(getStateDefinition().any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        // Only the side of a wall takes a calendar; a floor or ceiling refuses the placement.
        if (face == Direction.UP || face == Direction.DOWN) {
            // A null state makes the placement fail, so the item stays in hand.
            return null;
        }
        // The clicked face points out of the wall, toward the reader.
        return defaultBlockState().setValue(FACING, face);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new CalendarBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Server only; clients get the season and day through the block entity's update packet.
        return level.isClientSide() ? null : CalendarBlock::serverTick;
    }

    private static void serverTick(Level level, BlockPos pos, BlockState state, BlockEntity entity) {
        // The ticker is handed out only on the server, and the check also passes over any entity
        // that is not a calendar.
        if (level instanceof ServerLevel serverLevel && entity instanceof CalendarBlockEntity calendar) {
            calendar.serverTick(serverLevel);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The menu is opened on the server; CalendarNetworking then feeds its pages.
        if (!level.isClientSide()) {
            // The menu gets this level and position through ContainerLevelAccess, so it is bound
            // to the calendar that was used.
            player.openMenu(new SimpleMenuProvider(
                    (id, inventory, p) -> new CalendarMenu(id, inventory, ContainerLevelAccess.create(level, pos)),
                    Component.translatable("container.dkt_vitals.calendar")));
        }
        // SUCCESS on both sides: the client swings the hand while the server opens the menu.
        return InteractionResult.SUCCESS;
    }
}
