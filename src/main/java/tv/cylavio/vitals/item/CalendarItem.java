package tv.cylavio.vitals.item;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;

/**
 * The calendar's item: it places the wall calendar block, which has no block item of its own.
 */
public class CalendarItem extends BlockItem {

    public CalendarItem(Block block, Properties properties) {
        // No behaviour of its own; placement rules are CalendarBlock's.
        super(block, properties);
    }
}
