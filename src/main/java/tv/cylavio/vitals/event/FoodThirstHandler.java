package tv.cylavio.vitals.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.thirst.ModAttachments;
import tv.cylavio.vitals.thirst.ThirstTuning;

/**
 * Detects eat completion on {@code END_SERVER_TICK} as a
 * {@link ServerPlayer#isUsingItem()} true -> false transition, then applies the
 * food's thirst cost. The per-player {@link PendingUse} record is dropped on
 * disconnect, death, or a switch out of survival mode.
 */
public final class FoodThirstHandler {
	private FoodThirstHandler() {}

	/**
	 * This is a snapshot taken on the first tick of an item use. lastTicksUsed is refreshed every
	 * tick so that, once the use ends, completion can be judged from the last observed progress.
	 */
	private static final class PendingUse {
		private final ItemStack stack;
		private final int useDuration;
		private int lastTicksUsed;

		private PendingUse(ItemStack stack, int useDuration) {
			this.stack = stack;
			this.useDuration = useDuration;
		}
	}

	/**
	 * The map is keyed by player UUID and holds at most one in-flight use per player. It is
	 * touched only from the server tick and leave callbacks.
	 */
	private static final Map<UUID, PendingUse> PENDING = new HashMap<>();

	public static void register() {
		ServerTickEvents.END_SERVER_TICK.register(FoodThirstHandler::onEndServerTick);
		// Removing the entry on disconnect keeps a use that was half-finished at logout from being
		// judged as complete on a later session.
		ServerPlayerEvents.LEAVE.register(player -> PENDING.remove(player.getUUID()));

		DktVitals.LOGGER.info(
				"[dkt_vitals] food-thirst handler registered on END_SERVER_TICK: DRY food costs"
						+ " ceil(nutrition/2) thirst, JUICY food gives back {} unit(s), potions cost nothing",
				1);
	}

	private static void onEndServerTick(MinecraftServer server) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			tickPlayer(player);
		}
	}

	private static void tickPlayer(ServerPlayer player) {
		UUID id = player.getUUID();
		// Outside survival no thirst cost is applied. Dropping the record here also means a use
		// started in creative cannot complete after switching to survival.
		if (!player.gameMode().isSurvival()) {
			PENDING.remove(id);
			return;
		}
		if (player.isDeadOrDying()) {
			PENDING.remove(id);
			return;
		}

		boolean usingNow = player.isUsingItem();
		if (usingNow) {
			PendingUse pending = PENDING.get(id);
			// The stack is captured only on the first tick, so switching items mid-use does not
			// change what gets charged.
			if (pending == null) {
				// Copy defensively -- the live use item can change or empty out
				// as the use progresses, and this snapshot must still reflect
				// what was eaten.
				ItemStack stack = player.getUseItem().copy();
				pending = new PendingUse(stack, stack.getUseDuration(player));
				PENDING.put(id, pending);
			}
			pending.lastTicksUsed = player.getTicksUsingItem();
			return;
		}

		// This is the true-to-false edge: the player was using an item last tick and is not now.
		// Removing the record means each use is charged at most once.
		PendingUse pending = PENDING.remove(id);
		if (pending == null) {
			return;
		}
		// A use that was interrupted early, such as a cancelled eat, ends here with no cost
		// applied.
		if (ThirstTuning.didUseComplete(pending.lastTicksUsed, pending.useDuration)) {
			applyFoodCost(player, pending.stack);
		}
	}

	private static void applyFoodCost(ServerPlayer player, ItemStack eaten) {
		String eatenId = idOf(eaten.getItem());
		boolean isJuicy = ThirstTuning.isJuicyFoodId(eatenId);

		FoodProperties food = eaten.get(DataComponents.FOOD);
		// Juicy items are still processed without a FOOD component, with nutrition treated as 0.
		if (food == null && !isJuicy) {
			return; // not a food item at all
		}

		int nutrition = food != null ? food.nutrition() : 0;
		int delta = ThirstTuning.foodThirstDelta(nutrition, isJuicy);
		// The delta may be negative or positive. Any clamping is left to setThirst.
		ModAttachments.setThirst(player, ModAttachments.getThirst(player) + delta);
	}

	private static String idOf(Item item) {
		Identifier id = BuiltInRegistries.ITEM.getKey(item);
		return id.toString();
	}
}
