package tv.cylavio.vitals.block;

/**
 * Placement and pacing of the hearth's chimney smoke. The source sits on the block's
 * top plane; its horizontal offset is rotated in exact quarter-turns so it stays on
 * the chimney opening whatever way the hearth faces, then a small jitter
 * ({@link #spread}) is applied at spawn time.
 */
public final class HearthSmokeTuning {
    /** How often a flickering source tries to puff at all. */
    public static final float PUFF_CHANCE = 0.11F;

    /** A small forge, not a column: 2..3 puffs. */
    public static final int PUFFS_MIN = 2;
    /**
     * The bound of the random extra added to PUFFS_MIN, giving 2 or 3 puffs.
     */
    public static final int PUFFS_EXTRA = 2;

    /** Per-tick rise — 1.4 blocks per second. */
    public static final double RISE = 0.07;

    /** The smoke source height: the block's top plane, all three tiers. */
    public static final double TOP_Y = 1.0;

    /** Z offset of the chimney hole from the block centre for tiers 1-2, before rotation. */
    private static final double HOLE_DZ = -0.1875;

    // Sideways jitter: wider over the hole, tight for the pipe.
    private static final double HOLE_SPREAD = 0.12;
    private static final double PIPE_SPREAD = 0.05;

    private HearthSmokeTuning() {}

    /**
     * The source's position offset (dx, dz) — block coordinates, relative to the
     * block centre — after {@code quarterTurns} quarter-turns. {@code tier} 3 is the
     * pipe and emits at the centre; tiers 1-2 emit at the chimney hole.
     */
    public static double[] sourceOffset(int tier, int quarterTurns) {
        double dx = 0.0;
        double dz = tier == 3 ? 0.0 : HOLE_DZ;
        // floorMod accepts negative turns: -1 rotates like 3.
        for (int i = Math.floorMod(quarterTurns, 4); i > 0; i--) {
            // Maps (dx, dz) to (-dz, dx) each step; one turn moves the hole from (0, -0.1875) to
            // (0.1875, 0), exact because no trig is used.
            double ndx = -dz;
            double ndz = dx;
            dx = ndx;
            dz = ndz;
        }
        return new double[]{dx, dz};
    }

    /** The ± jitter around the rotated source — tight for the pipe. */
    public static double spread(int tier) {
        return tier == 3 ? PIPE_SPREAD : HOLE_SPREAD;
    }
}
