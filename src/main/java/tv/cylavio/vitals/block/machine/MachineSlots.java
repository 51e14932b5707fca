package tv.cylavio.vitals.block.machine;

/**
 * The fluid machines' inventory layout, synced-data indices and screen geometry: a water slot,
 * a fuel slot, and five single-item container slots.
 *
 * <ul>
 *   <li>Synced ints: 0 burn time, 1 burn duration, 2 conversion progress, 3 conversion total.
 *   <li>Panel 176×166; lit flame at 176,0 and full arrow at 176,14 in the texture.
 *   <li>Player inventory at x8, from y84.
 * </ul>
 */
public final class MachineSlots {
	private MachineSlots() {}

	/**
	 * The kinds of machine slot.
	 */
	public enum SlotCategory {
		WATER,
		FUEL,
		CONTAINER
	}

	public static final int SLOT_COUNT = 7;
	public static final int WATER_SLOT = 0;
	public static final int FUEL_SLOT = 1;
	public static final int FIRST_CONTAINER_SLOT = 2;
	/**
	 * Five container slots, 2..6.
	 */
	public static final int CONTAINER_SLOT_COUNT = SLOT_COUNT - FIRST_CONTAINER_SLOT;
	/**
	 * Containers are filled in place one at a time, so a slot holds only one.
	 */
	public static final int CONTAINER_STACK_LIMIT = 1; // one item per container slot

	public static SlotCategory categoryOf(int slot) {
		if (slot == WATER_SLOT) return SlotCategory.WATER;
		if (slot == FUEL_SLOT) return SlotCategory.FUEL;
		// Negative or too-large slots fall through to null, which callers read as not a machine
		// slot.
		if (slot >= FIRST_CONTAINER_SLOT && slot < SLOT_COUNT) return SlotCategory.CONTAINER;

		return null;
	}

	/**
	 * The machine slot of the nth container, counting from 0.
	 */
	public static int containerSlot(int nth) {
		if (nth < 0 || nth >= CONTAINER_SLOT_COUNT) {
			throw new IndexOutOfBoundsException("container " + nth + " does not exist; a fluid machine holds " + CONTAINER_SLOT_COUNT);
		}
		return FIRST_CONTAINER_SLOT + nth;
	}

	/**
	 * A machine slot's stack ceiling — containers cap at {@link #CONTAINER_STACK_LIMIT}; every
	 * other slot keeps the item's own limit.
	 */
	public static int slotStackLimit(int slot, int itemStackLimit) {
		if (categoryOf(slot) != SlotCategory.CONTAINER) return itemStackLimit;
		return Math.min(CONTAINER_STACK_LIMIT, itemStackLimit);
	}

	/**
	 * Whether the incoming items fit beside those already held under the slot's ceiling. A
	 * {@code long} sum, so large counts can't overflow.
	 */
	public static boolean slotHasRoomFor(int slot, int heldCount, int incomingCount, int itemStackLimit) {
		// Example: a held count of Integer.MAX_VALUE plus 1 overflows as int but not as long.
		return heldCount + (long) incomingCount <= slotStackLimit(slot, itemStackLimit);
	}

	public static boolean isMachineSlot(int slot) {
		return categoryOf(slot) != null;
	}

	/**
	 * Menu slot ranges: the machine's slots, then the main inventory, then the hotbar.
	 */
	public static final int MENU_MACHINE_FIRST = 0;
	/**
	 * The machine's 7 slots, then 27 main inventory slots at 7..33, then 9 hotbar slots at 34..42;
	 * these must track SLOT_COUNT and the order slots are added to the menu.
	 */
	public static final int MENU_MACHINE_END = 7;
	public static final int MENU_INVENTORY_FIRST = 7;
	public static final int MENU_INVENTORY_END = 34;
	public static final int MENU_HOTBAR_FIRST = 34;
	public static final int MENU_HOTBAR_END = 43;
	/**
	 * Exclusive end of the hotbar and of all menu slots.
	 */
	public static final int MENU_SLOT_COUNT = 43;

	/**
	 * Indices of the menu's synced ints.
	 */
	public static final int DATA_BURN_TIME = 0;
	public static final int DATA_BURN_DURATION = 1;
	public static final int DATA_PROGRESS = 2;
	public static final int DATA_PROGRESS_TOTAL = 3;
	/**
	 * Must equal the number of indices handled by the block entity's ContainerData.
	 */
	public static final int DATA_COUNT = 4;

	public static final int IMAGE_WIDTH = 176;
	public static final int IMAGE_HEIGHT = 166;
	/**
	 * One 18px slot cell; nine of them make the 162px player grid.
	 */
	public static final int SLOT_SIZE = 18;
	// 8 centers the 162px player grid in the 176px panel.
	public static final int PLAYER_INVENTORY_X = 8;
	public static final int PLAYER_INVENTORY_Y = 84;

	/**
	 * Top-left pixel of each machine slot, by slot index.
	 */
	private static final int[] SLOT_X = {
		26, 26, 62, 80, 98, 116, 134
	};
	/**
	 * Indexed by machine slot: water above fuel in the left column, the five containers in a row
	 * at y35, 18px apart.
	 */
	private static final int[] SLOT_Y = {
		17, 53, 35, 35, 35, 35, 35
	};

	public static int slotX(int slot) {
		requireMachineSlot(slot);
		// requireMachineSlot has already checked the index, so this array access cannot go out of
		// bounds.
		return SLOT_X[slot];
	}

	public static int slotY(int slot) {
		requireMachineSlot(slot);
		return SLOT_Y[slot];
	}

	private static void requireMachineSlot(int slot) {
		if (!isMachineSlot(slot)) {
			throw new IndexOutOfBoundsException("slot " + slot + " is not one of a fluid machine's " + SLOT_COUNT);
		}
	}

	/**
	 * Burn flame on the screen.
	 */
	public static final int FLAME_X = 27;
	public static final int FLAME_Y = 36;
	public static final int FLAME_WIDTH = 14;
	public static final int FLAME_HEIGHT = 14;

	/**
	 * Conversion arrow strip.
	 */
	public static final int ARROW_X = 45;
	public static final int ARROW_Y = 35;
	public static final int ARROW_WIDTH = 16;
	public static final int ARROW_HEIGHT = 17;

	/**
	 * Texture coordinates of the lit flame and the full arrow.
	 */
	public static final int LIT_FLAME_U = 176;
	public static final int LIT_FLAME_V = 0;
	public static final int FULL_ARROW_U = 176;
	public static final int FULL_ARROW_V = 14;
}
