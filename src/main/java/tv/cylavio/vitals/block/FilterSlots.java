package tv.cylavio.vitals.block;

/**
 * The tier-1 Hydration Filter's three-slot pocket: how its slots sit in the block menu and the
 * GUI, how the relative faces are numbered for sided automation, and what folds into the
 * {@code ContainerData} ints. A purely functional core with no Minecraft class references, so
 * the rules are unit-tested without a {@code Level}.
 *
 * <h2>Slot layout</h2>
 *
 * <p>Machine slots are <em>indices into the 3-slot machine pocket</em>, mapped to GUI
 * positions by {@link #slotX}/{@link #slotY}. The media slot holds a clean or dirty filter
 * medium, the bucket slot a water bucket, the cup slot one empty clay cup.</p>
 *
 * <h2>Sided automation</h2>
 *
 * <ul>
 *   <li><b>top ({@link #FACE_TOP})</b> → the bucket slot: may INSERT.</li>
 *   <li><b>side ({@link #FACE_SIDE})</b> → the cup slot: may INSERT.</li>
 *   <li><b>bottom ({@link #FACE_BOTTOM})</b> → the bucket and cup slots: may only EXTRACT an
 *       empty bucket or a filled cup.</li>
 *   <li>The media slot is never reachable by automation.</li>
 * </ul>
 *
 * <p>Everything here is a pure static function over plain ints/booleans, so the whole core
 * unit-tests without booting Minecraft.</p>
 */
public final class FilterSlots {

    // ---------------------------------------------------------- the machine pocket's slots

    /** The MEDIA slot: holds one filter medium, clean or dirty. */
    public static final int MEDIA_SLOT = 0;

    /** The BUCKET slot: holds a water bucket. */
    public static final int BUCKET_SLOT = 1;

    /** The CUP slot: holds one empty clay cup to be filled. */
    public static final int CUP_SLOT = 2;

    /** Slots in the machine's pocket. */
    public static final int SLOT_COUNT = 3;

    // ---------------------------------------------------------- the block menu's slot indices

    /** First machine-pocket slot in the block menu. */
    public static final int MENU_MACHINE_FIRST = 0;

    /** One past the last machine-pocket slot in the block menu. */
    public static final int MENU_MACHINE_END = SLOT_COUNT;

    /** First main-inventory slot in the block menu ({@code Inventory}'s 9..35 → 3..29). */
    public static final int MENU_INVENTORY_FIRST = SLOT_COUNT;

    /** One past the last main-inventory slot in the block menu. */
    public static final int MENU_INVENTORY_END = SLOT_COUNT + 27;

    /** First hotbar slot in the block menu ({@code Inventory}'s 0..8 → 30..38). */
    public static final int MENU_HOTBAR_FIRST = SLOT_COUNT + 27;

    /** One past the last hotbar slot in the block menu. */
    public static final int MENU_HOTBAR_END = SLOT_COUNT + 36;

    /** Total slots in the block menu: the 3-slot pocket plus the 36 vanilla player slots. */
    public static final int MENU_SLOT_COUNT = SLOT_COUNT + 36;

    // ---------------------------------------------------- ContainerData indices + encodings

    /** {@code ContainerData} index: current charge units, 0..{@link FilterTuning#MAX_CHARGE_UNITS}. */
    public static final int DATA_CHARGE = 0;

    /** {@code ContainerData} index: the charge capacity. */
    public static final int DATA_MAX_CHARGE = 1;

    /** {@code ContainerData} index: 1 while the charge is frozen, 0 while thawed. */
    public static final int DATA_FROZEN = 2;

    /** {@code DATA_FROZEN} value for a frozen charge. */
    public static final int FROZEN_FLAG = 1;

    /** {@code DATA_FROZEN} value for a thawed charge. */
    public static final int THAWED_FLAG = 0;

    /**
     * {@code ContainerData} index: the in-progress progress, drawn as the conversion arrow;
     * 0..{@link #DATA_MAX_PROGRESS}.
     */
    public static final int DATA_PROGRESS = 3;

    /** {@code ContainerData} index: the progress scale. */
    public static final int DATA_MAX_PROGRESS = 4;

    /** The filter syncs five ints (charge, max charge, frozen flag, progress, max progress). */
    public static final int DATA_COUNT = 5;

    // ---------------------------------------------------------- the menu's GUI geometry (px)

    /** GUI artwork width. */
    public static final int IMAGE_WIDTH = 176;

