package tv.cylavio.vitals.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.component.TypedEntityData;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import tv.cylavio.vitals.season.WinterSnowGate;

/**
 * The rain barrel's state: how many completed rains it has caught. The count is
 * saved with the block, carried in the item's block entity data, and mirrored to
 * the block's drawn fill stage.
 */
public class RainBarrelBlockEntity extends BlockEntity {
    private static final String RAINS_COUNTED_TAG = "rains_counted";

    private int rainsCounted;
    /** Last tick's {@code isRaining()} — a rain counts on the falling edge, when
     * it stops, so one rain counts exactly once. */
    private boolean wasRainingLastTick;

    public RainBarrelBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.RAIN_BARREL, pos, state);
    }

    public int rainsCounted() {
        return rainsCounted;
    }

    public boolean isFull() {
        return RainBarrelTuning.isFull(rainsCounted);
    }

    /** Empties the barrel's count and marks it changed. */
    public void resetToEmpty() {
        rainsCounted = 0;
        setChanged();
    }

    void serverTick() {
        // Ticks on a client level do nothing.
        if (!(getLevel() instanceof ServerLevel level)) {
            return;
        }
        BlockPos pos = getBlockPos();
        BlockState state = getBlockState();
        boolean rainingNow = level.isRaining();
        // A rain counts when it ends, if this spot would actually have caught it.
        if (wasRainingLastTick && !rainingNow && wouldSeeRealRainHere(level, pos)) {
            int before = rainsCounted;
            // Clamping to the fill target means a full barrel stops changing and stops saving.
            rainsCounted = RainBarrelTuning.clampRainsCounted(rainsCounted + 1);
            if (rainsCounted != before) {
                setChanged();
                // Keep the block's drawn fill stage in step with the count.
                RainBarrelBlock.syncFillStage(level, pos, state, rainsCounted);
            }
        }
        // Updated every tick, including when the rain did not count, so the next edge is detected
        // correctly.
        wasRainingLastTick = rainingNow;
    }

    /**
     * Whether rain falls into this barrel: nothing solid stands above it (leaves are
     * ignored), the season's winter snow gate is not active here, and the biome's
     * precipitation at this spot is rain rather than snow.
     */
    private static boolean wouldSeeRealRainHere(ServerLevel level, BlockPos barrelPos) {
        BlockPos above = barrelPos.above();
        // The heightmap gives the first free Y above the top motion-blocking block, ignoring
        // leaves; a value above the barrel's top means something solid covers it.
        int skyTopY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, barrelPos.getX(), barrelPos.getZ());
        if (skyTopY > above.getY()) return false; // something solid overhead, leaves ignored
        if (WinterSnowGate.active(level, WinterSnowGate.biomeIdAt(level, above))) return false;
        return level.getBiome(above).value().getPrecipitationAt(above, level.getSeaLevel())
                == Biome.Precipitation.RAIN;
    }

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // Clamped on load, so a count saved under a larger fill target shrinks to the current one.
        rainsCounted = RainBarrelTuning.clampRainsCounted(input.getIntOr(RAINS_COUNTED_TAG, 0));
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        output.putInt(RAINS_COUNTED_TAG, rainsCounted);
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        CompoundTag tag = new CompoundTag();
        tag.putInt(RAINS_COUNTED_TAG, rainsCounted);
        // The count is written into the item's block entity data, so a broken barrel keeps its
        // rains.
        components.set(DataComponents.BLOCK_ENTITY_DATA, TypedEntityData.of(getType(), tag));
    }

    @Override
    protected void applyImplicitComponents(DataComponentGetter components) {
        super.applyImplicitComponents(components);
        TypedEntityData<BlockEntityType<?>> data = components.get(DataComponents.BLOCK_ENTITY_DATA);
        // Data from another block entity type or without the tag leaves the count alone.
        if (data != null && data.type() == getType() && data.contains(RAINS_COUNTED_TAG)) {
            rainsCounted = RainBarrelTuning.clampRainsCounted(data.getUnsafe().getIntOr(RAINS_COUNTED_TAG, 0));
            // The level is null while the entity is being built from an item, so the fill stage is
            // synced only once placed.
            if (getLevel() != null) RainBarrelBlock.syncFillStage(getLevel(), getBlockPos(), getBlockState(), rainsCounted);
        }
    }
}
