package tv.cylavio.vitals.block.machine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * The shared block entity of the fluid machines: a {@link MachineSlots water slot}, a
 * {@link MachineSlots fuel slot} and a line of {@link MachineSlots containers}. Burning fuel runs
 * cycles, and each finished cycle's charge fills the containers.
 */
public abstract class FluidMachineBlockEntity extends BaseContainerBlockEntity {
	private static final String BURN_TIME_TAG = "burn_time";
	private static final String BURN_DURATION_TAG = "burn_duration";
	private static final String PROGRESS_TAG = "progress";
	private static final String PROGRESS_TOTAL_TAG = "progress_total";
	private static final String STORED_CHARGE_TAG = "stored_charge";

	/**
	 * Seven slots: water, fuel, and five containers.
	 */
	private NonNullList<ItemStack> items = NonNullList.withSize(MachineSlots.SLOT_COUNT, ItemStack.EMPTY);
	/**
	 * Ticks of burn left; the block is lit while this is above zero.
	 */
	private int burnTime;
	/**
	 * Full ticks of the fuel last lit, kept only so the menu can draw the flame as burnTime /
	 * burnDuration.
	 */
	private int burnDuration;
	private int progress;
	private int progressTotal;

	/**
	 * Finished cycles not yet paid out into containers.
	 */
	private int storedCharge;

	/**
	 * Live views over the menu's four synced ints. The order is part of the menu protocol
	 * (see {@link MachineSlots}).
	 */
	protected final ContainerData dataAccess = new ContainerData() {
		@Override
		public int get(int index) {
			return switch (index) {
				case MachineSlots.DATA_BURN_TIME -> burnTime;
				case MachineSlots.DATA_BURN_DURATION -> burnDuration;
				case MachineSlots.DATA_PROGRESS -> progress;
				case MachineSlots.DATA_PROGRESS_TOTAL -> progressTotal;
				default -> 0;
			};
		}

		@Override
		public void set(int index, int value) {
			switch (index) {
				case MachineSlots.DATA_BURN_TIME -> burnTime = value;
				case MachineSlots.DATA_BURN_DURATION -> burnDuration = value;
				case MachineSlots.DATA_PROGRESS -> progress = value;
				case MachineSlots.DATA_PROGRESS_TOTAL -> progressTotal = value;
				default -> { /* out of the protocol's range — ignored */ }
			}
		}

		@Override
		public int getCount() {
			return MachineSlots.DATA_COUNT;
		}
	};

	protected FluidMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public int getContainerSize() {
		return MachineSlots.SLOT_COUNT;
	}

	@Override
	protected NonNullList<ItemStack> getItems() {
		return items;
	}

	@Override
	protected void setItems(NonNullList<ItemStack> replacement) {
		items = replacement;
	}

	@Override
	public boolean canPlaceItem(int slot, ItemStack stack) {
		return switch (MachineSlots.categoryOf(slot)) {
			case WATER -> mayInsertWater(stack);
			case FUEL -> mayInsertFuel(stack);
			case CONTAINER -> mayInsertContainer(stack) && containerSlotHasRoom(slot, stack);
			// A slot outside 0..6 maps to null and is refused rather than throwing.
			case null -> false;
		};
	}

	/**
	 * Whether {@code incoming} may land in this <em>container</em> slot beside what it holds: an
	 * empty slot or another item passes here, and a same-item stack accepts only what still fits
	 * under the slot's ceiling.
	 */
	private boolean containerSlotHasRoom(int slot, ItemStack incoming) {
		ItemStack held = items.get(slot);
		// An empty slot or a different item passes here; vanilla insertion then decides whether
		// anything merges.
		if (held.isEmpty() || !ItemStack.isSameItemSameComponents(held, incoming)) return true;
		// With a ceiling of 1, a held count of 1 plus any incoming count never fits, so an
		// occupied container slot takes no more of the same item.
		return MachineSlots.slotHasRoomFor(slot, held.getCount(), incoming.getCount(), incoming.getMaxStackSize());
	}

