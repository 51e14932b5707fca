package tv.cylavio.vitals.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.item.ItemStack;

import tv.cylavio.vitals.block.ModBlocks;

/**
 * Server/client container for the wall calendar block. The calendar holds no
 * items, so it carries no slots and no container data; the server side keeps
 * the standard "the block is still there" validity check.
 */
public class CalendarMenu extends AbstractContainerMenu {

    private final ContainerLevelAccess access;

    /** Client-side constructor, called by the menu-type factory on the client. */
    public CalendarMenu(int containerId, Inventory playerInventory) {
        // NULL access marks this instance as client-side for stillValid.
        this(containerId, playerInventory, ContainerLevelAccess.NULL);
    }

    /** Server-side constructor. */
    public CalendarMenu(int containerId, Inventory playerInventory, ContainerLevelAccess access) {
        super(ModMenus.CALENDAR, containerId);
        this.access = access;
        // No slots, no data.
    }

    public ContainerLevelAccess access() {
        return access;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY; // nothing to move around
    }

    @Override
    public boolean stillValid(Player player) {
        // NULL access is the client-side instance.
        if (access == ContainerLevelAccess.NULL) {
            // The client cannot check the block, so it always stays open and relies on the server
            // closing it.
            return true;
        }
        // Closes once the calendar block is gone or the player is out of range.
        return stillValid(access, player, ModBlocks.CALENDAR);
    }
}
