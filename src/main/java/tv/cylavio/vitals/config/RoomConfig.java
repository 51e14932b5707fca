/*
 * Holds room-building defaults as public fields, each paired with a _comment_ string beside it
 * that describes the key. The insulation caps and per-material percents are PCT kind, so their
 * range is ConfigClamps.Kind.PCT, 0 to 100. The flood-fill read budget is BUD kind, range 1 to
 * 4,096.
 */
package tv.cylavio.vitals.config;

/**
 * Room-building config keys: insulation caps, per-material wall insulation
 * percents, and the room-enclosure flood fill's read budget.
 *
 * <p>{@code room_floodfill_max_reads_per_tick} is {@code BUD} kind because it is
 * spent anew every tick, unlike the hearth's {@code TOTAL_BUDGET} allowances.</p>
 */
public final class RoomConfig {
    /**
     * With the defaults, several material values below (100, 75, 50) exceed this 40 cap, so for
     * cold the cap, not the material value, is the room's ceiling.
     */
    public String _comment_room_cold_cap_percent = "The most a room's walls can insulate against COLD, as a percentage. PCT kind, 0-100.";
    public int room_cold_cap_percent = 40;

    public String _comment_room_heat_cap_percent = "The most a room's walls can insulate against HEAT, as a percentage. PCT kind.";
    public int room_heat_cap_percent = 50;

    // Per-material wall insulation percents.

    public String _comment_room_wall_cold_insulating_cold = "Cold-insulating block: insulation percent against COLD. PCT kind.";
    /**
     * Each material has a cold and heat pair. The defaults make each insulating block full
     * strength against its own kind (100) and weak against the other (25).
     */
    public int room_wall_cold_insulating_cold = 100;

    public String _comment_room_wall_cold_insulating_heat = "Cold-insulating block: insulation percent against HEAT. PCT kind.";
    public int room_wall_cold_insulating_heat = 25;

    public String _comment_room_wall_heat_insulating_cold = "Heat-insulating block: insulation percent against COLD. PCT kind.";
    public int room_wall_heat_insulating_cold = 25;

    public String _comment_room_wall_heat_insulating_heat = "Heat-insulating block: insulation percent against HEAT. PCT kind.";
    public int room_wall_heat_insulating_heat = 100;

    public String _comment_room_wall_wool_haybale_cold = "Wool/hay bale block: insulation percent against COLD. PCT kind.";
    public int room_wall_wool_haybale_cold = 75;

    public String _comment_room_wall_wool_haybale_heat = "Wool/hay bale block: insulation percent against HEAT. PCT kind.";
    public int room_wall_wool_haybale_heat = 40;

    public String _comment_room_wall_wood_cold = "Wood block: insulation percent against COLD. PCT kind.";
    public int room_wall_wood_cold = 50;

    public String _comment_room_wall_wood_heat = "Wood block: insulation percent against HEAT. PCT kind.";
    public int room_wall_wood_heat = 40;

    public String _comment_room_wall_packed_blue_ice_cold = "Packed/blue ice block: insulation percent against COLD. PCT kind.";
    /**
     * The packed/blue ice defaults are lopsided: 10 against cold and 100 against heat.
     */
    public int room_wall_packed_blue_ice_cold = 10;

    public String _comment_room_wall_packed_blue_ice_heat = "Packed/blue ice block: insulation percent against HEAT. PCT kind.";
    public int room_wall_packed_blue_ice_heat = 100;

    public String _comment_room_wall_default_solid_cold = "Any other solid block not listed above: insulation percent against COLD. PCT kind.";
    /**
     * This is the fallback pair for any solid block that no listed material matches, at 25 both
     * ways by default.
     */
    public int room_wall_default_solid_cold = 25;

    public String _comment_room_wall_default_solid_heat = "Any other solid block not listed above: insulation percent against HEAT. PCT kind.";
    public int room_wall_default_solid_heat = 25;

    public String _comment_room_floodfill_max_reads_per_tick = "How many blocks the room-enclosure flood fill reads per tick. BUD kind: a genuinely per-tick budget, 1-4096. See this class's javadoc.";
    /**
     * The default of 512 reads per tick sits well inside BUD's 1 to 4,096, while the percent
     * fields above stop at 100.
     */
    public int room_floodfill_max_reads_per_tick = 512;
}
