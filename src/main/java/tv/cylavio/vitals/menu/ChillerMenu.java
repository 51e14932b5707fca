/*
 * Menu for the chiller: machine slots from the block's container, then the player inventory, with
 * ContainerData entries synced to the client. The client constructor passes empty placeholder
 * containers, which sync then fills, and the server constructor binds the machine's live ones. The
 * GUI reads burn and conversion progress as 0 to 1 fractions of the synced data. Shift-click moves
 * machine items to the player, and player items into the machine's container slots, then the fuel
 * slot, then between main inventory and hotbar. startOpen in the constructor is paired with
 * stopOpen in removed().
 */
package tv.cylavio.vitals.menu;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import tv.cylavio.vitals.block.ChillerSlots;

/**
 * Server/client container for the chiller block: six machine slots followed
 * by the standard player inventory (main 6–32, hotbar 33–41), and four
 * container-data entries (burn time, burn duration, conversion progress,
 * conversion total).
 */
public class ChillerMenu extends AbstractContainerMenu {

    private final Container machine;
    private final ContainerData data;

    /** Client-side constructor, called by the menu-type factory on the client. */
    public ChillerMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new SimpleContainer(ChillerSlots.SLOT_COUNT), new SimpleContainerData(ChillerSlots.DATA_COUNT));
    }

    /** Server-side constructor: the machine's live inventory and data view are bound directly. */
    public ChillerMenu(int containerId, Inventory playerInventory, Container machine, ContainerData data) {
        super(ModMenus.CHILLER, containerId);
        // These checks reject a machine container or data view smaller than the chiller layout
        // expects.
        checkContainerSize(machine, ChillerSlots.SLOT_COUNT);
        checkContainerDataCount(data, ChillerSlots.DATA_COUNT);
        this.machine = machine;
        this.data = data;
        machine.startOpen(playerInventory.player);

        for (int i = 0; i < ChillerSlots.SLOT_COUNT; i++) {
            // Each slot defers placement to the machine's own canPlaceItem for its container
            // index.
            addSlot(new Slot(machine, i, ChillerSlots.slotX(i), ChillerSlots.slotY(i)) {
                @Override
                public boolean mayPlace(ItemStack stack) {
                    return machine.canPlaceItem(getContainerSlot(), stack);
                }

                @Override
                public int getMaxStackSize(ItemStack stack) {
                    // ChillerSlots receives the default limit so it can tighten it per slot.
                    return ChillerSlots.slotStackLimit(getContainerSlot(), super.getMaxStackSize(stack));
                }
            });
        }
        // Added after the machine slots, so player slot indices in this menu start at SLOT_COUNT.
        addStandardInventorySlots(playerInventory, ChillerSlots.PLAYER_INVENTORY_X, ChillerSlots.PLAYER_INVENTORY_Y);
        // Registers every data entry for syncing to the client, where the progress getters read
        // them.
        addDataSlots(data);
    }

    public float getBurnProgress() {
        int total = data.get(ChillerSlots.DATA_BURN_DURATION);
        // A zero or negative duration returns 0 rather than dividing by it.
        if (total <= 0) return 0.0f;
        // Example: burn time 50 of duration 200 gives 0.25; a time above its duration is clamped
        // to 1.
        return clampToUnit((float) data.get(ChillerSlots.DATA_BURN_TIME) / total);
    }

    public float getConversionProgress() {
        int total = data.get(ChillerSlots.DATA_PROGRESS_TOTAL);
        if (total <= 0) return 0.0f;
        return clampToUnit((float) data.get(ChillerSlots.DATA_PROGRESS) / total);
    }

    public boolean isLit() {
        return data.get(ChillerSlots.DATA_BURN_TIME) > 0;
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
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack moving = slot.getItem();
        ItemStack original = moving.copy();
        // Machine slots go to the player inventory; reverse = true fills from the last slot
        // backwards.
        if (index < ChillerSlots.MENU_MACHINE_END) {
            if (!moveItemStackTo(moving, ChillerSlots.MENU_INVENTORY_FIRST, ChillerSlots.MENU_SLOT_COUNT, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveIntoMachine(moving)) {
            if (index < ChillerSlots.MENU_HOTBAR_FIRST) {
                if (!moveItemStackTo(moving, ChillerSlots.MENU_HOTBAR_FIRST, ChillerSlots.MENU_HOTBAR_END, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(moving, ChillerSlots.MENU_INVENTORY_FIRST, ChillerSlots.MENU_INVENTORY_END, false)) {
                return ItemStack.EMPTY;
            }
        }

        if (moving.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved, so EMPTY is returned and onTake is skipped.
        if (moving.getCount() == original.getCount()) {
            return ItemStack.EMPTY;
        }
        slot.onTake(player, moving);
        return original;
    }

    /** Tries the container slots first, then slot 0. */
    private boolean moveIntoMachine(ItemStack stack) {
        int firstContainer = ChillerSlots.containerSlot(0);
        // Treats the container slots as one range, from the first slot's index to one past the
        // last's.
        int pastLastContainer = ChillerSlots.containerSlot(ChillerSlots.CONTAINER_SLOT_COUNT - 1) + 1;
        // Because of the short-circuit, the fuel slot is tried only when no part of the stack fit
        // a container slot.
        return moveItemStackTo(stack, firstContainer, pastLastContainer, false)
                || moveItemStackTo(stack, ChillerSlots.FUEL_SLOT, ChillerSlots.FUEL_SLOT + 1, false);
    }

    private static float clampToUnit(float progress) {
        return Math.clamp(progress, 0.0f, 1.0f);
    }
}
