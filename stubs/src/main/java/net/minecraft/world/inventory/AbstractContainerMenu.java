// Stand-in for Minecraft's AbstractContainerMenu: slots, synced ints, shift-click moves and plain clicks with a carried stack.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    protected static void checkContainerSize(Container container, int expected) {
        if (container.getContainerSize() < expected) {
            throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + expected);
        }
    }

    protected static void checkContainerDataCount(ContainerData data, int expected) {
        if (data.getCount() < expected) {
            throw new IllegalArgumentException("Container data count " + data.getCount() + " is smaller than expected " + expected);
        }
    }

    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0, true);
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }

    /** The 27 main slots, then the 9 hotbar slots 58 pixels below. */
    protected void addStandardInventorySlots(Container inventory, int x, int y) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column + row * 9 + 9, x + column * 18, y + row * 18));
        }
        for (int column = 0; column < 9; column++) addSlot(new Slot(inventory, column, x + column * 18, y + 58));
    }

    protected void addDataSlots(ContainerData data) {
        dataSlots.add(data);
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** Moves as much of stack as fits into slots start..end-1: onto equal stacks first, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack held = slot.getItem();
                if (pass == 0 && !held.isEmpty() && ItemStack.isSameItemSameComponents(stack, held)) {
                    int room = slot.getMaxStackSize(held) - held.getCount();
                    if (room > 0) {
                        int amount = Math.min(room, stack.getCount());
                        held.grow(amount);
                        stack.shrink(amount);
                        slot.setChanged();
                        moved = true;
                    }
                } else if (pass == 1 && held.isEmpty() && slot.mayPlace(stack)) {
                    int amount = Math.min(slot.getMaxStackSize(stack), stack.getCount());
                    slot.setByPlayer(stack.split(amount));
                    moved = true;
                }
            }
        }
        return moved;
    }

    public void clicked(int slotIndex, int button, ClickType clickType, Player player) {
        Slot slot = slots.get(slotIndex);
        if (clickType == ClickType.QUICK_MOVE) {
            ItemStack moved = quickMoveStack(player, slotIndex);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) moved = quickMoveStack(player, slotIndex);
            return;
        }
        // The button is ignored, so a click always takes or places the whole stack; in Minecraft a
        // right click takes half or places one.
        ItemStack held = slot.getItem();
        if (carried.isEmpty()) {
            if (!held.isEmpty() && slot.mayPickup(player)) {
                carried = slot.remove(held.getCount());
                slot.onTake(player, carried);
            }
        } else if (held.isEmpty()) {
            if (slot.mayPlace(carried)) slot.setByPlayer(carried.split(Math.min(carried.getCount(), slot.getMaxStackSize(carried))));
        } else if (ItemStack.isSameItemSameComponents(held, carried)) {
            int amount = Math.min(carried.getCount(), slot.getMaxStackSize(held) - held.getCount());
            if (amount > 0 && slot.mayPlace(carried)) {
                held.grow(amount);
                carried.shrink(amount);
                slot.setChanged();
            }
        } else if (slot.mayPlace(carried) && slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
            ItemStack taken = held;
            slot.setByPlayer(carried);
            carried = taken;
        }
    }

    /** Copies slot contents and data values into the client's copy of this menu. */
    public void copyTo(AbstractContainerMenu remote) {
        for (int i = 0; i < slots.size() && i < remote.slots.size(); i++) {
            Slot target = remote.slots.get(i);
            if (!(target.container instanceof Inventory)) target.container.setItem(target.getContainerSlot(), slots.get(i).getItem().copy());
        }
        for (int d = 0; d < dataSlots.size() && d < remote.dataSlots.size(); d++) {
            for (int i = 0; i < dataSlots.get(d).getCount(); i++) remote.dataSlots.get(d).set(i, dataSlots.get(d).get(i));
        }
    }
}
