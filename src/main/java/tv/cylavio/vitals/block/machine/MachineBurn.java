package tv.cylavio.vitals.block.machine;

/**
 * The fluid machines' shared burn, progress and charge rules, pure (ints in, ints out).
 */
public final class MachineBurn {
	private MachineBurn() {}

	/**
	 * Lit means burning.
	 */
	public static boolean isLit(int burnTime) {
		return burnTime > NOT_BURNING;
	}

	public static final int NOT_BURNING = 0;
	/**
	 * Progress of a cycle not yet started.
	 */
	public static final int NO_PROGRESS = 0;

	/**
	 * How far progress falls back per idle tick.
	 */
	public static final int PROGRESS_COOL_SPEED = 2;

	public static int burnTimeAfterOneTick(int burnTime) {
		// Never goes below zero.
		if (burnTime <= 0) return NOT_BURNING;

		return burnTime - 1;
	}

	/**
	 * One running tick of the cycle, capped at the cycle's length so a completed cycle fires once.
	 */
	public static int progressAfterOneTick(int progress, int cycleTicks) {
		// A negative cycle length is treated as 0, so progress stays at 0.
		int total = Math.max(0, cycleTicks);

		// A negative progress restarts from 0 instead of climbing from below zero.
		return Math.min(total, Math.max(NO_PROGRESS, progress) + 1);
	}

	/**
	 * Whether progress has reached a positive cycle length.
	 */
	public static boolean isCycleComplete(int progress, int cycleTicks) {
		// A zero length never completes, so a misconfigured cycle cannot finish on every tick.
		return cycleTicks > NO_PROGRESS && progress >= cycleTicks;
	}

	/**
	 * One idle tick: progress falls back by {@link #PROGRESS_COOL_SPEED}, not below zero.
	 */
	public static int progressAfterIdleTick(int progress) {
		return Math.max(NO_PROGRESS, progress - PROGRESS_COOL_SPEED);
	}

	/**
	 * Fluid input used per cycle.
	 */
	public static final int FLUID_INPUT_PER_CYCLE = 1;

	/**
	 * May this tick advance a cycle: fluid input present in exactly the required count, and room
	 * for another charge.
	 */
	public static boolean mayRunCycle(boolean hasFluidInput, int fluidInputCount, int requiredFluidInputCount, int storedCharge, int chargeCapacity) {
		// Fluid input is never consumed partly, so any other count, including more than required,
		// stops the cycle.
		return hasFluidInput && fluidInputCount == requiredFluidInputCount && hasChargeRoom(storedCharge, chargeCapacity);
	}

	/**
	 * Whether the charge stock can take another finished cycle.
	 */
	public static boolean hasChargeRoom(int storedCharge, int chargeCapacity) {
		// A capacity of 0 or less never has room, so such a machine never runs.
		return storedCharge < chargeCapacity;
	}

	/**
	 * No charge stored.
	 */
	public static final int NO_STORED_CHARGE = 0;

	public static boolean hasStoredCharge(int storedCharge) {
		return storedCharge > NO_STORED_CHARGE;
	}

	/**
	 * Charge spent per payout.
	 */
	public static final int CHARGE_PER_PAYOUT = 1;

	/**
	 * Each payout spends one charge, not below zero.
	 */
	public static int chargeAfterPayout(int storedCharge) {
		return Math.max(NO_STORED_CHARGE, storedCharge - CHARGE_PER_PAYOUT);
	}

	/**
	 * One finished cycle banks one charge, clamped to [0, capacity].
	 */
	public static int chargeAfterOneCycle(int storedCharge, int chargeCapacity) {
		// The long sum keeps storedCharge at Integer.MAX_VALUE from overflowing before the clamp;
		// with capacity 1, 0 becomes 1 and 1 stays 1.
		return Math.clamp((long) Math.max(NO_STORED_CHARGE, storedCharge) + 1, NO_STORED_CHARGE, Math.max(NO_STORED_CHARGE, chargeCapacity));
	}

	/**
	 * Clamps a loaded charge to [0, capacity].
	 */
	public static int clampCharge(int storedCharge, int chargeCapacity) {
		return Math.clamp(storedCharge, NO_STORED_CHARGE, Math.max(NO_STORED_CHARGE, chargeCapacity));
	}

	/**
	 * Pixels filled for a 0..1 progress on a {@code span}-pixel track, rounded.
	 */
	public static int filledPixels(float progress, int span) {
		// A track of zero or less width draws nothing.
		if (span <= 0) return 0;

		// Example: 0.5 on the 16px arrow fills 8 pixels; the clamp keeps out-of-range progress
		// inside the track.
		return Math.clamp(Math.round(progress * span), 0, span);
	}
}
