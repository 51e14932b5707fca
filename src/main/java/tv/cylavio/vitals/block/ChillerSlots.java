package tv.cylavio.vitals.block;

/**
 * Everything the chiller's inventory has to agree with about itself: how many slots it holds, which
 * indices are machine slots, which slots accept fuel versus water containers (and how many a
 * container slot holds), and where the menu draws them.
 *
 * <p>The menu and the block entity both read this, so the layout cannot drift apart.
 */
public final class ChillerSlots {

    private ChillerSlots() {
    }

    /** Fuel goes in the first slot. */
    public static final int FUEL_SLOT = 0;

    public static final int FIRST_CONTAINER_SLOT = 1;
    public static final int CONTAINER_SLOT_COUNT = 5;

    /**
     * With one fuel slot and five containers this is 6, the length SLOT_X and SLOT_Y must match.
     */
    public static final int SLOT_COUNT = FIRST_CONTAINER_SLOT + CONTAINER_SLOT_COUNT;

    /** A chiller container slot holds one item whatever the item's own stack size. */
    public static final int CONTAINER_STACK_LIMIT = 1;

    // The menu's slot indices: machine slots first, then the three player-inventory rows, then the
    // hotbar, so the player slots are indices 6..41.
    public static final int MENU_MACHINE_FIRST = 0;
    /**
     * For example, the machine slots take indices 0..5, the inventory 6..32 and the hotbar 33..41,
     * so there are 42 menu slots.
     */
    public static final int MENU_MACHINE_END = MENU_MACHINE_FIRST + SLOT_COUNT;
    public static final int MENU_INVENTORY_FIRST = MENU_MACHINE_END;
    public static final int MENU_INVENTORY_END = MENU_INVENTORY_FIRST + 27;
    public static final int MENU_HOTBAR_FIRST = MENU_INVENTORY_END;
    public static final int MENU_HOTBAR_END = MENU_HOTBAR_FIRST + 9;
    public static final int MENU_SLOT_COUNT = MENU_HOTBAR_END;

    // Indices of the synced values the flame and the progress arrow read.
    public static final int DATA_BURN_TIME = 0;
    public static final int DATA_BURN_DURATION = 1;
    public static final int DATA_PROGRESS = 2;
    public static final int DATA_PROGRESS_TOTAL = 3;
    /**
     * DATA_COUNT has to stay one past the highest DATA_ index, or the menu syncs too few values.
     */
    public static final int DATA_COUNT = 4;

    /** The panel size, shared with the screen so the backdrop fills exactly what the menu laid out. */
    public static final int IMAGE_WIDTH = 176;

    public static final int IMAGE_HEIGHT = 166;

    /** Top-left of the player inventory. */
    public static final int PLAYER_INVENTORY_X = 8;

    public static final int PLAYER_INVENTORY_Y = 84;

    /** The six slots' top-left corners, in slot order: fuel, then the five. */
    private static final int[] SLOT_X = {26, 62, 80, 98, 116, 134};

    /**
     * The fuel slot sits lower than the five containers, which are 18 pixels apart, so both arrays
     * are indexed by machine slot.
     */
    private static final int[] SLOT_Y = {53, 35, 35, 35, 35, 35};

    /** Where the flame is drawn. */
    public static final int FLAME_X = 27;

    public static final int FLAME_Y = 36;
    public static final int FLAME_WIDTH = 14;
    public static final int FLAME_HEIGHT = 14;

    /** Where the progress arrow is drawn. */
    public static final int ARROW_X = 45;

    public static final int ARROW_Y = 35;
    public static final int ARROW_WIDTH = 16;
    public static final int ARROW_HEIGHT = 17;

    /** The lit flame's top-left in the texture. */
    public static final int LIT_FLAME_U = 176;

    public static final int LIT_FLAME_V = 0;

    /** The full arrow's top-left in the texture. */
    public static final int FULL_ARROW_U = 176;

    public static final int FULL_ARROW_V = 14;

    /** What the player is allowed to put in one of the six machine slots. */
    public enum SlotCategory {
        /** The cold pack. */
        FUEL,
        /** The five water containers a cold charge chills. */
        CONTAINER
    }

    /** The role of the machine slot at {@code slot}, or null when the index is not a machine slot. */
    public static SlotCategory categoryOf(final int slot) {
        if (slot == FUEL_SLOT) {
            return SlotCategory.FUEL;
        }
        // Index 0 is already FUEL, so this range covers slots 1..5.
        if (slot >= FIRST_CONTAINER_SLOT && slot < SLOT_COUNT) {
            return SlotCategory.CONTAINER;
        }
        return null;
    }

    /** The machine slot index of the {@code nth} container — 0..4, left to right, the order a charge is paid out in. */
    public static int containerSlot(final int nth) {
        if (nth < 0 || nth >= CONTAINER_SLOT_COUNT) {
            // Fails loudly instead of returning a slot outside the containers.
            throw new IndexOutOfBoundsException("container " + nth + " does not exist; a chiller holds " + CONTAINER_SLOT_COUNT);
        }
        return FIRST_CONTAINER_SLOT + nth;
    }

    /**
     * Where the chiller limits a slot: one item on a container slot whatever they stack to, the
     * item's own limit on any other slot.
     */
    public static int slotStackLimit(final int slot, final int itemLimit) {
        if (categoryOf(slot) != SlotCategory.CONTAINER) {
            return itemLimit;
        }
        // The min keeps an item whose own limit is below 1 at that limit.
        return Math.min(CONTAINER_STACK_LIMIT, itemLimit);
    }

    /**
     * Whether a stack of {@code incoming} fits on top of {@code alreadyHeld} in {@code slot}.
     */
    public static boolean slotHasRoomFor(final int slot, final int alreadyHeld, final int incoming, final int itemLimit) {
        // The sum is widened to long so that counts near Integer.MAX_VALUE cannot overflow into a
        // negative total.
        return (long) alreadyHeld + incoming <= slotStackLimit(slot, itemLimit);
    }

    /** Whether {@code slot} is one of the six machine slots. */
    public static boolean isMachineSlot(final int slot) {
        return categoryOf(slot) != null;
    }

    /**
     * The left edge of the slot in the menu.
     */
    public static int slotX(final int slot) {
        requireMachineSlot(slot);
        // Machine slot indices are used directly as array positions; requireMachineSlot guards the
        // range.
        return SLOT_X[slot];
    }

    public static int slotY(final int slot) {
        requireMachineSlot(slot);
        return SLOT_Y[slot];
    }

    private static void requireMachineSlot(final int slot) {
        if (!isMachineSlot(slot)) {
            throw new IndexOutOfBoundsException("slot " + slot + " is not one of a chiller's " + SLOT_COUNT);
        }
    }
}
