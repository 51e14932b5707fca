package tv.cylavio.vitals.block.machine;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.FuelValues;

/**
 * What a machine's fuel slot burns: {@link #VANILLA_FURNACE} for what a furnace burns, and
 * {@link #COLD_PACK} for the chiller's cold fuels.
 */
@FunctionalInterface
public interface MachineFuel {
	/**
	 * Burn ticks one {@code stack} buys; {@code 0} = not burnable.
	 */
	int burnDuration(Level level, ItemStack stack);

	// What a vanilla furnace burns; nothing without fuel values.
	MachineFuel VANILLA_FURNACE = (level, stack) -> {
		FuelValues values = level.fuelValues();
		// A level without fuel values burns nothing rather than throwing.
		return values == null ? 0 : values.burnDuration(stack);
	};

	// Snowball, Ice and Packed Ice at their cold-fuel burn ticks; anything else burns nothing.
	MachineFuel COLD_PACK = (level, stack) -> {
		// Stays null for any other item, which burnTicks turns into 0.
		ColdFuelTuning.ColdFuel rung = null;

		if (stack.is(Items.SNOWBALL)) {
			rung = ColdFuelTuning.ColdFuel.SNOWBALL;
		} else if (stack.is(Items.ICE)) {
			rung = ColdFuelTuning.ColdFuel.ICE;
		} else if (stack.is(Items.PACKED_ICE)) {
			rung = ColdFuelTuning.ColdFuel.PACKED_ICE;
		}

		return ColdFuelTuning.burnTicks(rung);
	};

	// Whether the stack burns at all.
	default boolean isFuel(Level level, ItemStack stack) {
		// True only for a positive burn duration.
		return burnDuration(level, stack) > MachineBurn.NOT_BURNING;
	}
}
