package tv.cylavio.vitals.block.machine;

import tv.cylavio.vitals.config.ChillerConfig;
import tv.cylavio.vitals.config.Tunables;
import tv.cylavio.vitals.season.SeasonTuning;

/**
 * The cold fuels the chiller burns, their burn ticks, and the chiller's cycle tuning.
 */
public final class ColdFuelTuning {
	private ColdFuelTuning() {}

	/**
	 * Not a cold fuel.
	 */
	public static final int NOT_COLD_FUEL = 0;

	/**
	 * Burn ticks of one Snowball, read from the tunables.
	 */
	public static final int SNOWBALL_BURN_TICKS = Tunables.i("snowball_burn_ticks", new ChillerConfig().snowball_burn_ticks);

	/**
	 * Ice burns four times a Snowball.
	 */
	public static final int ICE_BURN_TICKS = SNOWBALL_BURN_TICKS * 4;

	/**
	 * Packed ice burns nine times Ice.
	 */
	public static final int PACKED_ICE_BURN_TICKS = ICE_BURN_TICKS * 9;

	/**
	 * Pack counts of the snow and ice crafts.
	 */
	public static final int SNOWBALLS_PER_SNOW_BLOCK = 4;
	/**
	 * Nine Ice craft one Packed Ice, matching PACKED_ICE_BURN_TICKS = ICE_BURN_TICKS * 9, so
	 * packing never changes total burn time.
	 */
	public static final int ICE_PER_PACKED_ICE = 9;

	/**
	 * Default chiller cycle length, in ticks.
	 */
	public static final int CHILLER_CYCLE_TICKS = 3600;

	/**
	 * Stored charge ceiling of the chiller.
	 */
	public static final int CHILLER_STORED_CHARGE_CAPACITY = 1;

	/**
	 * The default chiller cycle length in minutes; the cycle actually runs
	 * {@link #chillerCycleTicksFor}.
	 */
	public static final int CHILLER_CYCLE_MINUTES = CHILLER_CYCLE_TICKS / (ColdFuelTuning.TICKS_PER_SECOND * ColdFuelTuning.SECONDS_PER_MINUTE); // 3

	/**
	 * The chiller's cycle length for a season: summer reads a shorter tunable cycle; other
	 * seasons and no season run the fixed {@link #CHILLER_CYCLE_TICKS}.
	 */
	public static int chillerCycleTicksFor(SeasonTuning.Season season) {
		// No season gets the default cycle rather than failing in the switch.
		if (season == null) return CHILLER_CYCLE_TICKS;
		return switch (season) {
			// Read on each call, so a changed tunable takes effect on the next tick; 2400 ticks is
			// two minutes against the default three.
			case SUMMER -> Tunables.i("chiller_cycle_ticks_summer", 2400);
			default -> CHILLER_CYCLE_TICKS;
		};
	}

	/**
	 * CHILLER_CYCLE_MINUTES reads these before their own declaration; it still works because they
	 * are compile-time constants, inlined at use. 3600 / (20 * 60) = 3.
	 */
	public static final int TICKS_PER_SECOND = 20;
	public static final int SECONDS_PER_MINUTE = 60;

	/**
	 * The chiller's cold fuels, bottom to top.
	 */
	public enum ColdFuel {
		SNOWBALL,
		ICE,
		PACKED_ICE
	}

	/**
	 * Burn ticks of one cold fuel; {@link #NOT_COLD_FUEL} for none.
	 */
	public static int burnTicks(ColdFuel fuel) {
		// Null stands for any item that is not a cold fuel, so callers need no separate check.
		if (fuel == null) return NOT_COLD_FUEL;
		// The switch covers every constant with no default, so a new ColdFuel will not compile
		// until it is given burn ticks here.
		return switch (fuel) {
			case SNOWBALL -> SNOWBALL_BURN_TICKS;
			case ICE -> ICE_BURN_TICKS;
			case PACKED_ICE -> PACKED_ICE_BURN_TICKS;
		};
	}
}
