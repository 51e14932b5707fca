// Stand-in for Minecraft's DisplayContentsFactory: turns what a slot display shows into some output type.
package net.minecraft.world.item.crafting.display;

import net.minecraft.world.item.ItemStack;

public interface DisplayContentsFactory<T> {
    interface ForStacks<T> extends DisplayContentsFactory<T> {
        T forStack(ItemStack stack);
    }
}
