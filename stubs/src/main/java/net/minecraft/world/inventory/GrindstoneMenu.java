// Stand-in for Minecraft's GrindstoneMenu: only its result rule (a grindstone strips enchantments; nothing here has any, so two equal items merge and one item passes through).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class GrindstoneMenu extends AbstractContainerMenu {
    public GrindstoneMenu(int containerId) {
        super(null, containerId);
    }

    protected ItemStack computeResult(ItemStack input, ItemStack addition) {
        if (input.isEmpty() && addition.isEmpty()) return ItemStack.EMPTY;
        if (input.isEmpty() || addition.isEmpty()) return (input.isEmpty() ? addition : input).copy();
        return ItemStack.isSameItem(input, addition) ? input.copyWithCount(1) : ItemStack.EMPTY;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
