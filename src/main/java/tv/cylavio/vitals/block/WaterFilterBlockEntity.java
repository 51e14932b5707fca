package tv.cylavio.vitals.block;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import tv.cylavio.vitals.item.ModDataComponents;
import tv.cylavio.vitals.item.ModItems;
import tv.cylavio.vitals.menu.WaterFilterMenu;
import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.season.WinterSnowGate;

/**
 * Tier 1 water filter. Machine state lives on the block entity: charge, slot
 * contents, drip progress and the moss counters.
 *
 * A water bucket in the bucket slot is poured in automatically when the
 * medium and the remaining space allow; its yield depends on the season.
 * Each pour spends one use of the filter medium and grows the moss, which can
 * be sheared off. The charge drips into a clay cup over time.
 *
 * In winter the filter is frozen: no insertion, extraction or processing.
 */
public class WaterFilterBlockEntity extends BaseContainerBlockEntity implements WorldlyContainer {

    private static final Component DEFAULT_NAME =
            Component.translatable("container.dkt_vitals.water_filter");

    private static final String CHARGE_TAG = "charge_units";
    private static final String BUCKETS_PROCESSED_TAG = "buckets_processed";
    private static final String MOSS_SHEARED_AT_TAG = "moss_sheared_at_buckets";
    private static final String DRIP_TICKS_TAG = "drip_ticks";

    /** Filtered water currently held. */
    private int chargeUnits = 0;
    /** Drip progress toward the next filled cup. */
    private int dripTicks = 0;
    /** Buckets filtered so far — drives moss growth. */
    private int bucketsProcessed = 0;
    /** bucketsProcessed at the last shear — growth counts from here. */
    private int mossShearedAtBuckets = 0;
    /** Set until the first server tick mirrors the loaded contents into the block state. */
    private boolean blockStateResyncPending = true;