    /** GUI artwork height. */
    public static final int IMAGE_HEIGHT = 166;

    /** Player-inventory origin x. */
    public static final int PLAYER_INVENTORY_X = 8;

    /** Player-inventory origin y. */
    public static final int PLAYER_INVENTORY_Y = 84;

    /** GUI x of the bucket slot. */
    public static final int BUCKET_SLOT_X = 17;

    /** GUI x of the media slot. */
    public static final int MEDIA_SLOT_X = 84;

    /** GUI x of the cup slot. */
    public static final int CUP_SLOT_X = 138;

    /** Every machine slot's y. */
    public static final int SLOT_Y = 35;

    /** Side length of the output well, px. */
    public static final int OUTPUT_WELL_SIZE = 26;

    /** Margin around the output well, px. */
    public static final int OUTPUT_WELL_MARGIN = 5;

    /** The non-interactive output well's x. */
    public static final int OUTPUT_WELL_X = 133;

    /** The non-interactive output well's y. */
    public static final int OUTPUT_WELL_Y = 30;

    // -------------------------------------------------------------- the well gauge (px)

    /** GUI x of the charge gauge. */
    public static final int GAUGE_X = 50;

    /** GUI y of the charge gauge. */
    public static final int GAUGE_Y = 17;

    /** The charge gauge's width, px. */
    public static final int GAUGE_WIDTH = 16;

    /** The charge gauge's full height, px. */
    public static final int GAUGE_HEIGHT = 52;

    /** The gauge's FULL frame u-offset in the GUI texture. */
    public static final int GAUGE_FULL_U = 176;

    /** The gauge's FULL frame v-offset in the GUI texture. */
    public static final int GAUGE_FULL_V = 0;

    // -------------------------------------------------------------- the conversion move

    /** GUI x of the conversion arrow. */
    public static final int ARROW_X = 104;

    /** GUI y of the conversion arrow. */
    public static final int ARROW_Y = 35;

    /** The arrow's filled width at full progress, px. */
    public static final int ARROW_WIDTH = 24;

    /** The arrow's full height, px. */
    public static final int ARROW_HEIGHT = 17;

    /** The static framing arrows' width, px. */
    public static final int STATIC_ARROW_WIDTH = 10;

    /** The static framing arrows' height, px. */
    public static final int STATIC_ARROW_HEIGHT = ARROW_HEIGHT - 8;

    /** GUI y of the static framing arrows. */
    public static final int STATIC_ARROW_Y = ARROW_Y + 4;

    /** GUI x of the static arrow after the bucket slot. */
    public static final int BUCKET_ARROW_X = 37;

    /** GUI x of the static arrow after the gauge. */
    public static final int GAUGE_ARROW_X = 69;

    /** The arrow's FULL frame u-offset in the GUI texture. */
    public static final int FULL_ARROW_U = 176;

    /** The arrow's FULL frame v-offset in the GUI texture. */
    public static final int FULL_ARROW_V = 52;

    /** GUI x of the frozen warning cue band. */
    public static final int FROZEN_CUE_X = 88;

    /** The frozen cue band's width. */
    public static final int FROZEN_CUE_WIDTH = 82;

    /** The frozen cue band's y. */
    public static final int FROZEN_CUE_Y = 6;

    /** GUI x of the medium warning cue band. */
    public static final int CUE_X = 72;

    /** The medium cue band's width. */
    public static final int CUE_WIDTH = 98;

    /** The medium cue band's y. */
    public static final int MEDIUM_CUE_Y = 58;

    // -------------------------------------------------------------- relative faces

    /** Relative face: top. */
    public static final int FACE_TOP = 0;

    /** Relative face: side. */
    public static final int FACE_SIDE = 1;

    /** Relative face: bottom. */
    public static final int FACE_BOTTOM = 2;

    /**
     * Static-only holder, so the constructor is private and the class cannot be instantiated.
     */
    private FilterSlots() {}

    // ---------------------------------------------------------------- the slot contract

    /** Whether {@code slot} addresses one of the filter's three machine-pocket slots. */
    public static boolean isMachineSlot(int slot) {
        // Accepts exactly 0, 1 and 2. A negative index or any index at or past SLOT_COUNT is
        // rejected, so a menu index of 3 or more (player inventory) never counts as a machine
        // slot.
        return slot >= 0 && slot < SLOT_COUNT;
    }

