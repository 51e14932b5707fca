package tv.cylavio.vitals.config;

/**
 * Snow/Ice Chiller tuning — the chiller's one tunable operating input.
 *
 * <ul>
 *   <li>{@code snowball_burn_ticks} — ticks of operation each snowball of
 *       fuel delivers. 200 ticks = exactly 10 real seconds per snowball.</li>
 * </ul>
 */
public final class ChillerConfig {
    /**
     * Ice burns for 4 × 200 = 800 ticks and packed ice for 36 × 200 = 7,200 ticks, so only this
     * one base value is stored.
     */
    public String _comment_snowball_burn_ticks = "How many ticks the chiller keeps running per snowball burned as fuel. 20 ticks = 1 real second, so 200 = 10 seconds. The chiller also burns ice and packed ice; their burn times are NOT configured here -- they are always exactly 4x and 36x this number (one snow block's worth, and one packed-ice-crafting's worth), so raising this raises all three fuels together and the ratios between them stay exact no matter what you set it to.";
    public int snowball_burn_ticks = 200;
}
