package tv.cylavio.vitals.thirst;

/**
 * The banded thirst vignette, pure. Nothing is drawn at empty thirst or from 18 units up; below
 * 18 the border deepens by one full layer for every 6 units lost, the last fraction drawn as a
 * partial layer. The strength breathes between 0.8 and 1.0 over a 40-GUI-tick cycle, so the look
 * moves at a fixed thirst. No caller fixes these figures; they are the plainest choice.
 */
public final class VignetteBorder {

    private static final int FADE_FROM_UNITS = 18;
    private static final float UNITS_PER_LAYER = 6.0F;
    private static final int BREATH_PERIOD_TICKS = 40;
    private static final float BREATH_DEPTH = 0.2F;

    /** {@code layers} blits at {@code strength}, then one at {@code partialStrength}. */
    public record Look(float strength, int layers, float partialStrength) {
    }

    private static final Look NONE = new Look(0.0F, 0, 0.0F);

    private VignetteBorder() {
    }

    public static Look lookFor(int units, int guiTicks) {
        if (units <= 0 || units >= FADE_FROM_UNITS) return NONE;
        // Units 3 give (18 - 3) / 6 = 2.5, so two full layers and a third at half the strength.
        float depth = (FADE_FROM_UNITS - units) / UNITS_PER_LAYER;
        int layers = (int) depth;
        // A triangle wave: 1.0 at the start of each cycle, 0.8 halfway through.
        int half = BREATH_PERIOD_TICKS / 2;
        // floorMod keeps a negative tick count inside 0..39, so the wave stays within 0..1.
        float breath = Math.abs(Math.floorMod(guiTicks, BREATH_PERIOD_TICKS) - half) / (float) half;
        float strength = 1.0F - BREATH_DEPTH * (1.0F - breath);
        // The partial layer is scaled by strength too, so it breathes with the full ones.
        return new Look(strength, layers, (depth - layers) * strength);
    }
}
