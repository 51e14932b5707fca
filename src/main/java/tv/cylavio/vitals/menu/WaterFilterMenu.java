/*
 * Menu for the water filter: three single-item machine slots from the block's container, then the
 * player inventory, with five synced ContainerData entries. The client builds empty placeholders
 * that sync fills, and the server binds the block entity's live container and data. While the
 * synced frozen flag is set, machine slots refuse both placement and pickup, and shift-click
 * leaves them untouched. Arrow width, gauge height and medium state turn the synced values and
 * slot 0's item into GUI values through FilterSlots and FilterTuning.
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

import tv.cylavio.vitals.block.FilterSlots;
import tv.cylavio.vitals.block.FilterTuning;
import tv.cylavio.vitals.block.WaterFilterBlockEntity;
import tv.cylavio.vitals.item.ModItems;

/**
 * Server/client container for the water filter block: three machine slots
 * (slot 0 holds the medium), then the standard player inventory (main 3–29,
 * hotbar 30–38).
 *
 * <p>The 5 container-data entries: 0–1 gauge fill / capacity, 2 frozen,
 * 3 progress, 4 duration.
 */
public class WaterFilterMenu extends AbstractContainerMenu {

    private final Container machine;
    private final ContainerData data;

    /** Client-side constructor, called by the menu-type factory on the client. */
    public WaterFilterMenu(int containerId, Inventory playerInventory) {
        this(containerId, playerInventory, new SimpleContainer(FilterSlots.SLOT_COUNT), new SimpleContainerData(FilterSlots.DATA_COUNT));
    }

    /** Server-side constructor: the machine's live container and data view are bound directly. */
    public WaterFilterMenu(int containerId, Inventory playerInventory, Container machine, ContainerData data) {
        super(ModMenus.WATER_FILTER, containerId);
        // Rejects a machine container or data view smaller than the filter layout needs.
        checkContainerSize(machine, FilterSlots.SLOT_COUNT);
        checkContainerDataCount(data, FilterSlots.DATA_COUNT);
        this.machine = machine;
        this.data = data;
        // Paired with stopOpen in removed().
        machine.startOpen(playerInventory.player);

        for (int i = 0; i < FilterSlots.SLOT_COUNT; i++) {
            addMachineSlot(machine, i);
        }
        // Added after the machine slots, so player slots start at index SLOT_COUNT.
        addStandardInventorySlots(playerInventory, FilterSlots.PLAYER_INVENTORY_X, FilterSlots.PLAYER_INVENTORY_Y);
        addDataSlots(data);
    }

    /**
     * A machine slot. While the machine is frozen nothing can be placed into
     * or taken out of it.
     */
    private void addMachineSlot(Container machine, int slotIndex) {
        addSlot(new Slot(machine, slotIndex, FilterSlots.slotX(slotIndex), FilterSlots.slotY(slotIndex)) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // hasItem() is passed through so acceptsItem can also judge by whether the slot is
                // already occupied.
                return !isFrozen() && WaterFilterBlockEntity.acceptsItem(getContainerSlot(), stack, hasItem());
            }

            @Override
            public boolean mayPickup(Player player) {
                return !isFrozen() && super.mayPickup(player);
            }

            @Override
            public int getMaxStackSize(ItemStack stack) {
                // Single-item slots.
                return 1;
            }
        });
    }

    public boolean isFrozen() {
        // The frozen state arrives as an int data entry, so FilterSlots decodes it.
        return FilterSlots.isFrozen(data.get(FilterSlots.DATA_FROZEN));
    }

    public int getArrowFilledWidth() {
        return FilterSlots.arrowFilledWidth(
                data.get(FilterSlots.DATA_PROGRESS),
                data.get(FilterSlots.DATA_MAX_PROGRESS));
    }

    /** The {@link FilterTuning} medium state for whatever sits in slot 0. */
    public int getMediumState() {
        ItemStack medium = this.slots.get(FilterSlots.MEDIA_SLOT).getItem();
        // Both flags are false for an empty slot or any other item; FilterTuning maps each
        // combination to a state.
        return FilterTuning.mediumStateFor(medium.is(ModItems.FILTER_MEDIUM), medium.is(ModItems.DIRTY_FILTER_MEDIUM));
    }

    public int getGaugeFilledHeight() {
        // Pixel height comes from the charge and capacity entries.
        return FilterSlots.gaugeFilledHeight(
                data.get(FilterSlots.DATA_CHARGE),
                data.get(FilterSlots.DATA_MAX_CHARGE));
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
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        // Matches the slots' mayPickup rule: frozen machine contents cannot be shift-clicked out.
        if (isFrozen() && index < FilterSlots.MENU_MACHINE_END) {
            return ItemStack.EMPTY; // a frozen machine seals its contents
        }
        ItemStack moving = slot.getItem();
        ItemStack original = moving.copy();

        if (index < FilterSlots.MENU_MACHINE_END) {
            // Machine → player.
            if (!moveItemStackTo(moving, FilterSlots.MENU_INVENTORY_FIRST, FilterSlots.MENU_SLOT_COUNT, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(moving, FilterSlots.MENU_MACHINE_FIRST, FilterSlots.MENU_MACHINE_END, false)) {
            // Didn't fit the machine: move between main inventory and hotbar.
            if (index < FilterSlots.MENU_HOTBAR_FIRST) {
                if (!moveItemStackTo(moving, FilterSlots.MENU_HOTBAR_FIRST, FilterSlots.MENU_HOTBAR_END, false)) {
                    return ItemStack.EMPTY;
                }
            } else if (!moveItemStackTo(moving, FilterSlots.MENU_INVENTORY_FIRST, FilterSlots.MENU_INVENTORY_END, false)) {
                return ItemStack.EMPTY;
            }
        }

        // An emptied slot is cleared through setByPlayer; a partly moved one is only marked
        // changed.
        if (moving.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // An unchanged count means nothing moved; EMPTY is returned without calling onTake.
        if (moving.getCount() == original.getCount()) {
            return ItemStack.EMPTY; // nothing transferred
        }
        slot.onTake(player, moving);
        return original;
    }
}
