package tv.cylavio.vitals.season;

/**
 * Pure scattered-wave snow-blanket logic for winter. Owns the deterministic
 * per-chunk phase offset (so growth waves desynchronize across the world) and
 * the per-column snow stack growth transitions (bottom-up, layer-by-layer ->
 * snow block -> stack up, capped at 8 snow blocks). {@link WinterSnowBlanket}
 * wires these primitives into the actual tick handler.
 */
public final class WinterSnowTuning {
    private WinterSnowTuning() {}

    /** Growth wave period — every chunk every 400 ticks. */
    public static final int GROWTH_PERIOD_TICKS = 400;
    /** Melt wave period. */
    public static final int MELT_PERIOD_TICKS = 4800;
    /** Visual cap on snow blocks per column. */
    public static final int MAX_SNOW_BLOCKS = 8;
    /** Layers per snow block in vanilla Minecraft. */
    public static final int LAYERS_PER_BLOCK = 8;
    /** 4x4 sample groups per chunk axis — sample one column per group center. */
    public static final int GROUPS_PER_CHUNK_AXIS = 4;
    /** Each group covers this many columns along its axis. */
    public static final int GROUP_SIZE_COLUMNS = 16 / GROUPS_PER_CHUNK_AXIS;

    /** Ordinary growth: +1 layer (1/8 block) per growth tick. */
    public static final int ORDINARY_GROWTH_LAYERS = 1;
    /** Storm growth: +8 layers (1 block) per growth tick. */
    public static final int STORM_GROWTH_LAYERS = 8;

    /** Layers removed per melt wave. */
    public static final int FIXED_MELT_LAYERS = 8;

    /**
     * Cold biomes run this many extra {@code precipitationAt}+freeze tries per chunk tick.
     */
    public static int extraFreezeTriesPerChunkTick(int mult) {
        // With mult 33 this gives 2 extra tries and the remainder below gives 0; mult 1 gives
        // none, and mult below 1 gives zero or a negative count.
        return (mult - 1) / 16;
    }

    /** Extra chance out of 16 for one more freeze try. */
    public static int extraFreezeTryRemainderOutOf16(int mult) {
        return (mult - 1) % 16;
    }

    /** Per-chunk deterministic phase offset in [0, periodTicks). */
    public static int phaseFor(int chunkX, int chunkZ, int periodTicks) {
        // Packs X into the high 32 bits and Z into the low 32, masking Z so a negative Z does not
        // sign-extend over X, then mixes the key so neighbouring chunks land on unrelated phases.
        return mod(mixChunkKey(((long) chunkX << 32) ^ ((long) chunkZ & 0xFFFFFFFFL)), periodTicks);
    }

    /** Whether a chunk whose phase is {@code phase} should process now. */
    public static boolean isDue(long gameTime, int phase, int periodTicks) {
        // floorMod keeps the result in [0, period) even for negative game time, so it can match a
        // phase from phaseFor.
        return mod(gameTime, periodTicks) == phase;
    }

    /**
     * Map a 4x4 group index along one chunk axis to the local-column offset used by the
     * scattered sampling grid. Group centers fall at columns {@code 2, 6, 10, 14} for
     * {@code GROUPS_PER_CHUNK_AXIS == 4}.
     */
    public static int groupSampleColumnOffset(int groupIndexOnAxis) {
        // With GROUP_SIZE_COLUMNS of 4, group 0 gives 0*4+2 = 2 and group 3 gives 3*4+2 = 14;
        // valid indexes are 0 to GROUPS_PER_CHUNK_AXIS-1.
        return groupIndexOnAxis * GROUP_SIZE_COLUMNS + GROUP_SIZE_COLUMNS / 2;
    }

    public enum SnowStepResult {
        /** New snow layer above an air hole; top was AIR. */
        NEW_LAYER_ABOVE,
        /** Add one layer to a partial snow stack; top was SNOW with {@code layers < LAYERS_PER_BLOCK - 1}. */
        ADD_LAYER,
        /** Top has at least {@code LAYERS_PER_BLOCK - 1} layers; replace with snow block, opening a fresh stack on next iteration. */
        BECOME_BLOCK,
        /** Column has reached the block ceiling; do nothing. */
        AT_CEILING
    }

