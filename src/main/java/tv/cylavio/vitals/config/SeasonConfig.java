/*
 * Holds season length, bleed, plateau, warning-tail, temperature-curve and resend defaults as
 * public fields, each with a _comment_ string describing it. ConfigClamps cross-checks several
 * groups. G1 and G4 take the year length with the winter and summer maxima. G2 takes winter's
 * minimum with its lead-in, lag-out and plateau maxima, and G3 takes the matching summer keys. G5
 * takes the shortest winter together with the blizzard keys. Nothing in this class compares a min
 * key with its max.
 */
package tv.cylavio.vitals.config;

/**
 * Season timing and temperature-curve keys.
 *
 * <p>Day counts are whole days, 1–144. Curve peaks are real degrees C. The
 * resend interval is whole real seconds, stored as ticks.</p>
 *
 * <p>{@code season_spring_anchor_tail_days} is a single key, while
 * {@code SeasonTuning} keeps separate spring-tail lengths for winter and
 * summer; which of them this key should stand for is left open.</p>
 */
public final class SeasonConfig {
    public String _comment_season_year_length_days = "How many whole days make one in-game year. Whole days, 1-144.";
    /**
     * G1 with the defaults: 144 - 48 - 42 = 54 days left for spring and autumn, which is at least
     * 2, so the check passes.
     */
    public int season_year_length_days = 144;

    public String _comment_season_winter_min_days = "Winter's shortest possible roll, in whole days, 1-144. Must stay below season_winter_max_days for a sane roll, but this file does not enforce that pairing itself -- see season_winter_max_days.";
    /**
     * G2 with the defaults (36, 6, 12, 12): the quarter point is 9, so the window is days 10 to
     * 27, trimmed to 10 to 24 by the lag-out. The span is 24 - 10 - 12 + 2 = 4, at least 1, so it
     * fits. G5 also slices this length: 36 x 24,000 / 12 storms gives 72,000 ticks per slice, more
     * than the (1800 + 300) x 20 = 42,000 required.
     */
    public int season_winter_min_days = 36;

    public String _comment_season_winter_max_days = "Winter's longest possible roll, in whole days, 1-144.";
    public int season_winter_max_days = 48;

    public String _comment_season_summer_min_days = "Summer's shortest possible roll, in whole days, 1-144.";
    /**
     * G3 with the defaults (20, 3, 6, 8): the quarter point is 5, so the window is days 6 to 15,
     * trimmed to 6 to 14. The span is 14 - 6 - 8 + 2 = 2, so it passes.
     */
    public int season_summer_min_days = 20;

    public String _comment_season_summer_max_days = "Summer's longest possible roll, in whole days, 1-144.";
    public int season_summer_max_days = 42;

    public String _comment_season_winter_leadin_min_days = "Winter's autumn-bleed (lead-in), shortest possible roll, in whole days, 1-144.";
    public int season_winter_leadin_min_days = 2;

    public String _comment_season_winter_leadin_max_days = "Winter's autumn-bleed (lead-in), longest possible roll, in whole days, 1-144.";
    public int season_winter_leadin_max_days = 6;

    public String _comment_season_winter_lagout_min_days = "Winter's spring-bleed (lag-out), shortest possible roll, in whole days, 1-144.";
    public int season_winter_lagout_min_days = 6;

    public String _comment_season_winter_lagout_max_days = "Winter's spring-bleed (lag-out), longest possible roll, in whole days, 1-144.";
    public int season_winter_lagout_max_days = 12;

    public String _comment_season_summer_leadin_min_days = "Summer's spring-bleed (lead-in), shortest possible roll, in whole days, 1-144.";
    public int season_summer_leadin_min_days = 1;

    public String _comment_season_summer_leadin_max_days = "Summer's spring-bleed (lead-in), longest possible roll, in whole days, 1-144.";
    public int season_summer_leadin_max_days = 3;

    public String _comment_season_summer_lagout_min_days = "Summer's autumn-bleed (lag-out), shortest possible roll, in whole days, 1-144.";
    public int season_summer_lagout_min_days = 2;

    public String _comment_season_summer_lagout_max_days = "Summer's autumn-bleed (lag-out), longest possible roll, in whole days, 1-144.";
    public int season_summer_lagout_max_days = 6;

    public String _comment_season_winter_plateau_min_days = "Winter's harsh plateau, shortest possible roll, in whole days, 1-144. Must fit inside winter's own middle half without overlapping winter's lead-in/lag-out -- see this chunk's group check G2, which falls back this whole group to defaults if it does not.";
    /**
     * Only the plateau max keys are arguments of G2 and G3, because the longest plateau is the
     * worst case. The min keys are not checked there.
     */
    public int season_winter_plateau_min_days = 6;

    public String _comment_season_winter_plateau_max_days = "Winter's harsh plateau, longest possible roll, in whole days, 1-144. See G2 above.";
    public int season_winter_plateau_max_days = 12;

    public String _comment_season_summer_plateau_min_days = "Summer's peak plateau, shortest possible roll, in whole days, 1-144. See group check G3 -- this is the exact group a widened season_summer_plateau_max_days against an unwidened season_summer_min_days can reopen a fixed-window bug through.";
    public int season_summer_plateau_min_days = 4;

    public String _comment_season_summer_plateau_max_days = "Summer's peak plateau, longest possible roll, in whole days, 1-144. Deliberately narrower than winter's own plateau ceiling -- see G3 above and SeasonTuning.SUMMER_PLATEAU_MAX_DAYS's own javadoc for why.";
    public int season_summer_plateau_max_days = 8;

    public String _comment_season_spring_anchor_tail_days = "The post-winter water-recovery warning tail at the start of spring, in whole days, 1-144. See this class's own javadoc for a real ambiguity this single key has against SeasonTuning's two separate spring-tail constants -- not resolved by this chunk.";
    /**
     * Unlike the autumn tail, this key is not an argument of checkAutumnTailFit or of any other
     * ConfigClamps group check.
     */
    public int season_spring_anchor_tail_days = 6;

    public String _comment_season_autumn_anchor_tail_days = "The pre-winter water-scarcity warning tail at the end of autumn, in whole days, 1-144. See group check G4 -- this tail (plus a fixed 6-day near-tail SeasonTuning keeps un-configurable) must fit inside the shortest autumn this config's other keys can still produce, or G4 falls this key back to its default.";
    /**
     * G4 with the defaults: the 54 spare days split into spring 27 and autumn 27. Autumn must hold
     * WARNING_NEAR_TAIL_DAYS plus this 12, and it does when that constant is 6 (6 + 12 = 18 days).
     */
    public int season_autumn_anchor_tail_days = 12;

    public String _comment_season_curve_winter_peak = "Winter's coldest plateau temperature, in real degrees C, decimals allowed (e.g. -24.5). Stored internally as tenths of a degree, matching the shipped temperature code's own convention -- you never see or type the tenths form.";
    /**
     * Converting to tenths turns the default -24.0 into -240, and a typed -24.5 into -245.
     */
    public double season_curve_winter_peak = -24.0;

    public String _comment_season_curve_summer_peak = "Summer's hottest plateau temperature, in real degrees C, decimals allowed. Stored internally as tenths of a degree -- see season_curve_winter_peak above.";
    public double season_curve_summer_peak = 10.0;

    public String _comment_season_resend_interval_seconds = "How often, in whole real seconds, the season state is due to be resent. Stored internally as ticks (seconds x 20) -- you type seconds, never ticks.";
    /**
     * At 20 ticks per second, the default 60 seconds is stored as 1,200 ticks.
     */
    public int season_resend_interval_seconds = 60;
}
