package tv.cylavio.vitals.menu;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;

import tv.cylavio.vitals.block.machine.FluidMachineMenu;
import tv.cylavio.vitals.block.machine.MachineSlots;

/**
 * Server/client container for the tier-2 filter; the shared mechanics live on
 * {@link FluidMachineMenu}.
 */
public class Tier2FilterMenu extends FluidMachineMenu {

    /** Client-side constructor, called by the menu-type factory on the client. */
    public Tier2FilterMenu(int containerId, Inventory playerInventory) {
        // Sizes must match what FluidMachineMenu expects: 7 slots and 4 data entries.
        this(containerId, playerInventory, new SimpleContainer(MachineSlots.SLOT_COUNT), new SimpleContainerData(MachineSlots.DATA_COUNT));
    }

    /** Server-side constructor: the machine's live container and data view are bound directly. */
    public Tier2FilterMenu(int containerId, Inventory playerInventory, Container machine, ContainerData data) {
        // Slot layout and data handling come from the shared superclass.
        super(ModMenus.TIER2_FILTER, containerId, playerInventory, machine, data);
    }
}