	/**
	 * The water slot's rule — accept-all on the base.
	 */
	protected boolean mayInsertWater(ItemStack stack) {
		return true;
	}

	/**
	 * How many items the water slot must hold for a cycle to run.
	 */
	protected int requiredFluidInputCount() {
		return 1;
	}

	/**
	 * The fuel rule — accept-all on the base: each machine's {@link #fuelTable()} refuses what it doesn't burn, at lighting time.
	 */
	protected boolean mayInsertFuel(ItemStack stack) {
		return true;
	}

	/**
	 * The container rule — accept-all on the base.
	 */
	protected boolean mayInsertContainer(ItemStack stack) {
		return true;
	}

	/**
	 * The filled form of one container, or {@link ItemStack#EMPTY} when it takes no fill — used by
	 * {@link #payOutStoredCharge}.
	 */
	protected ItemStack fillContainer(ItemStack container) {
		return ItemStack.EMPTY;
	}

	/**
	 * The fuel this machine burns.
	 */
	protected abstract MachineFuel fuelTable();

	/**
	 * Ticks per cycle, read every tick.
	 */
	protected abstract int cycleTicks();

	/**
	 * How many finished cycles may be stored before the machine stops.
	 */
	protected abstract int chargeCapacity();

	/**
	 * What the water slot holds once a cycle completes.
	 */
	protected abstract ItemStack fluidInputResidue(ItemStack input);

	/**
	 * The state with its lit look set; the base has none and returns the state unchanged.
	 */
	protected BlockState withLit(BlockState state, boolean lit) {
		return state;
	}

	public void serverTick(Level level, BlockPos pos, BlockState state) {
		// Captured before any change so a lit-state flip this tick can be detected below.
		boolean wasLit = MachineBurn.isLit(this.burnTime);
		boolean dirty = false;

		// Pay out any stored charge before this tick's work.
		dirty |= payOutStoredCharge();

		if (MachineBurn.isLit(this.burnTime)) {
			this.burnTime = MachineBurn.burnTimeAfterOneTick(this.burnTime);
		}

		// Refreshed every tick so the menu and the completion check follow a cycle length that can
		// change, such as the summer chiller cycle.
		this.progressTotal = cycleTicks();
		ItemStack fluidInput = this.items.get(MachineSlots.WATER_SLOT);
		// A cycle runs only while the water slot holds exactly the required count and the charge
		// stock has room; a full stock stops the machine.
		boolean canRun = MachineBurn.mayRunCycle(mayInsertWater(fluidInput) && !fluidInput.isEmpty(), fluidInput.getCount(), requiredFluidInputCount(), this.storedCharge, chargeCapacity());

		if (!MachineBurn.isLit(this.burnTime) && canRun) {
			// New fuel is lit only when a cycle can run, so fuel is not spent while idle.
			dirty |= lightFuel(level);
		}

		if (MachineBurn.isLit(this.burnTime) && canRun) {
			this.progress = MachineBurn.progressAfterOneTick(this.progress, this.progressTotal);

			// progressAfterOneTick caps at the total, so this fires on exactly the tick that
			// reaches it.
			if (MachineBurn.isCycleComplete(this.progress, this.progressTotal)) {
				this.progress = MachineBurn.NO_PROGRESS;
				finishCycle();
				dirty = true;
			}
		} else {
			// Not running: progress falls back gradually instead of resetting.
			this.progress = MachineBurn.progressAfterIdleTick(this.progress);
		}

		boolean nowLit = MachineBurn.isLit(this.burnTime);

		// The block state changes only on a flip, not every tick, to avoid needless block updates.
		if (wasLit != nowLit) {
			level.setBlock(pos, withLit(state, nowLit), Block.UPDATE_ALL);
			dirty = true;
		}

		if (dirty) setChanged();
	}

	/**
	 * Lights one item from the fuel slot; false when it doesn't burn.
	 */
	private boolean lightFuel(Level level) {
		ItemStack fuel = this.items.get(MachineSlots.FUEL_SLOT);
		int ticks = fuelTable().burnDuration(level, fuel);

		// Anything the fuel table does not burn stays in the slot and nothing is consumed.
		if (ticks <= MachineBurn.NOT_BURNING) return false;

		this.burnTime = ticks;
		this.burnDuration = ticks;
		consumeFuel(fuel);
		return true;
	}

