/*
 * Shapes a morning fog as a rain strength over the day-night cycle. It ramps up from 22000 to
 * 23000, holds full across midnight to 2000, fades out by 6000 and is absent otherwise. The rain
 * amount then pulls the fog start and end closer.
 */
package tv.cylavio.vitals.season;

public final class AutumnFogCurve {

    private AutumnFogCurve() {
    }

    public static final int TICKS_PER_DAY_NIGHT_CYCLE = 24000;
    public static final int RAMP_START_TICKS = 22000;
    public static final int PLATEAU_START_TICKS = 23000;
    public static final int SUNRISE_TICKS = 0;
    public static final int PLATEAU_END_TICKS = 2000;
    public static final int CLEAR_BY_TICKS = 6000;

    public static final float FOG_RAIN_PEAK = 1.0F;

    public static final float RAIN_FOG_START_OFFSET = -160.0F;
    public static final float RAIN_FOG_END_OFFSET = -256.0F;
    public static final float RAIN_FOG_END_FLOOR = 96.0F;

    public static boolean isInWindow(long totalTicks) {
        long t = Math.floorMod(totalTicks, TICKS_PER_DAY_NIGHT_CYCLE);
        return t >= RAMP_START_TICKS || t < CLEAR_BY_TICKS;
    }

    public static boolean isPastRampStart(long totalTicks) {
        return Math.floorMod(totalTicks, TICKS_PER_DAY_NIGHT_CYCLE) >= RAMP_START_TICKS;
    }

    public static float fogAsRainStrength(long totalTicks, boolean fogRolledToday) {
        if (!fogRolledToday) return 0.0F;
        double ramp = progressTowardPeakOrNegative(totalTicks);
        if (ramp <= 0.0) return 0.0F;
        return (float) (FOG_RAIN_PEAK * Math.min(ramp, 1.0));
    }

    /**
     * Returns -1 outside the window so callers can tell no fog apart from a zero ramp. For
     * example, t 22500 gives 0.5 on the ramp, and t 4000 gives 1 - 2000/4000 = 0.5 on the fade.
     */
    private static double progressTowardPeakOrNegative(long totalTicks) {
        long t = Math.floorMod(totalTicks, TICKS_PER_DAY_NIGHT_CYCLE);
        if (t >= PLATEAU_START_TICKS || t <= PLATEAU_END_TICKS) return 1.0;
        if (t >= RAMP_START_TICKS) {
            return (t - RAMP_START_TICKS) / (double) (PLATEAU_START_TICKS - RAMP_START_TICKS);
        }
        if (t < CLEAR_BY_TICKS) {
            return 1.0 - (t - PLATEAU_END_TICKS) / (double) (CLEAR_BY_TICKS - PLATEAU_END_TICKS);
        }
        return -1.0;
    }

    public static float rainFogStart(float baseStart, float rainAmount) {
        return baseStart + RAIN_FOG_START_OFFSET * rainAmount;
    }

    public static float rainFogEnd(float baseEnd, float rainAmount) {
        // The end moves in by 256 per unit of rain but never past 96, nor past baseEnd when that
        // is already nearer. For example, baseEnd 300 with rain 1 gives max(96, 44) = 96.
        return Math.max(Math.min(RAIN_FOG_END_FLOOR, baseEnd),
                baseEnd + RAIN_FOG_END_OFFSET * rainAmount);
    }
}
