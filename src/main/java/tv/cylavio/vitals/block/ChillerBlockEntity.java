package tv.cylavio.vitals.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import tv.cylavio.vitals.block.machine.ColdFuelTuning;
import tv.cylavio.vitals.block.machine.MachineBurn;
import tv.cylavio.vitals.block.machine.MachineFuel;
import tv.cylavio.vitals.item.CanteenItem;
import tv.cylavio.vitals.item.ModItems;
import tv.cylavio.vitals.item.WaterTemperature;
import tv.cylavio.vitals.menu.ChillerMenu;
import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.season.SeasonTuning;

/**
 * The chiller machine: cold-pack fuel chills clean water containers, storing at most one charge.
 * The current season paces each cycle, and a finished cycle's charge turns every single waiting
 * water item cold.
 */
public class ChillerBlockEntity extends BaseContainerBlockEntity {

    private static final Component DEFAULT_NAME = Component.translatable("container.dkt_vitals.chiller");

    private static final String BURN_TIME_TAG = "burn_time";
    private static final String BURN_DURATION_TAG = "burn_duration";
    private static final String PROGRESS_TAG = "progress";
    private static final String PROGRESS_TOTAL_TAG = "progress_total";
    private static final String STORED_CHARGE_TAG = "stored_charge";

    private NonNullList<ItemStack> items = NonNullList.withSize(ChillerSlots.SLOT_COUNT, ItemStack.EMPTY);

    /**
     * burnTime and burnDuration, progress and progressTotal are pairs the menu shows as a flame
     * and arrow fraction through dataAccess.
     */
    private int burnTime;     // ticks left on the current pack
    private int burnDuration; // full length of the current pack
    private int progress;     // ticks into the current cycle
    private int progressTotal;// ticks this cycle takes (season speed)
    private int storedCharge; // charge waiting to be spent; never more than the capacity

    /**
     * Index constants come from ChillerSlots so the menu reads the same layout; storedCharge is
     * not synced to the client.
     */
    protected final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(final int index) {
            return switch (index) {
                case ChillerSlots.DATA_BURN_TIME -> ChillerBlockEntity.this.burnTime;
                case ChillerSlots.DATA_BURN_DURATION -> ChillerBlockEntity.this.burnDuration;
                case ChillerSlots.DATA_PROGRESS -> ChillerBlockEntity.this.progress;
                case ChillerSlots.DATA_PROGRESS_TOTAL -> ChillerBlockEntity.this.progressTotal;
                default -> 0;
            };
        }

        @Override
        public void set(final int index, final int value) {
            switch (index) {
                case ChillerSlots.DATA_BURN_TIME -> ChillerBlockEntity.this.burnTime = value;
                case ChillerSlots.DATA_BURN_DURATION -> ChillerBlockEntity.this.burnDuration = value;
                case ChillerSlots.DATA_PROGRESS -> ChillerBlockEntity.this.progress = value;
                case ChillerSlots.DATA_PROGRESS_TOTAL -> ChillerBlockEntity.this.progressTotal = value;
                default -> {
                    // Nothing shadows an unknown index.
                }
            }
        }

