// Stand-in for Minecraft's ItemLike: anything that names an item (an item or a block).
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