    /**
     * The slot's GUI x: media at {@link #MEDIA_SLOT_X}, bucket at {@link #BUCKET_SLOT_X},
     * cup at {@link #CUP_SLOT_X}.
     *
     * @throws IndexOutOfBoundsException for slots outside the three-slot pocket.
     */
    public static int slotX(int slot) {
        // The check runs before the switch, so the default branch can only be MEDIA_SLOT. Without
        // it an out-of-range slot would silently land on the media x instead of throwing.
        requireMachineSlot(slot);
        return switch (slot) {
            case BUCKET_SLOT -> BUCKET_SLOT_X;
            case CUP_SLOT -> CUP_SLOT_X;
            default -> MEDIA_SLOT_X;                  // MEDIA_SLOT — requireMachineSlot left no other
        };
    }

    /**
     * The slot's GUI y — every machine slot sits on the {@link #SLOT_Y} row.
     *
     * @throws IndexOutOfBoundsException for slots outside the three-slot pocket.
     */
    public static int slotY(int slot) {
        // Validated even though the answer is the same for every slot, so slotX and slotY reject
        // the same inputs and a bad index fails at either call.
        requireMachineSlot(slot);
        return SLOT_Y;
    }

    /**
     * The shared guard behind slotX and slotY. The message names the bad index and the pocket
     * size, for example "slot 5 is not one of the tier-1 filter's 3 slots".
     */
    private static void requireMachineSlot(int slot) {
        if (!isMachineSlot(slot)) {
            throw new IndexOutOfBoundsException(
                    "slot " + slot + " is not one of the tier-1 filter's " + SLOT_COUNT + " slots");
        }
    }

    // ---------------------------------------------------------------- the data folding

    /** Folds the frozen flag into {@code DATA_FROZEN}: frozen is {@link #FROZEN_FLAG}, thawed {@link #THAWED_FLAG}. */
    public static int frozenFlag(boolean frozen) {
        // Encodes the boolean as 1 or 0 so it can travel in an int ContainerData slot.
        return frozen ? FROZEN_FLAG : THAWED_FLAG;
    }

    /** Reads {@code DATA_FROZEN} back — frozen iff the flag is non-zero. */
    public static boolean isFrozen(int dataValue) {
        // Compares against THAWED_FLAG rather than FROZEN_FLAG, so any non-zero value, not just 1,
        // reads as frozen. This is the inverse of frozenFlag for 0 and 1.
        return dataValue != THAWED_FLAG;
    }

    // ---------------------------------------------------------------- the in-machine moves

    /**
     * The conversion arrow's filled width, px, 0..{@link #ARROW_WIDTH}, fed from
     * {@code DATA_PROGRESS} against {@code DATA_MAX_PROGRESS}. A non-positive max reads as an
     * empty arrow rather than dividing by zero.
     */
    public static int arrowFilledWidth(int progressTicks, int maxProgressTicks) {
        // The max is checked before dividing. The float division then only feeds filledPixels,
        // which clamps, so progress above the max draws a full 24 px arrow and negative progress
        // draws 0. For example, 30 of 60 ticks gives round(0.5 * 24) = 12 px.
        return maxProgressTicks <= 0 ? 0
                : filledPixels((float) progressTicks / maxProgressTicks, ARROW_WIDTH);
    }

    // ----------------------------------------------------- the well gauge's frame geometry

    /**
     * The charge gauge's filled height, px, 0..{@link #GAUGE_HEIGHT}, fed from the charge
     * against its capacity. A non-positive capacity reads as an empty gauge.
     */
    public static int gaugeFilledHeight(int chargeUnits, int maxChargeUnits) {
        // Same guard as the arrow. For example, 2 of 3 units gives round(0.667 * 52) = 35 px, and
        // a charge over capacity clamps to the full 52 px.
        return maxChargeUnits <= 0 ? 0
                : filledPixels((float) chargeUnits / maxChargeUnits, GAUGE_HEIGHT);
    }

    /**
     * Shared by the arrow and the gauge. The fraction is not clamped first; the rounded pixel
     * count is clamped into 0..span instead.
     */
    private static int filledPixels(float fraction, int span) {
        // A zero or negative span returns 0 up front, so the clamp below never sees an empty
        // range.
        if (span <= 0) {
            return 0;
        }
        // Math.clamp(long, int, int) needs Java 21 or later. Rounding is half-up, so 0.5 px rounds
        // to 1.
        return Math.clamp(Math.round(fraction * span), 0, span);
    }
}
