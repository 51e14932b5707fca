/*
 * Builds the shared menu of a fluid machine: the constructor checks for seven machine slots and
 * four synced ints, then adds the machine slots with the machine's placement rules and the
 * container stack limit, followed by the player inventory and the synced data. The client reads
 * the synced ints to get the flame and arrow fractions. Shift-clicks route stacks between the
 * machine and the player inventory. Opening and closing the menu are reported to the machine
 * through startOpen and stopOpen.
 */
package tv.cylavio.vitals.block.machine;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Shared menu of the fluid machines: the machine's seven slots, the 27+9 player inventory, and
 * the four synced ints of {@link MachineSlots}.
 */
public abstract class FluidMachineMenu extends AbstractContainerMenu {
	private final Container machine;
	private final ContainerData data;

	protected FluidMachineMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container machine, ContainerData data) {
		super(type, containerId);
		checkContainerSize(machine, MachineSlots.SLOT_COUNT);
		checkContainerDataCount(data, MachineSlots.DATA_COUNT);
		this.machine = machine;
		this.data = data;
		machine.startOpen(playerInventory.player);

		// Machine slots are added first and in slot order, so each menu index equals its machine
		// slot index; quickMoveStack relies on this when it treats indices below SLOT_COUNT as
		// machine slots.
		for (int slot = MachineSlots.WATER_SLOT; slot < MachineSlots.SLOT_COUNT; slot++) {
			addSlot(new Slot(machine, slot, MachineSlots.slotX(slot), MachineSlots.slotY(slot)) {
				@Override
				public boolean mayPlace(ItemStack stack) {
					return machine.canPlaceItem(this.getContainerSlot(), stack);
				}

				// Container slots hold no more in the menu than the machine's slot limit.
				@Override
				public int getMaxStackSize(ItemStack stack) {
					// For a container slot holding an item that stacks to 64, this gives min(1,
					// 64) = 1.
					return MachineSlots.slotStackLimit(this.getContainerSlot(), super.getMaxStackSize(stack));
				}
			});
		}

		addStandardInventorySlots(playerInventory, MachineSlots.PLAYER_INVENTORY_X, MachineSlots.PLAYER_INVENTORY_Y);
		addDataSlots(data);
	}

	/**
	 * 0..1 of the current fuel still burning.
	 */
	public float getBurnProgress() {
		int duration = data.get(MachineSlots.DATA_BURN_DURATION);

		// A zero duration, such as when no fuel has been lit yet, returns 0 and avoids a division
		// by zero.
		if (duration <= 0) return 0.0f;

		// For example, 150 burn ticks left of a 600-tick duration gives 0.25.
		return clampToUnit((float) data.get(MachineSlots.DATA_BURN_TIME) / duration);
	}

	/**
	 * 0..1 within the current cycle.
	 */
	public float getConversionProgress() {
		int total = data.get(MachineSlots.DATA_PROGRESS_TOTAL);

		if (total <= 0) return 0.0f;

		return clampToUnit((float) data.get(MachineSlots.DATA_PROGRESS) / total);
	}

	/**
	 * Whether fuel is burning.
	 */
	public boolean isLit() {
		return data.get(MachineSlots.DATA_BURN_TIME) > 0;
	}

	@Override
	public boolean stillValid(Player player) {
		return machine.stillValid(player);
	}

	@Override
	public void removed(Player player) {
		super.removed(player);
		machine.stopOpen(player);
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		Slot slot = slots.get(index);
		if (!slot.hasItem()) return ItemStack.EMPTY;

		ItemStack stack = slot.getItem();
		ItemStack original = stack.copy();

		// Machine slots go to the player's inventory; anything else tries the machine first, then
		// moves between main inventory and hotbar.
		if (index < MachineSlots.SLOT_COUNT) {
			// With reverse set to true, filling starts at the last index, so the hotbar is tried
			// before the main inventory.
			if (!moveItemStackTo(stack, MachineSlots.MENU_INVENTORY_FIRST, MachineSlots.MENU_SLOT_COUNT, true)) return ItemStack.EMPTY;
		} else if (!moveIntoMachine(stack)) {
			// Indices 7 to 33 are the main inventory and go to the hotbar; indices 34 to 42 go
			// back to the main inventory.
			if (index < MachineSlots.MENU_HOTBAR_FIRST) {
				if (!moveItemStackTo(stack, MachineSlots.MENU_HOTBAR_FIRST, MachineSlots.MENU_SLOT_COUNT, false)) return ItemStack.EMPTY;
			} else if (!moveItemStackTo(stack, MachineSlots.MENU_INVENTORY_FIRST, MachineSlots.MENU_HOTBAR_FIRST, false)) {
				return ItemStack.EMPTY;
			}
		}

		if (stack.isEmpty()) {
			slot.setByPlayer(ItemStack.EMPTY);
		} else {
			slot.setChanged();
		}

		// An unchanged count means nothing moved.
		if (stack.getCount() == original.getCount()) return ItemStack.EMPTY;

		slot.onTake(player, stack);
		return original;
	}

	private boolean moveIntoMachine(ItemStack stack) {
		// Containers first, then the fuel slot, then the water slot.
		int firstContainer = MachineSlots.containerSlot(0);
		// containerSlot(4) + 1 = 7, the exclusive end of container slots 2 to 6.
		int pastLastContainer = MachineSlots.containerSlot(MachineSlots.CONTAINER_SLOT_COUNT - 1) + 1;

		// moveItemStackTo returns true once any part of the stack moves, so the chain stops at the
		// first range that takes anything, and a leftover is not offered to the later slots.
		return moveItemStackTo(stack, firstContainer, pastLastContainer, false)

				|| moveItemStackTo(stack, MachineSlots.FUEL_SLOT, MachineSlots.FUEL_SLOT + 1, false)
				|| moveItemStackTo(stack, MachineSlots.WATER_SLOT, MachineSlots.WATER_SLOT + 1, false);
	}

	private static float clampToUnit(float fraction) {
		return Math.clamp(fraction, 0.0f, 1.0f);
	}
}