    /**
     * Slot 0 holds the medium, slot 1 the bucket, slot 2 the cup; getContainerSize, loadAdditional
     * and getSlotsForFace read the same FilterSlots.SLOT_COUNT.
     */
    private NonNullList<ItemStack> items = NonNullList.withSize(FilterSlots.SLOT_COUNT, ItemStack.EMPTY);

    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            return switch (index) {
                // Indices 0 to 4 are the layout the menu reads; getCount must keep returning 5 to
                // match.
                case FilterSlots.DATA_CHARGE -> chargeUnits;
                // Capacity and drip period are fixed values sent so the screen can scale its bars.
                case FilterSlots.DATA_MAX_CHARGE -> FilterTuning.MAX_CHARGE_UNITS;
                case FilterSlots.DATA_FROZEN -> FilterSlots.frozenFlag(isFrozen());
                case FilterSlots.DATA_PROGRESS -> dripTicks;
                case FilterSlots.DATA_MAX_PROGRESS -> FilterTuning.DRIP_TICKS_PER_LEVEL;
                default -> 0;
            };
        }

        @Override
        public void set(int index, int value) {
            // Server-authoritative; no client-driven mutation.
        }

        @Override
        public int getCount() {
            return FilterSlots.DATA_COUNT;
        }
    };

    // Protected for subclasses with their own block entity type.
    protected WaterFilterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public WaterFilterBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntities.WATER_FILTER, pos, state);
    }

    // ---- MenuProvider ----

    @Override
    protected Component getDefaultName() {
        return DEFAULT_NAME;
    }

    @Override
    protected AbstractContainerMenu createMenu(int containerId, Inventory playerInventory) {
        return new WaterFilterMenu(containerId, playerInventory, this, dataAccess);
    }

    // ---- Container ----

    @Override
    public int getContainerSize() {
        return FilterSlots.SLOT_COUNT;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return items;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> replacement) {
        this.items = replacement;
    }

    /** Slot-role check without the frost gate. */
    public static boolean acceptsItem(int slot, ItemStack stack, boolean slotOccupied) {
        return FilterTuning.acceptsItem(
                slot,
                stack.is(ModItems.FILTER_MEDIUM),
                stack.is(ModItems.DIRTY_FILTER_MEDIUM),
                stack.is(Items.WATER_BUCKET),
                stack.is(ModItems.CLAY_CUP),
                slotOccupied
        );
    }

    /** Frozen during winter: no insertion, extraction or processing. */
    private boolean isFrozen() {
        return level instanceof ServerLevel server && WinterSnowGate.isWinterNow(server);
    }

    /** Vanilla automation entry point (hoppers and kin) — same slot roles, frost gate included. */
    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        return !isFrozen()
                && acceptsItem(slot, stack, slot >= 0 && slot < items.size() && !items.get(slot).isEmpty());
    }

    @Override
    public boolean canTakeItem(Container target, int slot, ItemStack stack) {
        // Frost is the only gate on taking here; face-based rules are applied separately in
        // canTakeItemThroughFace.
        return !isFrozen();
    }

    @Override
    public int getMaxStackSize() {
        // One item per slot.
        return 1;
    }

    // ---- WorldlyContainer ----

    private static int faceOf(Direction direction) {
        // Faces are reduced to three codes: 0 for the top, 2 for the bottom and 1 for all four
        // sides.
        return direction == Direction.UP ? FilterSlots.FACE_TOP
                : direction == Direction.DOWN ? FilterSlots.FACE_BOTTOM : FilterSlots.FACE_SIDE;
    }

    @Override
    public int[] getSlotsForFace(Direction direction) {
        int face = faceOf(direction);
        int[] reachable = new int[FilterSlots.SLOT_COUNT];
        int count = 0;
        for (int slot = 0; slot < FilterSlots.SLOT_COUNT; slot++) {
            if (FilterTuning.faceReachesSlot(face, slot)) reachable[count++] = slot;
        }
        // Trims the array to the slots actually reached; for example, if only slots 1 and 2 pass,
        // the result is {1, 2}.
        return Arrays.copyOf(reachable, count);
    }

    @Override
    public boolean canPlaceItemThroughFace(int slot, ItemStack stack, Direction direction) {
        // The face rule is checked first, and canPlaceItem then adds the slot role and the frost
        // gate.
        return FilterTuning.faceMayInsert(faceOf(direction), slot) && canPlaceItem(slot, stack);
    }

    @Override
    public boolean canTakeItemThroughFace(int slot, ItemStack stack, Direction direction) {
        return FilterTuning.faceMayTake(faceOf(direction), slot,
                stack.is(Items.BUCKET), stack.is(ModItems.FILTERED_WATER_CUP));
    }

    // ---- Gameplay ----

    public int getChargeUnits() {
        return chargeUnits;
    }

    /** Charge one water bucket yields in the current season; 3 when no season data exists. */
    private int seasonalBucketYieldUnits() {
        if (level instanceof ServerLevel serverLevel) {
            // Autumn length is passed because it varies by year, so yield within a season can
            // shift with the day.
            return SeasonState.currentSeasonDay(serverLevel)
                    .map(day -> FilterTuning.seasonalBucketYieldUnits(
                            day.season.ordinal(), day.dayWithinSeason,
                            SeasonState.autumnLengthDaysThisYear(serverLevel, day.season)))
                    .orElse(FilterTuning.UNITS_PER_BUCKET);
        }
        return FilterTuning.UNITS_PER_BUCKET;
    }

    /** Pours a water bucket into the filter when the medium and the remaining
     * space allow, then spends one use of the medium. */
    private void autoPour() {
        ItemStack bucketSlot = items.get(FilterSlots.BUCKET_SLOT);
        if (!bucketSlot.is(Items.WATER_BUCKET)) return;
        int yieldUnits = seasonalBucketYieldUnits();
        // The first argument is true because the slot was just checked to hold a water bucket.
        if (!FilterTuning.mayAutoPour(true, getMediumState(), chargeUnits, yieldUnits)) return;

        chargeUnits = FilterTuning.chargeAfterSeasonalBucket(chargeUnits, yieldUnits);
        bucketsProcessed = FilterTuning.bucketsAfterOneMoreBucket(bucketsProcessed);
        spendOneMediumUse();
        // The bucket is replaced only after the charge and the medium have been updated, so a
        // refused pour leaves the water bucket in place.
        items.set(FilterSlots.BUCKET_SLOT, new ItemStack(Items.BUCKET));
        onContentsChanged();
        if (level != null) {
            level.playSound(null, worldPosition, SoundEvents.BUCKET_EMPTY,
                    SoundSource.BLOCKS, 1.0F, 1.0F);
        }
    }

    /** The filter medium's condition code. */
    public int getMediumState() {
        ItemStack medium = items.get(FilterSlots.MEDIA_SLOT);
        return FilterTuning.mediumStateFor(
                medium.is(ModItems.FILTER_MEDIUM), medium.is(ModItems.DIRTY_FILTER_MEDIUM));
    }

    private void spendOneMediumUse() {
        ItemStack medium = items.get(FilterSlots.MEDIA_SLOT);
        // A medium that was never used carries no component and counts as 0 buckets.
        int bucketsUsed = medium.getOrDefault(ModDataComponents.MEDIUM_BUCKETS_USED, 0);
        int bucketsUsedAfter = FilterTuning.mediumBucketsAfterOneBucket(bucketsUsed);
        if (FilterTuning.isMediumSpent(bucketsUsedAfter)) {
            // A spent medium is replaced with a fresh dirty-medium stack, which drops its bucket
            // counter.
            items.set(FilterSlots.MEDIA_SLOT, new ItemStack(ModItems.DIRTY_FILTER_MEDIUM));
        } else {
            medium.set(ModDataComponents.MEDIUM_BUCKETS_USED, bucketsUsedAfter);
        }
    }

    // ---- Moss growth and shearing ----

    /** Drives the rendered block and the shear drop. */
    public int getMossStage() {
        return FilterTuning.growthStageFor(bucketsProcessed, mossShearedAtBuckets);
    }

    public int getBucketsProcessed() {
        return bucketsProcessed;
    }

    /** Shears the moss off; returns the drop count, or 0 if there is nothing to shear. */
    public int shearOffMoss() {
        int dropped = FilterTuning.shearDropCount(getMossStage());
        // Shearing with nothing to drop leaves the baseline untouched, so growth is not reset.
        if (dropped <= 0) return 0;
        // Moving the baseline up to the current count resets the stage that growthStageFor derives
        // from the difference.
        mossShearedAtBuckets = bucketsProcessed;
        onContentsChanged();
        return dropped;
    }

    // ---- NBT ----

    @Override
    protected void loadAdditional(ValueInput input) {
        super.loadAdditional(input);
        // A fresh list is used so that slots missing from the saved data load as empty rather than
        // keeping old contents.
        this.items = NonNullList.withSize(FilterSlots.SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, this.items);
        // Saved values are clamped so hand-edited or older data cannot put the counters out of
        // range.
        chargeUnits = FilterTuning.clampCharge(input.getIntOr(CHARGE_TAG, 0));
        bucketsProcessed = Math.max(0, input.getIntOr(BUCKETS_PROCESSED_TAG, 0));
        mossShearedAtBuckets = Math.max(0, input.getIntOr(MOSS_SHEARED_AT_TAG, 0));
        dripTicks = Math.max(0, input.getIntOr(DRIP_TICKS_TAG, 0));
        // The block state is mirrored on the first server tick, not here.
    }

    @Override
    protected void saveAdditional(ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, items);
        output.putInt(CHARGE_TAG, chargeUnits);
        output.putInt(BUCKETS_PROCESSED_TAG, bucketsProcessed);
        output.putInt(MOSS_SHEARED_AT_TAG, mossShearedAtBuckets);
        output.putInt(DRIP_TICKS_TAG, dripTicks);
    }

    // ---- Ticking ----

    /** Server-side tick from the block's ticker lambda. */
    void serverTick() {
        // Mirror the loaded contents into the block state once.
        resyncBlockStateAfterLoad();
        // Winter freezes the filter, cup dripping included; the saved charge is kept.
        if (isFrozen()) return;
        // Pouring comes before dripping, so a pour and a drip can both happen within one tick.
        autoPour();
        cupTick();
    }

    private void cupTick() {
        boolean filling = FilterTuning.cupIsFilling(
                items.get(FilterSlots.CUP_SLOT).is(ModItems.CLAY_CUP), chargeUnits);
        // Progress is computed on every tick, so the filling flag decides whether the counter
        // advances or resets.
        dripTicks = FilterTuning.cupProgressAfterOneTick(filling, dripTicks);
        if (filling && FilterTuning.isDripDue(dripTicks)) {
            // The counter restarts from zero at each cup, so leftover ticks do not carry over to
            // the next one.
            dripTicks = FilterTuning.NO_DRIP_PROGRESS;
            items.set(FilterSlots.CUP_SLOT, new ItemStack(ModItems.FILTERED_WATER_CUP));
            chargeUnits = FilterTuning.chargeAfterOneCup(chargeUnits);
            onContentsChanged();
            playCupFilledEffects();
        }
    }

    private void playCupFilledEffects() {
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.playSound(null, worldPosition,
                    SoundEvents.POINTED_DRIPSTONE_DRIP_WATER_INTO_CAULDRON,
                    SoundSource.BLOCKS, 0.6F, 1.0F);
            serverLevel.sendParticles(ParticleTypes.FALLING_WATER,
                    worldPosition.getX() + 0.5, worldPosition.getY() + 0.9,
                    worldPosition.getZ() + 0.5, 4, 0.15, 0.0, 0.15, 0.0);
        }
    }

    /** Pushes restored contents into the block state, once. */
    void resyncBlockStateAfterLoad() {
        if (!blockStateResyncPending) return;
        blockStateResyncPending = false;
        mirrorContentsIntoBlockState();
    }

    /** Marks the block entity dirty and mirrors FILLED and MOSS into the block state. */
    private void onContentsChanged() {
        setChanged();
        mirrorContentsIntoBlockState();
    }

    private void mirrorContentsIntoBlockState() {
        if (level == null) return;
        // Blocks using this entity without the FILLED and MOSS properties are skipped instead of
        // throwing on setValue.
        BlockState current = getBlockState();
        if (!current.hasProperty(WaterFilterBlock.FILLED)
                || !current.hasProperty(WaterFilterBlock.MOSS)) {
            return; // blocks without these properties have nothing to mirror.
        }
        boolean filled = FilterTuning.isFilled(chargeUnits);
        int stage = FilterTuning.growthStageFor(bucketsProcessed, mossShearedAtBuckets);
        // Skipping an unchanged state avoids a block update and client sync on every content
        // change.
        if (current.getValue(WaterFilterBlock.FILLED) == filled
                && current.getValue(WaterFilterBlock.MOSS) == stage) {
            return; // already up to date.
        }
        level.setBlock(
                worldPosition,
                current.setValue(WaterFilterBlock.FILLED, filled)
                        .setValue(WaterFilterBlock.MOSS, stage),
                Block.UPDATE_ALL
        );
    }
}
