package tv.cylavio.vitals.block;

/**
 * Vanilla's melt-by-block-light rules for ice and snow, and the gate that lets a
 * nearby lit hearth suppress that melting. Vanilla condition for ice:
 * {@code light > 11 - modifier}; for snow: {@code light > 11}.
 */
public final class HearthLightTuning {
    /**
     * Pure functions over light levels so the melt gate can be checked without a world.
     */
    public static final int VANILLA_MELT_LIGHT_THRESHOLD = 11;

    /** Reach of the scan for a melt-shelter hearth (blocks). */
    public static final int HEARTH_SCAN_RADIUS = 6;

    private HearthLightTuning() {}

    /** Vanilla ice rule: melt when light strictly exceeds 11 - modifier. */
    public static boolean iceMeltsByVanillaLight(int blockLight, int meltModifier) {
        // Example: modifier 1 gives melt at light 11 and above, one level lower than snow.
        return blockLight > VANILLA_MELT_LIGHT_THRESHOLD - meltModifier;
    }

    /** Vanilla snow rule: melt when light strictly exceeds 11. */
    public static boolean snowMeltsByVanillaLight(int blockLight) {
        return blockLight > VANILLA_MELT_LIGHT_THRESHOLD;
    }

    /** Melting is suppressed when vanilla would melt and a lit hearth is near. */
    public static boolean suppressMelt(boolean vanillaWouldMelt, boolean litHearthNear) {
        // Only ever removes a melt vanilla would do; never causes one.
        return vanillaWouldMelt && litHearthNear;
    }
}
