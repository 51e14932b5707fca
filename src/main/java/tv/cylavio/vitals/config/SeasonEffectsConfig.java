/*
 * Holds the default tuning values for season effects as public fields. Each value is paired with a
 * preceding _comment_ string that gives its unit kind and, for some, an allowed range. The values
 * cover biome-family temperature swing, depth fade, melting, day length, farming, animals, rain,
 * the arrival buff and display timing. When values are read through Tunables, a key spelled
 * differently, or stored as another boxed type than the accessor expects, makes the caller fall
 * back to its own built-in default.
 */
package tv.cylavio.vitals.config;

/**
 * Every field is public and mutable, and nothing in this class checks them, so the ranges in the
 * comment strings are stated rather than enforced here.
 */
public final class SeasonEffectsConfig {
	public String _comment_family_mult_continental = "How much harder the continental biome family swings with the season. MULT kind: a decimal multiplier, e.g. 2.0 means x2. 0.00-100.00.";
	/**
	 * With the defaults, continental swings twice as far as temperate at 1.00, while jungle/swamp
	 * at 0.10 keeps a tenth of the temperate swing.
	 */
	public double family_mult_continental = 2.00;

	public String _comment_family_mult_temperate = "Seasonal swing multiplier for the temperate biome family. MULT kind.";
	public double family_mult_temperate = 1.00;

	public String _comment_family_mult_desert_badlands = "Seasonal swing multiplier for the desert/badlands biome family. MULT kind.";
	public double family_mult_desert_badlands = 0.80;

	public String _comment_family_mult_ocean_beach_river = "Seasonal swing multiplier for the ocean/beach/river biome family. MULT kind.";
	public double family_mult_ocean_beach_river = 0.30;

	public String _comment_family_mult_jungle_swamp = "Seasonal swing multiplier for the jungle/swamp biome family. MULT kind.";
	public double family_mult_jungle_swamp = 0.10;

	public String _comment_season_depth_fade_full_blocks = "Below this many blocks under the surface, the season's temperature offset is still applied at full strength. DIST_BLOCKS kind, 0-512.";
	/**
	 * With the defaults, the offset holds full strength down to 3 blocks and is gone by 10, which
	 * leaves a 7-block band between the two depths.
	 */
	public int season_depth_fade_full_blocks = 3;

	public String _comment_season_depth_fade_zero_blocks = "At this many blocks under the surface (and deeper), the season's temperature offset is exactly zero. DIST_BLOCKS kind.";
	public int season_depth_fade_zero_blocks = 10;

	public String _comment_melt_ice_yield_units = "How many water units one melted ice block yields. UNITS_WATER kind.";
	/**
	 * With the defaults, one melted ice block gives three times the water of a snow block: 3 units
	 * against 1.
	 */
	public int melt_ice_yield_units = 3;

	public String _comment_melt_snow_yield_units = "How many water units one melted snow block yields. UNITS_WATER kind.";
	public int melt_snow_yield_units = 1;

	public String _comment_melt_fuel_multiplier = "How much faster melt consumes chiller fuel. MULT kind: a decimal multiplier, e.g. 3.0 means x3.";
	public double melt_fuel_multiplier = 3.00;

	public String _comment_chiller_cycle_ticks_summer = "How many ticks one chiller cycle takes in summer. TICK kind: you type ticks directly, 1-1,728,000.";
	/**
	 * At the game's 20 ticks per second, the default 2400 ticks makes one summer cycle two minutes
	 * long.
	 */
	public int chiller_cycle_ticks_summer = 2400;

	public String _comment_daylength_summer_day_minutes = "How many of the day/night cycle's 20 real minutes are daylight at summer's peak. MINUTES kind (chunk R1's own narrow exception to 'no _minutes key ships' -- day length is genuinely thought of in minutes). Must stay strictly between 0 and 20; the night half and all four day/night rates are derived from this and stay derived.";
	/**
	 * Night is whatever remains of the 20 minutes, so summer's 16 leaves 4 minutes of night and
	 * winter's 6 leaves 14. A value of 0 or 20 would leave one half empty, which is why the value
	 * must stay strictly inside that range.
	 */
	public int daylength_summer_day_minutes = 16;

	public String _comment_daylength_winter_day_minutes = "How many of the day/night cycle's 20 real minutes are daylight at winter's peak. MINUTES kind. Same bound and derivation as daylength_summer_day_minutes above.";
	public int daylength_winter_day_minutes = 6;

	public String _comment_worldsweep_melt_columns_per_tick = "How many world columns the melt/ice catch-up sweep processes per tick (WorldSweep.java, chunk 54b). BUD kind.";
	public int worldsweep_melt_columns_per_tick = 256;

