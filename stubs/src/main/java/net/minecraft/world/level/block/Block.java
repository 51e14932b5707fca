// Stand-in for Minecraft's Block: a block type with its state definition and default state.
package net.minecraft.world.level.block;

import java.util.List;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.AABB;

public class Block extends BlockBehaviour implements net.minecraft.world.level.ItemLike {
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_ALL = 3;

    private final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;
    public Item item;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        this.stateDefinition = builder.create();
        this.defaultState = stateDefinition.any();
    }

    /**
     * The unit codec ignores the data and builds from default properties, while vanilla's codec
     * reads a properties field.
     */
    public static <B extends Block> MapCodec<B> simpleCodec(java.util.function.Function<BlockBehaviour.Properties, B> factory) {
        return MapCodec.unit(() -> factory.apply(BlockBehaviour.Properties.of()));
    }

    @Override
    protected MapCodec<? extends Block> codec() {
        return simpleCodec(Block::new);
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void registerDefaultState(BlockState state) {
        this.defaultState = state;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    public StateDefinition<Block, BlockState> getStateDefinition() {
        return stateDefinition;
    }

    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState();
    }

    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
    }

    public Item asItem() {
        return item != null ? item : net.minecraft.world.item.Items.AIR;
    }

    /** Lifts entities standing in a cell that becomes solid onto its top. */
    public static BlockState pushEntitiesUp(BlockState oldState, BlockState newState, net.minecraft.world.level.LevelAccessor level, BlockPos pos) {
        // Lifts any entity whose position is in the cell to its top, whatever the old state was,
        // while vanilla moves only colliding entities, by the shape overlap.
        if (newState.hasProperty(net.minecraft.world.level.block.state.properties.BlockStateProperties.LAYERS) || newState.getBlock().hasCollision()) {
            for (Entity entity : level.getEntities(null, new AABB(pos))) {
                entity.setPos(entity.getX(), pos.getY() + 1.0, entity.getZ());
            }
        }
        return newState;
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        // Drops at the cell centre, with none of vanilla's random offset or block-drop game rule
        // check.
        if (!level.isClientSide() && !stack.isEmpty()) {
            level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
        }
    }

    /** The stacks a broken block leaves, from its loot table. */
    public static List<ItemStack> getDrops(BlockState state, net.minecraft.server.level.ServerLevel level, BlockPos pos,
                                           net.minecraft.world.level.block.entity.BlockEntity blockEntity) {
        return net.minecraft.world.level.storage.loot.LootTable.dropsOfBlock(state, level, pos, blockEntity);
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
