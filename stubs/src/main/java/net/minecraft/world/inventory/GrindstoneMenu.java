// Stand-in for Minecraft's GrindstoneMenu: named by the mod's lining mixin target only.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class GrindstoneMenu extends AbstractContainerMenu {
    public GrindstoneMenu(int containerId) {
        // Null type: getType throws here, unlike Minecraft.
        super(null, containerId);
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
