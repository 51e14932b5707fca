package tv.cylavio.vitals.season;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Autumn loot bonus: for loot tables listed by
 * {@link SeasonTuning#isAutumnLootTable}, during autumn, roll one
 * multiplier per loot roll and scale every drop's count by it. The
 * scaled counts are re-split into stacks no larger than the item's max
 * stack size by {@link SeasonTuning#splitIntoStacks}.
 *
 * <p>Registered on {@link LootTableEvents#MODIFY_DROPS}.
 */
public final class SeasonLootHandler {
	private SeasonLootHandler() {}

	public static void register() {
		LootTableEvents.MODIFY_DROPS.register(SeasonLootHandler::modifyDrops);
	}

	private static void modifyDrops(
			Holder<LootTable> tableHolder,
			LootContext context,
			List<ItemStack> drops) {
		// Empty drops return before any season lookup or random draw.
		if (drops.isEmpty()) {
			return;
		}
		String tableId =
				tableHolder.unwrapKey()
						.map(key -> key.identifier().toString())
						.orElse(null);
		// Tables without a registry key cannot be matched by id and are left unchanged.
		if (tableId == null) {
			return;
		}
		if (!SeasonTuning.isAutumnLootTable(tableId)) {
			return;
		}
		ServerLevel level = context.getLevel();
		boolean isAutumn =
				SeasonState.currentSeasonDay(level)
						.map(day -> day.season == SeasonTuning.Season.AUTUMN)
						.orElse(false);
		if (!isAutumn) {
			return;
		}
		int multiplier =
				SeasonTuning.autumnLootMultiplier(
						context.getRandom().nextInt());
		// A multiplier of 1 or less leaves the drops exactly as they were, and zero never deletes
		// loot.
		if (multiplier <= 1) {
			return;
		}
		// Multiply into a fresh list, re-splitting each stack into
		// max-size pieces, then replace the drops with it.
		List<ItemStack> multiplied = new ArrayList<>(drops.size());
		for (ItemStack stack : drops) {
			// The count is widened to long so that count * multiplier cannot overflow. It is then
			// capped at Integer.MAX_VALUE.
			long newTotal = (long) stack.getCount() * multiplier;
			int maxStackSize = stack.getMaxStackSize();
			for (int pieceSize :
					SeasonTuning.splitIntoStacks(
							(int) Math.min(Integer.MAX_VALUE, newTotal),
							maxStackSize)) {
				// Each piece is a copy, so components and other data carry over. Only the count
				// changes.
				ItemStack piece = stack.copy();
				piece.setCount(pieceSize);
				multiplied.add(piece);
			}
		}
		// The list is replaced in place, because the event reads the same list object afterward.
		drops.clear();
		drops.addAll(multiplied);
	}
}
