package tv.cylavio.vitals.temperature;

import tv.cylavio.vitals.config.Tunables;

/**
 * The constructed building's contribution lives here as per-category
 * percentages. The categories are coarse by design.
 *
 * <p>Percentages, not absolute degrees: the same room yields the same
 * fraction of the *available* swing in every season.
 */
public final class RoomTuning {

    public static final int CATEGORY_COLD_INSULATING = 0;
    public static final int CATEGORY_HEAT_INSULATING = 1;
    public static final int CATEGORY_WOOL_HAYBALE = 2;
    public static final int CATEGORY_WOOD = 3;
    public static final int CATEGORY_PACKED_BLUE_ICE = 4;
    public static final int CATEGORY_DEFAULT_SOLID = 5;

    /** The number of categories that contribute to a wall's total. */
    public static final int WALL_CATEGORY_COUNT = 6;

    /** A block that is not a contributing wall: ignored by the room bonus. */
    public static final int CATEGORY_INTERIOR = -1;

    /**
     * A surface the scan passes through (air, water, vegetation, ...) - an
     * escape route rather than a wall. Distinct from
     * {@link #CATEGORY_INTERIOR}.
     */
    public static final int CATEGORY_ESCAPE = -2;

    /**
     * Both tables are read once at class load, so a changed tunable takes effect only after a
     * restart.
     */
    private static final int[] COLD_PERCENT = buildColdPercentTable();
    private static final int[] HEAT_PERCENT = buildHeatPercentTable();

    /**
     * Indexed by the CATEGORY_ constants; every slot from 0 to WALL_CATEGORY_COUNT - 1 must be
     * filled, or that category silently contributes 0.
     */
    private static int[] buildColdPercentTable() {
        int[] table = new int[WALL_CATEGORY_COUNT];
        table[CATEGORY_COLD_INSULATING] = Tunables.i("room_wall_cold_insulating_cold", 100);
        table[CATEGORY_HEAT_INSULATING] = Tunables.i("room_wall_heat_insulating_cold", 25);
        table[CATEGORY_WOOL_HAYBALE] = Tunables.i("room_wall_wool_haybale_cold", 75);
        table[CATEGORY_WOOD] = Tunables.i("room_wall_wood_cold", 50);
        table[CATEGORY_PACKED_BLUE_ICE] = Tunables.i("room_wall_packed_blue_ice_cold", 10);
        table[CATEGORY_DEFAULT_SOLID] = Tunables.i("room_wall_default_solid_cold", 25);
        return table;
    }

    private static int[] buildHeatPercentTable() {
        int[] table = new int[WALL_CATEGORY_COUNT];
        table[CATEGORY_COLD_INSULATING] = Tunables.i("room_wall_cold_insulating_heat", 25);
        table[CATEGORY_HEAT_INSULATING] = Tunables.i("room_wall_heat_insulating_heat", 100);
        table[CATEGORY_WOOL_HAYBALE] = Tunables.i("room_wall_wool_haybale_heat", 40);
        table[CATEGORY_WOOD] = Tunables.i("room_wall_wood_heat", 40);
        table[CATEGORY_PACKED_BLUE_ICE] = Tunables.i("room_wall_packed_blue_ice_heat", 100);
        table[CATEGORY_DEFAULT_SOLID] = Tunables.i("room_wall_default_solid_heat", 25);
        return table;
    }

    /** The room can deliver at most this % of the available swing on top of
     *  the armour's own protection. */
    private static final int COLD_CAP_PERCENT = Tunables.i("room_cold_cap_percent", 40);
    private static final int HEAT_CAP_PERCENT = Tunables.i("room_heat_cap_percent", 50);

    /** Periodic re-check interval for rooms (10 min at 20 TPS). */
    public static final int RECHECK_INTERVAL_TICKS = 12000;

    /** A wall block's cold-protection percent by wall category. */
    static int coldPercentOf(int category) {
        // Only wall categories 0 to 5 are valid here; CATEGORY_INTERIOR or CATEGORY_ESCAPE would
        // throw ArrayIndexOutOfBoundsException.
        return COLD_PERCENT[category];
    }

    /** A wall block's heat-protection percent by wall category. */
    static int heatPercentOf(int category) {
        return HEAT_PERCENT[category];
    }

    /**
     * The room's protection in hundredths of the available swing - the
     * percent-of-wall-total rule: a fully lined room delivers the cap
     * regardless of size.
     */
    private static int roomPercentHundredths(int[] faceCountsByCategory, int[] percentTable, int capPercent) {
        // Longs keep large face counts times percent times cap from overflowing before the
        // division.
        long sumWeighted = 0;
        long totalFaces = 0;
        // The counts array must have at least WALL_CATEGORY_COUNT entries; extra entries are
        // ignored.
        for (int category = 0; category < WALL_CATEGORY_COUNT; category++) {
            sumWeighted += (long) faceCountsByCategory[category] * percentTable[category];
            totalFaces += faceCountsByCategory[category];
        }
        // An empty or all-zero count array yields 0 instead of dividing by zero.
        if (totalFaces == 0) return 0;                                      // no walls at all
        // Weighted mean percent times cap gives hundredths, e.g. 10 wood faces (50) and 10
        // cold-insulating faces (100) with cap 40: 1500 * 40 / 20 = 3000, i.e. 30.00%. Integer
        // division truncates toward zero.
        return (int) (sumWeighted * capPercent / totalFaces);
    }

    /** The room's cold protection, hundredths of the available swing. */
    public static int coldProtectionHundredths(int[] faceCountsByCategory) {
        return roomPercentHundredths(faceCountsByCategory, COLD_PERCENT, COLD_CAP_PERCENT);
    }

    /** The room's heat protection, hundredths of the available swing. */
    public static int heatProtectionHundredths(int[] faceCountsByCategory) {
        return roomPercentHundredths(faceCountsByCategory, HEAT_PERCENT, HEAT_CAP_PERCENT);
    }

    /** Sums armour and room protection in one direction, capped at 99.00. */
    public static int combineArmourAndRoom(int armourHundredths, int roomHundredths) {
        // The cap is 99.00%, so the combined protection never reaches a full 100%.
        return Math.min(armourHundredths + roomHundredths, TemperatureTuning.MAX_PROTECTION_HUNDREDTHS);
    }

    /** Tier-1 hearth budget in air blocks. */
    public static int tier1BudgetAirBlocks() {
        // Read from Tunables on every call, unlike the wall tables, so changes apply without
        // caching here.
        return Tunables.i("hearth_tier1_budget_air_blocks", 512);
    }

    /** Tier-2 hearth budget in air blocks. */
    public static int tier2BudgetAirBlocks() {
        return Tunables.i("hearth_tier2_budget_air_blocks", 2_048);
    }

    /** Tier-3 hearth budget in air blocks. */
    public static int tier3BudgetAirBlocks() {
        return Tunables.i("hearth_tier3_budget_air_blocks", 8_192);
    }

    /** The flood fill's per-tick cap on block reads. */
    public static int floodfillMaxReadsPerTick() {
        // Bounds the flood fill's block reads within one tick.
        return Tunables.i("room_floodfill_max_reads_per_tick", 512);
    }

    private RoomTuning() {}
}
