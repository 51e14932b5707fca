package tv.cylavio.vitals.config;

/**
 * Hearth tuning — the heated-room flood-fill scan's air-block allowance for
 * each of the three hearth tiers.
 *
 * <p>These are {@code TOTAL_BUDGET} kind rather than {@code BUD}: each is a total
 * allowance spread across many ticks, not a per-tick cost.</p>
 */
public final class HearthConfig {
    /**
     * Each tier's default is four times the one before it: 512, 2048, 8192. All three sit well
     * under the TOTAL_BUDGET ceiling of 65,536.
     */
    public String _comment_hearth_tier1_budget_air_blocks = "Tier 1 hearth's max room size, in air blocks, that chunk 69's flood-fill scan will heat. TOTAL_BUDGET kind: a total allowance spread across many ticks, 1-65,536.";
    public int hearth_tier1_budget_air_blocks = 512;

    public String _comment_hearth_tier2_budget_air_blocks = "Tier 2 hearth's max room size, in air blocks. TOTAL_BUDGET kind.";
    public int hearth_tier2_budget_air_blocks = 2048;

    public String _comment_hearth_tier3_budget_air_blocks = "Tier 3 hearth's TOTAL air-block allowance, spread across many ticks (not a per-tick cost). TOTAL_BUDGET kind, 1-65,536 -- see this class's javadoc for why this is not BUD.";
    /**
     * This is the largest default. It is spent across many ticks, so it is not held to BUD's 4,096
     * per-tick cap.
     */
    public int hearth_tier3_budget_air_blocks = 8192;
}
