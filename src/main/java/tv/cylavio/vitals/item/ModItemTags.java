/*
 * Holds the item tag key for containers that can be filled with water; which items belong to it
 * comes from tag data, not from this code.
 */
package tv.cylavio.vitals.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

import tv.cylavio.vitals.DktVitals;

public final class ModItemTags {
    /** Containers that can be filled with water. */
    public static final TagKey<Item> FILLABLE_WATER_CONTAINERS =
            TagKey.create(Registries.ITEM, DktVitals.id("fillable_water_containers"));

    private ModItemTags() {}
}
