package tv.cylavio.vitals.block;

import tv.cylavio.vitals.config.Tunables;

/**
 * The rain barrel's tuning: how many rains fill it and how the count maps onto its
 * drawn fill stage.
 */
public final class RainBarrelTuning {
    /** Completed rains needed to fill an empty barrel; tunable, default 10. */
    private static final int RAINS_TO_FILL = Tunables.i("rainbarrel_rains_to_fill", 10);

    /** The highest fill stage; a full barrel renders here. */
    public static final int MAX_FILL_STAGE = 3;

    private RainBarrelTuning() {}

    public static int rainsToFill() {
        return RAINS_TO_FILL;
    }

    public static boolean isFull(int rainsCounted) {
        return rainsCounted >= RAINS_TO_FILL;
    }

    public static int clampRainsCounted(int rainsCounted) {
        if (rainsCounted < 0) return 0;
        // Negative counts become 0; counts past the target stop at the target.
        return Math.min(rainsCounted, RAINS_TO_FILL);
    }

    /** The rain count mapped onto the drawn fill stage. */
    public static int fillStage(int rainsCounted) {
        // A non-positive target counts every barrel as full and avoids dividing by zero.
        if (RAINS_TO_FILL <= 0) return MAX_FILL_STAGE;
        int clamped = clampRainsCounted(rainsCounted);
        // Integer scaling: with 10 rains, counts 0–3 show stage 0, 4–6 stage 1, 7–9 stage 2 and 10
        // stage 3.
        return Math.min(MAX_FILL_STAGE, MAX_FILL_STAGE * clamped / RAINS_TO_FILL);
    }
}
