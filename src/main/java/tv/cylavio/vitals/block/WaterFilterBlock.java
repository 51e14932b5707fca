package tv.cylavio.vitals.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Tier 1 water filter block. FILLED and MOSS mirror the block entity's charge and moss stage;
 * the block entity carries the rest of the state and the server logic.
 */
public class WaterFilterBlock extends BaseEntityBlock {

    /**
     * Rebuilds the block from its properties alone; codec() hands this out.
     */
    public static final MapCodec<WaterFilterBlock> CODEC = simpleCodec(WaterFilterBlock::new);
    /** True while the filter holds any filtered water. */
    public static final BooleanProperty FILLED = BooleanProperty.create("filled");
    /** The moss stage, 0 to {@link FilterTuning#MOSS_STAGE_MAX}. */
    public static final IntegerProperty MOSS = IntegerProperty.create("moss", 0, FilterTuning.MOSS_STAGE_MAX);

    public WaterFilterBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // An empty filter with no moss.
        registerDefaultState(getStateDefinition().any().setValue(FILLED, false).setValue(MOSS, 0));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Both mirrored properties must be registered, or setting either one throws.
        builder.add(FILLED, MOSS);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new WaterFilterBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Server only; the client has nothing to tick.
        return level.isClientSide() ? null : WaterFilterBlock::serverTick;
    }

    private static void serverTick(Level level, BlockPos pos, BlockState state, BlockEntity entity) {
        if (entity instanceof WaterFilterBlockEntity filter) {
            filter.serverTick();
        }
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Shears act only on a mossy filter, read from the mirrored MOSS so client and server
        // agree; anything else falls through to opening the menu.
        if (!stack.is(Items.SHEARS) || state.getValue(MOSS) == 0) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof WaterFilterBlockEntity filter) {
            // Returns the number of moss blocks removed. 0 means the entity had no moss even
            // though the block state showed some.
            int dropped = filter.shearOffMoss();
            if (dropped > 0) {
                // The moss drops as items at the filter's position.
                Block.popResource(level, pos, new ItemStack(Items.MOSS_BLOCK, dropped));
                // Shears lose one point of durability, and only when moss actually came off.
                stack.hurtAndBreak(1, player, hand);
            }
        }
        // SUCCESS even when the server found nothing to shear, since the client already acted on
        // the MOSS it saw.
        return InteractionResult.SUCCESS;
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof WaterFilterBlockEntity filter) {
            // The filter's block entity is its own menu provider.
            player.openMenu(filter);
        }
        return InteractionResult.SUCCESS;
    }
}