	public String _comment_farmland_dry_multiplier_summer = "How much faster farmland dries out in summer. MULT kind: a decimal multiplier, e.g. 2.0 means x2.";
	public double farmland_dry_multiplier_summer = 2.00;

	public String _comment_crop_growth_edge_multiplier = "Crop growth speed multiplier at the season's edges (early/late spring). MULT kind.";
	public double crop_growth_edge_multiplier = 2.00;

	public String _comment_crop_growth_peak_multiplier = "Crop growth speed multiplier at mid-spring, the growing season's peak. MULT kind.";
	public double crop_growth_peak_multiplier = 4.00;

	public String _comment_autumn_loot_roll_min = "The smallest autumn loot-roll multiplier (a whole count, not a percentage). COUNT_EVENTS kind: a whole count of events/rolls, 1-10,000.";
	/**
	 * Together with autumn_loot_roll_max below, the defaults give autumn roll multipliers from 2
	 * to 6.
	 */
	public int autumn_loot_roll_min = 2;

	public String _comment_autumn_loot_roll_max = "The largest autumn loot-roll multiplier. COUNT_EVENTS kind.";
	public int autumn_loot_roll_max = 6;

	public String _comment_wool_regrow_ticks_autumn = "How many ticks a sheep takes to regrow wool in autumn. TICK kind.";
	/**
	 * The default 500 ticks halves the normal 1000-tick regrow: 25 seconds against 50 at 20 ticks
	 * per second.
	 */
	public int wool_regrow_ticks_autumn = 500;

	public String _comment_wool_regrow_ticks_normal = "How many ticks a sheep takes to regrow wool outside autumn -- vanilla's own EatBlockGoal delay, now overridable. TICK kind.";
	public int wool_regrow_ticks_normal = 1000;

	public String _comment_breeding_multiplier_spring = "How much easier animal breeding is in spring. MULT kind: a decimal multiplier, e.g. 3.0 means x3.";
	public double breeding_multiplier_spring = 3.00;

	public String _comment_rain_multiplier_spring = "How much rain frequency is scaled in spring. MULT kind: a decimal multiplier, e.g. 0.5 means half as often.";
	/**
	 * Against summer's 2.00, this spring default of 0.50 makes summer rain four times as frequent
	 * as spring rain.
	 */
	public double rain_multiplier_spring = 0.50;

	public String _comment_rain_multiplier_summer = "How much rain frequency is scaled in summer. MULT kind.";
	public double rain_multiplier_summer = 2.00;

	public String _comment_rainbarrel_rains_to_fill = "How many completed rain events it takes to fill one rain barrel. COUNT_EVENTS kind: a whole count of weather events, not a day or a budget.";
	public int rainbarrel_rains_to_fill = 10;

	public String _comment_arrivalbuff_cooldown_seconds = "How long, in whole real seconds, before the arrival buff can trigger again. SECONDS kind.";
	/**
	 * The default 1800 seconds is 30 minutes, fifteen times the 120-second buff duration below.
	 */
	public int arrivalbuff_cooldown_seconds = 1800;

	public String _comment_arrivalbuff_duration_seconds = "How long, in whole real seconds, the arrival buff lasts once triggered. SECONDS kind.";
	public int arrivalbuff_duration_seconds = 120;

	public String _comment_arrivalbuff_strength_percent = "The arrival buff's strength. PCT kind, 0-100.";
	/**
	 * The default of 100 is the top of the 0-100 range, so the buff ships at full strength.
	 */
	public int arrivalbuff_strength_percent = 100;

	public String _comment_announcement_title_duration_seconds = "How long, in whole real seconds, a season-change title stays on screen. SECONDS kind.";
	public int announcement_title_duration_seconds = 4;

	public String _comment_calendar_push_interval_seconds = "How often, in whole real seconds, the live calendar display is refreshed and pushed by the server. SECONDS kind.";
	public int calendar_push_interval_seconds = 1;

	public String _comment_autumnfog_chance_percent = "Chance any given autumn morning has fog. PCT kind, 0-100.";
	public int autumnfog_chance_percent = 33;

	/**
	 * Only fuel-ticks are scaled here, so with the default a winter tier-2 cycle burns three times
	 * its usual fuel.
	 */
	public String _comment_tier2_winter_fuel_multiplier = "How much more fuel-ticks one tier-2 filter cycle costs in winter -- the winter water tax, collected on fuel because tier 2 has no graduated water charge to tax. MULT kind: a decimal multiplier, e.g. 3.0 means x3. Winter only; spring/summer/autumn are unchanged.";
	public double tier2_winter_fuel_multiplier = 3.00;

}
