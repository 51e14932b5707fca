/*
 * Provides the chiller block, which owns a ChillerBlockEntity and adds only the LIT flag to its
 * block state. Ticking runs on the server alone: getTicker hands out serverTick, which passes the
 * level, position and current state on to the block entity. An empty-hand use on the server opens
 * the block entity itself as the menu, so the entity must also serve as the menu provider.
 */
package tv.cylavio.vitals.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Chiller block with a LIT flag, set by the block entity while a cold pack burns. The block entity
 * carries the rest of the state and the server logic.
 */
public class ChillerBlock extends BaseEntityBlock {

    /**
     * simpleCodec rebuilds the block from its Properties alone, since the block has no other
     * constructor arguments.
     */
    public static final MapCodec<ChillerBlock> CODEC = simpleCodec(ChillerBlock::new);
    /**
     * The shared vanilla LIT property, so the block entity can toggle it with a plain setValue.
     */
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public ChillerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // A freshly placed chiller starts unlit until its block entity burns a cold pack.
        registerDefaultState(getStateDefinition().any().setValue(LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // LIT has to be registered here; setting an unregistered property on a state throws.
        builder.add(LIT);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ChillerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(
            Level level, BlockState state, BlockEntityType<T> type) {
        // No client ticker, so the client's view of LIT comes only from block state updates.
        return level.isClientSide() ? null : ChillerBlock::serverTick;
    }

    private static void serverTick(Level level, BlockPos pos, BlockState state, BlockEntity entity) {
        // The type check skips any block entity of another kind found at this position.
        if (entity instanceof ChillerBlockEntity chiller) {
            chiller.serverTick(level, pos, state);
        }
    }

    @Override
    protected InteractionResult useWithoutItem(
            BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // The server opens the menu; the client returns SUCCESS too, so the use counts as handled
        // and the hand swings.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ChillerBlockEntity chiller) {
            player.openMenu(chiller);
        }
        return InteractionResult.SUCCESS;
    }
}