    /**
     * One column, one growth tick. Decide what to do to the top block.
     *
     * <p>Caller is responsible for invoking the matching world-edit method based on
     * {@link SnowStepResult}.
     *
     * @param blocksBelow contiguous snow blocks under the top.
     * @param topLayers   top block's layer count (0 if AIR, 1..LAYERS_PER_BLOCK-1 if SNOW, 8 if full SNOW).
     * @param maxBlocks   block ceiling.
     */
    public static SnowStepResult snowStep(int blocksBelow, int topLayers, int maxBlocks) {
        // The ceiling check runs first, so a full column never turns its top into another block.
        if (blocksBelow >= maxBlocks) return SnowStepResult.AT_CEILING;
        // Seven or more layers become a block instead of an eighth layer, so a top of 8 is also
        // treated as becoming a block.
        if (topLayers >= LAYERS_PER_BLOCK - 1) return SnowStepResult.BECOME_BLOCK;
        // Zero or a negative count means the top is air, so a fresh one-layer stack starts above.
        if (topLayers <= 0) return SnowStepResult.NEW_LAYER_ABOVE;
        return SnowStepResult.ADD_LAYER;
    }

    public record GrowthResult(int blocks, int layers) {}

    /**
     * One column, one growth tick. Grow by {@code growLayers} layers, clamp to
     * {@code maxBlocks} blocks. Returns the new (blocks, top-block layers).
     *
     * @param blocks      current snow block count.
     * @param layers      current top partial-layer count (0..LAYERS_PER_BLOCK-1).
     * @param growLayers  ORDINARY_GROWTH_LAYERS or STORM_GROWTH_LAYERS.
     * @param maxBlocks   maximum block ceiling.
     */
    public static GrowthResult growthResult(int blocks, int layers, int growLayers, int maxBlocks) {
        // Works in eighths so growth carries across block boundaries; for example 2 blocks and 7
        // layers plus 1 gives 24 eighths, which is 3 blocks and 0 layers.
        long totalEighths = (long) blocks * LAYERS_PER_BLOCK + layers;
        long maxEighths = (long) maxBlocks * LAYERS_PER_BLOCK;
        // The clamp keeps the result at most maxBlocks full blocks with 0 layers; a storm growth
        // of 8 on 7 blocks and 3 layers gives 64, which is 8 blocks and 0 layers.
        long grown = Math.min(maxEighths, totalEighths + growLayers);
        int newBlocks = (int) (grown / LAYERS_PER_BLOCK);
        int newLayers = (int) (grown % LAYERS_PER_BLOCK);
        return new GrowthResult(newBlocks, newLayers);
    }

    /**
     * Convert a column's growth result back into the top-block state for a stack that already
     * has {@code blocks} contiguous snow blocks at the bottom. If this cell is below the top,
     * it is a full snow block; if this cell is the top, it is a partial snow layer or air.
     */
    public static int cellLayersAfterGrowth(int cellFromBottom, GrowthResult result) {
        // Cells below the block count are full blocks, the cell at the count holds the leftover
        // layers, and every cell above is air.
        if (cellFromBottom < result.blocks()) return LAYERS_PER_BLOCK;
        if (cellFromBottom == result.blocks()) return result.layers();
        return 0;
    }

    /** Same bottom-up rule as {@link #cellLayersAfterGrowth}, but for a melted stack. */
    public static int cellLayersAfterMelt(int cellFromBottom, MeltResult result) {
        if (cellFromBottom < result.blocks()) return LAYERS_PER_BLOCK;
        if (cellFromBottom == result.blocks()) return result.layers();
        return 0;
    }

    public record MeltResult(int blocks, int layers) {}

    /**
     * One column, one melt wave. Subtract {@code meltLayers} layers; clamp to 0.
     */
    public static MeltResult meltResult(int blocks, int layers, int meltLayers) {
        long totalEighths = (long) blocks * LAYERS_PER_BLOCK + layers;
        // Clamped at zero so a melt larger than the stack empties it without going negative; 1
        // block and 3 layers minus 8 leaves 3 layers.
        long remaining = Math.max(0L, totalEighths - meltLayers);
        int newBlocks = (int) (remaining / LAYERS_PER_BLOCK);
        int newLayers = (int) (remaining % LAYERS_PER_BLOCK);
        return new MeltResult(newBlocks, newLayers);
    }

    // ---- internals ----------------------------------------------------------

    private static int mod(long value, int period) {
        // floorMod is used rather than % so negative mixed keys and game times still map into [0,
        // period).
        return Math.floorMod(value, period);
    }

    /** SplitMix64 finalizer — avalanches all input bits across the output. */
    private static long mixChunkKey(long key) {
        long z = key + 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
