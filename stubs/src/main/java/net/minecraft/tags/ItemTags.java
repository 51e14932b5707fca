// Stand-in for Minecraft's ItemTags: the vanilla item tags the mod's data and the stand-in's block breaking name, with the stand-in's members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /**
     * One member each, unlike Minecraft's full tags.
     */
    public static final TagKey<Item> PICKAXES = TagKey.vanilla(Registries.ITEM, "pickaxes", "iron_pickaxe");
    public static final TagKey<Item> WOOL = TagKey.vanilla(Registries.ITEM, "wool", "white_wool");

    private ItemTags() {}
}
