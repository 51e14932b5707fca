package tv.cylavio.vitals.item;

import net.minecraft.world.item.Item;

/**
 * A clay cup of filtered water, the water filter's output.
 */
public class FilteredWaterCupItem extends Item {

    public FilteredWaterCupItem(Properties properties) {
        // No overrides; everything comes from the given properties.
        super(properties);
    }
}
