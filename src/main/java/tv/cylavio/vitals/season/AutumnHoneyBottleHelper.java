/*
 * In autumn, turns glass bottles in a player's inventory into extra honey bottles. A rolled loot
 * multiplier sets how many extras are wanted, that many glass bottles are removed (or fewer if the
 * player lacks them), and the same number of honey bottles are handed over.
 */
package tv.cylavio.vitals.season;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class AutumnHoneyBottleHelper {

    private AutumnHoneyBottleHelper() {
    }

    public static void grantExtraBottles(ServerLevel level, Player player) {
        boolean isAutumn = SeasonState.currentSeasonDay(level)
                .map(day -> day.season == SeasonTuning.Season.AUTUMN)
                .orElse(false);
        if (!isAutumn) {
            return;
        }
        int multiplier = SeasonTuning.autumnLootMultiplier(player.getRandom().nextInt());
        int extraWanted = multiplier - 1;
        if (extraWanted <= 0) {
            return;
        }
        int consumed = consumeGlassBottles(player.getInventory(), extraWanted);
        if (consumed <= 0) {
            return;
        }
        ItemStack extraBottles = new ItemStack(Items.HONEY_BOTTLE, consumed);
        // Whatever the inventory cannot hold stays in the stack and is dropped at the player.
        player.getInventory().add(extraBottles);
        if (!extraBottles.isEmpty()) {
            player.drop(extraBottles, false);
        }
    }

    private static int consumeGlassBottles(Inventory inventory, int maxToConsume) {
        int consumed = 0;
        // Scans slots in index order and stops once enough bottles are taken. For example, wanting
        // 2 with slots holding 1 and then 5 takes 1 from each.
        for (int slot = 0; slot < inventory.getContainerSize() && consumed < maxToConsume; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (stack.is(Items.GLASS_BOTTLE)) {
                int take = Math.min(stack.getCount(), maxToConsume - consumed);
                stack.shrink(take);
                consumed += take;
            }
        }
        return consumed;
    }
}
