package tv.cylavio.vitals.season;

/**
 * Tuning for the spring melt. {@link #SPRING_MELT_PERIOD_TICKS} is the melt period;
 * 1200 ticks is one minute.
 */
public final class SpringMeltTuning {
    /**
     * Counted in game ticks at 20 per second.
     */
    public static final int SPRING_MELT_PERIOD_TICKS = 1200;

    private SpringMeltTuning() {
    }
}