	private void consumeFuel(ItemStack fuel) {
		// Capture the item first — an emptied stack no longer reports it.
		Item burned = fuel.getItem();
		fuel.shrink(1);

		if (fuel.isEmpty()) {
			// Keeps a remainder item, such as the empty bucket a lava bucket leaves, only when the
			// stack is used up.
			ItemStackTemplate remainder = burned.getCraftingRemainder();
			items.set(MachineSlots.FUEL_SLOT, remainder != null ? remainder.create() : ItemStack.EMPTY);
		}
	}

	/**
	 * Finished cycle: the water slot takes its residue, one charge is banked, and stored charge
	 * is paid out.
	 */
	private void finishCycle() {
		ItemStack consumed = this.items.get(MachineSlots.WATER_SLOT);
		this.items.set(MachineSlots.WATER_SLOT, fluidInputResidue(consumed));
		// Banked before payout so a ready container is filled on the same tick the cycle finishes.
		this.storedCharge = MachineBurn.chargeAfterOneCycle(this.storedCharge, chargeCapacity());
		payOutStoredCharge();
	}

	/**
	 * Spends ONE stored charge on the containers: every single-item container that takes a fill
	 * is filled, and the charge is decremented once if anything was filled.
	 */
	private boolean payOutStoredCharge() {
		// Also the every-tick early exit while nothing is stored.
		if (!MachineBurn.hasStoredCharge(this.storedCharge)) return false;

		boolean filledAnything = false;

		for (int nth = 0; nth < MachineSlots.CONTAINER_SLOT_COUNT; nth++) {
			int slot = MachineSlots.containerSlot(nth);
			ItemStack container = this.items.get(slot);

			// Only single-item stacks accept a fill.
			if (!container.isEmpty() && container.getCount() == MachineSlots.CONTAINER_STACK_LIMIT) {
				ItemStack filled = fillContainer(container);

				if (!filled.isEmpty()) {
					this.items.set(slot, filled);
					filledAnything = true;
				}
			}
		}

		// With nothing filled the charge stays banked, and a full stock keeps the machine stopped
		// until a container is ready.
		if (!filledAnything) return false;

		this.storedCharge = MachineBurn.chargeAfterPayout(this.storedCharge);
		return true;
	}

	@Override
	protected void loadAdditional(ValueInput input) {
		super.loadAdditional(input);
		// A fresh list, so slots missing from the saved data load empty instead of keeping old
		// items.
		this.items = NonNullList.withSize(MachineSlots.SLOT_COUNT, ItemStack.EMPTY);
		ContainerHelper.loadAllItems(input, this.items);
		this.burnTime = input.getIntOr(BURN_TIME_TAG, MachineBurn.NOT_BURNING);
		this.burnDuration = input.getIntOr(BURN_DURATION_TAG, MachineBurn.NO_PROGRESS);
		this.progress = input.getIntOr(PROGRESS_TAG, MachineBurn.NO_PROGRESS);
		this.progressTotal = input.getIntOr(PROGRESS_TOTAL_TAG, MachineBurn.NO_PROGRESS);
		// Clamped so a value saved under a larger capacity cannot hold the stock above this
		// machine's capacity.
		this.storedCharge = MachineBurn.clampCharge(input.getIntOr(STORED_CHARGE_TAG, MachineBurn.NO_STORED_CHARGE), chargeCapacity());
	}

	@Override
	protected void saveAdditional(ValueOutput output) {
		super.saveAdditional(output);
		ContainerHelper.saveAllItems(output, this.items);
		output.putInt(BURN_TIME_TAG, this.burnTime);
		output.putInt(BURN_DURATION_TAG, this.burnDuration);
		output.putInt(PROGRESS_TAG, this.progress);
		output.putInt(PROGRESS_TOTAL_TAG, this.progressTotal);
		output.putInt(STORED_CHARGE_TAG, this.storedCharge);
	}
}