        @Override
        public int getCount() {
            return ChillerSlots.DATA_COUNT;
        }
    };

    public ChillerBlockEntity(final BlockPos pos, final BlockState state) {
        super(ModBlockEntities.CHILLER, pos, state);
    }

    @Override
    protected Component getDefaultName() {
        return DEFAULT_NAME;
    }

    @Override
    protected AbstractContainerMenu createMenu(final int containerId, final Inventory playerInventory) {
        return new ChillerMenu(containerId, playerInventory, this, this.dataAccess);
    }

    @Override
    public int getContainerSize() {
        return ChillerSlots.SLOT_COUNT;
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return this.items;
    }

    @Override
    protected void setItems(final NonNullList<ItemStack> replacement) {
        this.items = replacement;
    }

    /** True for a clean water container that is not already cold. */
    public static boolean isChillable(final ItemStack stack) {
        if (!isCleanWaterContainer(stack)) {
            return false;
        }
        // Items already cold are refused so a charge is never spent on them.
        return WaterTemperature.of(stack) != WaterTemperature.COLD;
    }

    /**
     * True for the three things the chiller accepts: a clean water pouch, a filled canteen or a
     * water bottle.
     */
    private static boolean isCleanWaterContainer(final ItemStack stack) {
        return stack.is(ModItems.CLEAN_WATER_POUCH)
                || isFilledCanteen(stack)
                || isCleanWaterBottle(stack);
    }

    /** A hot or cold canteen that still has gulps left. */
    private static boolean isFilledCanteen(final ItemStack stack) {
        if (!stack.is(ModItems.HOT_CANTEEN) && !stack.is(ModItems.COLD_CANTEEN)) {
            return false;
        }
        return CanteenItem.gulpsRemaining(stack) > 0;
    }

    /** A bottle holding plain water. */
    private static boolean isCleanWaterBottle(final ItemStack stack) {
        if (!stack.is(Items.POTION)) {
            return false;
        }
        PotionContents contents = stack.get(DataComponents.POTION_CONTENTS);
        return contents != null && contents.is(Potions.WATER);
    }

    /** A copy of the container stamped cold, or empty when it cannot be chilled. */
    private static ItemStack chill(final ItemStack container) {
        if (!isChillable(container)) {
            return ItemStack.EMPTY;
        }
        return WaterTemperature.COLD.stampOn(container.copy());
    }

    @Override
    public boolean canPlaceItem(final int slot, final ItemStack stack) {
        ChillerSlots.SlotCategory category = ChillerSlots.categoryOf(slot);
        if (category == null) {
            return false;
        }
        return switch (category) {
            case FUEL -> this.mayInsertFuel(stack);
            // A container slot takes an item only when it is chillable and fits the one-item limit
            // on top of what the slot holds.
            case CONTAINER -> isChillable(stack) && this.containerSlotHasRoom(slot, stack);
        };
    }

    /** Cold packs only, and only from a world that can read the fuel table. */
    private boolean mayInsertFuel(final ItemStack stack) {
        Level level = this.getLevel();
        // With no level yet the fuel table cannot be consulted, so fuel is refused.
        return level != null && this.fuelTable().isFuel(level, stack);
    }

    /** A chiller's container slots hold 1 item even when the stack size would allow more. */
    private boolean containerSlotHasRoom(final int slot, final ItemStack incoming) {
        ItemStack held = this.items.get(slot);
        // An empty slot, or a different item, always reports room; the limit is only checked for a
        // matching stack.
        if (held.isEmpty() || !ItemStack.isSameItemSameComponents(held, incoming)) {
            return true;
        }
        // With a stack limit of 1, any matching held item already fills the slot: 1 + 1 > 1.
        return ChillerSlots.slotHasRoomFor(slot, held.getCount(), incoming.getCount(), incoming.getMaxStackSize());
    }

    /** Cold packs only. */
    private MachineFuel fuelTable() {
        return MachineFuel.COLD_PACK;
    }

    /**
     * How long one cycle takes on this world, paced by the current season. The season is null
     * off-season or when the level is not a server level.
     */
    private int cycleTicks(final Level level) {
        // A null season is passed to the tuning when there is no season day or the level is client
        // side.
        SeasonTuning.Season season = null;
        if (level instanceof ServerLevel serverLevel) {
            season = SeasonState.currentSeasonDay(serverLevel)
                    .map(day -> day.season)
                    .orElse(null);
        }
        return ColdFuelTuning.chillerCycleTicksFor(season);
    }

    private int chargeCapacity() {
        return ColdFuelTuning.CHILLER_STORED_CHARGE_CAPACITY;
    }

    private BlockState withLit(final BlockState state, final boolean lit) {
        return state.setValue(ChillerBlock.LIT, lit);
    }

    public void serverTick(final Level level, final BlockPos pos, final BlockState state) {
        boolean wasLit = MachineBurn.isLit(this.burnTime);
        boolean dirty = false;

        // Pays out first, so a charge stored while every container was full or cold is spent once
        // a fresh item appears.
        dirty |= this.payOutStoredCharge();

        if (MachineBurn.isLit(this.burnTime)) {
            this.burnTime = MachineBurn.burnTimeAfterOneTick(this.burnTime);
        }
        // Recomputed every tick so a season change takes effect on the cycle already running.
        this.progressTotal = this.cycleTicks(level);
        boolean hasWork = this.hasWork();

        // Fuel is only lit when there is work, so packs are not wasted on an empty or full
        // machine.
        if (!MachineBurn.isLit(this.burnTime) && hasWork) {
            dirty |= this.lightFuel(level);
        }

        if (MachineBurn.isLit(this.burnTime) && hasWork) {
            this.progress = MachineBurn.progressAfterOneTick(this.progress, this.progressTotal);
            if (MachineBurn.isCycleComplete(this.progress, this.progressTotal)) {
                // Progress is reset before finishCycle, so a finished cycle restarts from zero.
                this.progress = MachineBurn.NO_PROGRESS;
                this.finishCycle();
                dirty = true;
            }
        } else {
            // Without fuel or work, progress moves back through the idle rule instead of being
            // held.
            this.progress = MachineBurn.progressAfterIdleTick(this.progress);
        }

        boolean nowLit = MachineBurn.isLit(this.burnTime);
        // The LIT block state is only set on a change, which keeps block updates to the lit and
        // unlit transitions.
        if (wasLit != nowLit) {
            level.setBlock(pos, this.withLit(state, nowLit), Block.UPDATE_ALL);
            dirty = true;
        }

        if (dirty) {
            this.setChanged();
        }
    }

    /** A cycle may start only with charge room to finish it and a clean water item to chill. */
    private boolean hasWork() {
        // Requiring charge room stops the machine from burning fuel when the single charge slot is
        // already full.
        return MachineBurn.hasChargeRoom(this.storedCharge, this.chargeCapacity())
                && this.holdsSomethingChillable();
    }

    /** True when any of the five containers holds a single chillable water item. */
    private boolean holdsSomethingChillable() {
        for (int nth = 0; nth < ChillerSlots.CONTAINER_SLOT_COUNT; nth++) {
            ItemStack held = this.items.get(ChillerSlots.containerSlot(nth));
            // Only a single item counts; a slot with a larger stack, from before the one-item
            // rule, never counts as work.
            if (held.getCount() == ChillerSlots.CONTAINER_STACK_LIMIT && isChillable(held)) {
                return true;
            }
        }
        return false;
    }

    /** One piece of cold-pack fuel from the slot becomes a pack. False if there was none. */
    private boolean lightFuel(final Level level) {
        ItemStack fuel = this.items.get(ChillerSlots.FUEL_SLOT);
        int duration = this.fuelTable().burnDuration(level, fuel);
        // A zero or negative duration means the item is not cold-pack fuel, so nothing is
        // consumed.
        if (duration <= 0) {
            return false;
        }
        this.burnTime = duration;
        this.burnDuration = duration;
        this.consumeFuel(fuel);
        return true;
    }

    /** Uses one fuel item, leaving its crafting remainder in the slot once the stack runs out. */
    private void consumeFuel(final ItemStack fuel) {
        // The item is read before shrinking, because an emptied stack no longer tells which item
        // it was.
        Item burned = fuel.getItem();
        fuel.shrink(1);
        if (fuel.isEmpty()) {
            ItemStackTemplate remainder = burned.getCraftingRemainder();
            this.items.set(ChillerSlots.FUEL_SLOT, remainder != null ? remainder.create() : ItemStack.EMPTY);
        }
    }

    /**
     * A cycle's done: the charge goes up by one (capped at the capacity) and is spent straight away
     * when there is a chillable item waiting.
     */
    private void finishCycle() {
        this.storedCharge = MachineBurn.chargeAfterOneCycle(this.storedCharge, this.chargeCapacity());
        this.payOutStoredCharge();
    }

    /**
     * Spends stored charge by chilling every container slot holding a single chillable item. Slots
     * holding more than one item are left alone. False when nothing was chilled.
     */
    private boolean payOutStoredCharge() {
        if (!MachineBurn.hasStoredCharge(this.storedCharge)) {
            return false;
        }
        boolean chilledAnything = false;
        for (int nth = 0; nth < ChillerSlots.CONTAINER_SLOT_COUNT; nth++) {
            int slot = ChillerSlots.containerSlot(nth);
            ItemStack container = this.items.get(slot);
            // Stacks larger than one are skipped, since chill stamps one copy and would not split
            // the stack.
            if (container.isEmpty() || container.getCount() != ChillerSlots.CONTAINER_STACK_LIMIT) {
                continue;
            }
            ItemStack chilled = chill(container);
            if (!chilled.isEmpty()) {
                this.items.set(slot, chilled);
                chilledAnything = true;
            }
        }
        // Charge stays stored when nothing was chilled, to be spent later by the call at the start
        // of serverTick.
        if (!chilledAnything) {
            return false;
        }
        // One charge chills every eligible slot at once, for example three waiting items all turn
        // cold for a single charge.
        this.storedCharge = MachineBurn.chargeAfterPayout(this.storedCharge);
        return true;
    }

    @Override
    protected void loadAdditional(final ValueInput input) {
        super.loadAdditional(input);
        // The list is rebuilt before loading so slots missing from the save come back empty
        // instead of keeping old items.
        this.items = NonNullList.withSize(ChillerSlots.SLOT_COUNT, ItemStack.EMPTY);
        ContainerHelper.loadAllItems(input, this.items);
        this.burnTime = input.getIntOr(BURN_TIME_TAG, 0);
        this.burnDuration = input.getIntOr(BURN_DURATION_TAG, 0);
        this.progress = input.getIntOr(PROGRESS_TAG, 0);
        this.progressTotal = input.getIntOr(PROGRESS_TOTAL_TAG, 0);
        // The saved charge is clamped to the capacity, so a save holding 5 loads as 1.
        this.storedCharge = MachineBurn.clampCharge(input.getIntOr(STORED_CHARGE_TAG, 0), this.chargeCapacity());
    }

    @Override
    protected void saveAdditional(final ValueOutput output) {
        super.saveAdditional(output);
        ContainerHelper.saveAllItems(output, this.items);
        output.putInt(BURN_TIME_TAG, this.burnTime);
        output.putInt(BURN_DURATION_TAG, this.burnDuration);
        output.putInt(PROGRESS_TAG, this.progress);
        output.putInt(PROGRESS_TOTAL_TAG, this.progressTotal);
        output.putInt(STORED_CHARGE_TAG, this.storedCharge);
    }
}
