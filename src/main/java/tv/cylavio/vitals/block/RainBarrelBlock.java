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
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Rain barrel block with a drawn FILL stage that follows the block entity's rain count. An empty
 * bucket used on a full barrel takes a water bucket out and empties the barrel.
 */
public class RainBarrelBlock extends BaseEntityBlock {

    public static final MapCodec<RainBarrelBlock> CODEC = simpleCodec(RainBarrelBlock::new);
    /** The drawn fill stage, 0 to {@link RainBarrelTuning#MAX_FILL_STAGE}. */
    public static final IntegerProperty FILL = IntegerProperty.create("fill", 0, RainBarrelTuning.MAX_FILL_STAGE);

    public RainBarrelBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(getStateDefinition().any().setValue(FILL, 0));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FILL);
    }

    /** Sets the drawn fill stage for a rain count; the block is updated only when the stage changes. */
    static void syncFillStage(Level level, BlockPos pos, BlockState state, int rainsCounted) {
        // fillStage must stay within 0..MAX_FILL_STAGE for any count it is given, or setValue
        // below throws.
        int stage = RainBarrelTuning.fillStage(rainsCounted);
        // Called on every count change, so skipping equal stages saves a block update and a packet
        // to clients.
        if (state.getValue(FILL) != stage) {
            // UPDATE_ALL so clients redraw the new stage and neighbours are told.
            level.setBlock(pos, state.setValue(FILL, stage), Block.UPDATE_ALL);
        }
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RainBarrelBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // Server only; the client sees the fill through the FILL block state.
        return level.isClientSide() ? null : RainBarrelBlock::serverTick;
    }

    private static void serverTick(Level level, BlockPos pos, BlockState state, BlockEntity entity) {
        if (entity instanceof RainBarrelBlockEntity barrel) {
            barrel.serverTick();
        }
    }

    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Only an empty bucket acts on the barrel; any other item keeps its own use.
        if (!stack.is(Items.BUCKET)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        // The rain count lives on the server, so the client just swings the hand.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof RainBarrelBlockEntity barrel
                && barrel.isFull()) {
            // The count is cleared before the water is handed out, and the drawn stage is set to
            // follow it.
            barrel.resetToEmpty();
            // Uses the state read at the click together with a count of 0.
            syncFillStage(level, pos, state, 0);
            // A player with infinite materials keeps the empty bucket and still gets the water.
            if (!player.hasInfiniteMaterials()) {
                stack.shrink(1);
            }
            ItemStack water = new ItemStack(Items.WATER_BUCKET);
            // An emptied stack means the single bucket was used up, so the water bucket takes its
            // slot. Otherwise, as with a stack of buckets or infinite materials, it goes to the
            // inventory.
            if (stack.isEmpty()) {
                player.setItemInHand(hand, water);
            } else {
                // add lowers the water stack's count by what fits.
                player.getInventory().add(water);
                // Whatever did not fit is dropped at the player.
                if (!water.isEmpty()) {
                    player.drop(water, false);
                }
            }
        }
        // Returned whether or not the barrel was full, so a bucket aimed at the barrel never falls
        // through to the bucket's own use.
        return InteractionResult.SUCCESS;
    }
}
