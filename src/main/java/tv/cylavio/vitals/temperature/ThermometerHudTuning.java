package tv.cylavio.vitals.temperature;

/**
 * The pure arithmetic backing the mercurial thermometer HUD — the single source of truth
 * for every piece of geometry the draw pass needs. Nothing here allocates a GL handle or
 * touches Blaze3D; the renderer only ever <em>looks up</em> one of these values and passes
 * it straight to a draw call.
 *
 * <p>Every layout value below is in GUI pixels at one fixed scale; there is no screen scaling.
 */

public final class ThermometerHudTuning {

    private ThermometerHudTuning() {}

    // ------------------------------------------------------------------------
    // Layout/geometry constants, in final layout pixels.
    // ------------------------------------------------------------------------

    /** Thermometer plaque art width in GUI px. */
    public static final int PLAQUE_WIDTH_PX = 71;
    /** Thermometer plaque art height in GUI px. */
    public static final int PLAQUE_HEIGHT_PX = 180;
    /** Plaque/prop scale factor from the authored art resolution to final GUI pixels. */
    public static final int PLAQUE_AUTHORING_SCALE = 4;
    /** Frame count for animated prop strips. */
    public static final int ANIMATED_PROP_FRAME_COUNT = 16;
    /** Left margin in GUI px. */
    public static final int MARGIN_LEFT_PX = 8;
    /** Top margin in GUI px. */
    public static final int MARGIN_TOP_PX = 8;
    /** Engraved ramp reading anchor-box X in GUI px. */
    public static final int ENGRAVED_NUMBER_OFFSET_X_PX = 26;
    /** Engraved ramp reading anchor-box Y in GUI px. */
    public static final int ENGRAVED_NUMBER_OFFSET_Y_PX = 17;
    /** Engraved ramp reading anchor-box width in GUI px. */
    public static final int ENGRAVED_NUMBER_WIDTH_PX = 21;
    /** Engraved ramp reading anchor-box height in GUI px. */
    public static final int ENGRAVED_NUMBER_HEIGHT_PX = 8;
    /** Empty mercury channel X in GUI px. */
    public static final int MERCURY_TUBE_OFFSET_X_PX = 34;
    /** Empty mercury channel Y in GUI px. */
    public static final int MERCURY_TUBE_OFFSET_Y_PX = 33;
    /** Empty mercury channel width in GUI px. */
    public static final int MERCURY_TUBE_WIDTH_PX = 5;
    /** Empty mercury channel height in GUI px. */
    public static final int MERCURY_TUBE_HEIGHT_PX = 51;
    /** Tick-mark strip X in GUI px. */
    public static final int TICK_MARKS_OFFSET_X_PX = 26;
    /** Tick-mark strip Y in GUI px. */
    public static final int TICK_MARKS_OFFSET_Y_PX = 33;
    /** Tick-mark strip width in GUI px. */
    public static final int TICK_MARKS_WIDTH_PX = 6;
    /** Tick-mark strip height in GUI px. */
    public static final int TICK_MARKS_HEIGHT_PX = 51;
    /** First Nixie tube's top-left X in GUI px. */
    public static final int NIXIE_DIGIT_ROW_OFFSET_X_PX = 18;
    /** Nixie digit row Y offset in GUI px. */
    public static final int NIXIE_DIGIT_ROW_OFFSET_Y_PX = 84;
    /** Nixie digit row total width in GUI px. */
    public static final int NIXIE_DIGIT_ROW_WIDTH_PX = 36;
    /** Nixie digit row height in GUI px. */
    public static final int NIXIE_DIGIT_ROW_HEIGHT_PX = 15;
    /** Heat-fan X in GUI px. */
    public static final int FAN_OFFSET_X_PX = 39;
    /** Heat-fan Y in GUI px. */
    public static final int FAN_OFFSET_Y_PX = 121;
    /** Heat-fan frame width in GUI px. */
    public static final int FAN_WIDTH_PX = 12;
    /** Heat-fan frame height in GUI px. */
    public static final int FAN_HEIGHT_PX = 12;
    /** Gear 1 X in GUI px. */
    public static final int GEAR_ONE_OFFSET_X_PX = 5;
    /** Gear 1 Y in GUI px. */
    public static final int GEAR_ONE_OFFSET_Y_PX = 76;
    /** Gear 1 art width in GUI px. */
    public static final int GEAR_ONE_WIDTH_PX = 33;
    /** Gear 1 art height in GUI px. */
    public static final int GEAR_ONE_HEIGHT_PX = 33;
    /** Foreground X in GUI px. */
    public static final int FOREGROUND_OFFSET_X_PX = 5;
    /** Foreground Y in GUI px. */
    public static final int FOREGROUND_OFFSET_Y_PX = 76;
    /** Foreground art width in GUI px. */
    public static final int FOREGROUND_WIDTH_PX = 33;
    /** Foreground art height in GUI px. */
    public static final int FOREGROUND_HEIGHT_PX = 33;
    /** Gear 2 X in GUI px. */
    public static final int GEAR_TWO_OFFSET_X_PX = 56;
    /** Gear 2 Y in GUI px. */
    public static final int GEAR_TWO_OFFSET_Y_PX = 87;
    /** Gear 2 art width in GUI px. */
    public static final int GEAR_TWO_WIDTH_PX = 8;
    /** Gear 2 art height in GUI px. */
    public static final int GEAR_TWO_HEIGHT_PX = 8;
    /** Coil gauge X in GUI px. */
    public static final int COIL_GAUGE_OFFSET_X_PX = 31;
    /** Coil gauge Y in GUI px. */
    public static final int COIL_GAUGE_OFFSET_Y_PX = 134;
    /** Coil gauge art width in GUI px. */
    public static final int COIL_GAUGE_WIDTH_PX = 10;
    /** Coil gauge art height in GUI px. */
    public static final int COIL_GAUGE_HEIGHT_PX = 10;
    /** Needle 1 X in GUI px. */
    public static final int NEEDLE_ONE_OFFSET_X_PX = 3;
    /** Needle 1 Y in GUI px. */
    public static final int NEEDLE_ONE_OFFSET_Y_PX = 38;
    /** Needle 1 art width in GUI px. */
    public static final int NEEDLE_ONE_WIDTH_PX = 12;
    /** Needle 1 art height in GUI px. */
    public static final int NEEDLE_ONE_HEIGHT_PX = 12;
    /** Needle 2 X in GUI px. */
    public static final int NEEDLE_TWO_OFFSET_X_PX = 57;
    /** Needle 2 Y in GUI px. */
    public static final int NEEDLE_TWO_OFFSET_Y_PX = 40;
    /** Needle 2 art width in GUI px. */
    public static final int NEEDLE_TWO_WIDTH_PX = 10;
    /** Needle 2 art height in GUI px. */
    public static final int NEEDLE_TWO_HEIGHT_PX = 10;
    /** Needle 3 X in GUI px. */
    public static final int NEEDLE_THREE_OFFSET_X_PX = 7;
    /** Needle 3 Y in GUI px. */
    public static final int NEEDLE_THREE_OFFSET_Y_PX = 89;
    /** Needle 3 art width in GUI px. */
    public static final int NEEDLE_THREE_WIDTH_PX = 8;
    /** Needle 3 art height in GUI px. */
    public static final int NEEDLE_THREE_HEIGHT_PX = 8;

    // ------------------------------------------------------------------------
    // Mercury tube
    // ------------------------------------------------------------------------

    /** Rod height in GUI px at full deflection. */
    public static final int TUBE_FILL_MAX_HEIGHT_PX = MERCURY_TUBE_HEIGHT_PX;
    /**
     * Lowest tenth-degree reading the mercury column represents.
     */
    public static final int MERCURY_DOMAIN_MIN_TENTHS = -1500;
    /**
     * Upper extreme for mercury deflection (tenths).
     * @see #MERCURY_DOMAIN_MIN_TENTHS
     */
    public static final int MERCURY_DOMAIN_MAX_TENTHS = 450;

    // ------------------------------------------------------------------------
    // Nixie digit row — four side-by-side tubes. All horizontal placement is relative to
    // NIXIE_DIGIT_ROW_OFFSET_X_PX — see nixieTubeOffsetXPx().
    // ------------------------------------------------------------------------

    /** Digit tubes in the row — reads up to {@code -999}/{@code 999} (maxclamp). */
    public static final int NIXIE_TUBE_COUNT = 4;
    /** Glyph code for the minus-sign tube. */
    public static final int NIXIE_GLYPH_MINUS = -1;
    /** Glyph code for an intentionally dark tube (sign slot positive, leading zero). */
    public static final int NIXIE_GLYPH_BLANK = -2;
    /** {@link #nixieGlyphAt} clamps its input here before picking digits. */
    public static final int NIXIE_MIN_DEGREES = -999;
    /** {@link #nixieGlyphAt} clamps its input here before picking digits. */
    public static final int NIXIE_MAX_DEGREES = 999;
    /** Digit slot width in GUI px. */
    public static final int NIXIE_TUBE_WIDTH_PX = 9;
    /** Digit slot height in GUI px. See also {@link #NIXIE_DIGIT_ROW_HEIGHT_PX} (the
     *  four-slot row's overall box height). */
    public static final int NIXIE_TUBE_HEIGHT_PX = 15;
    /** Gap between adjacent tubes in GUI px. */
    public static final int NIXIE_TUBE_GAP_PX = 0;

    /** Vent-burst: ticks per animation frame. */
    public static final int BURST_TICKS = 4;
    /** Vent-burst animation frame count. */
    public static final int BURST_FRAME_COUNT = 16;
    /** Vent-burst frame width in GUI px. */
    public static final int BURST_FRAME_WIDTH_PX = 16;
    /** Vent-burst frame height in GUI px. */
    public static final int BURST_FRAME_HEIGHT_PX = 16;
    /** Source cell edge before HUD-scale downsampling. */
    public static final int BURST_SOURCE_FRAME_PX = 64;
    /** Vent-burst top-left X in GUI px. */
    public static final int BURST_OFFSET_X_PX = 28;
    /** Vent-burst top-left Y in GUI px. */
    public static final int BURST_OFFSET_Y_PX = 122;

    /** Vial column width in GUI px. */
    public static final int VIAL_WIDTH_PX = 5;
    /** Vial height in GUI px. */
    public static final int VIAL_HEIGHT_PX = 12;
    /** Cold vial column X in GUI px. */
    public static final int VIAL_COLD_OFFSET_X_PX = 11;
    /** Cold vial column Y in GUI px. */
    public static final int VIAL_COLD_OFFSET_Y_PX = 116;
    /** Hot vial column X in GUI px. */
    public static final int VIAL_HOT_OFFSET_X_PX = 57;
    /** Hot vial column Y in GUI px. */
    public static final int VIAL_HOT_OFFSET_Y_PX = 118;
    /** Flask bulb X in GUI px. */
    public static final int FLASK_OFFSET_X_PX = 25;
    /** Flask bulb Y in GUI px. */
    public static final int FLASK_OFFSET_Y_PX = 144;
    /** Flask bulb width in GUI px. */
    public static final int FLASK_WIDTH_PX = 22;
    /** Flask bulb height in GUI px. */
    public static final int FLASK_HEIGHT_PX = 30;
    /** Dye-tube X in GUI px. */
    public static final int TUBE_OFFSET_X_PX = 33;
    /** Dye-tube Y in GUI px. */
    public static final int TUBE_OFFSET_Y_PX = 104;
    /** Dye-tube width in GUI px. */
    public static final int TUBE_WIDTH_PX = 7;
    /** Dye-tube height in GUI px. */
    public static final int TUBE_HEIGHT_PX = 41;

    /** Cold-vial bright/dim crossover: {@link #isColdVialBright}
     *  ({@code temp <= VIAL_COLD_BAND_MAX_TENTHS}). */
    public static final int VIAL_COLD_BAND_MAX_TENTHS = 50;
    /** Hot-vial bright/dim crossover: {@link #isHotVialBright}
     *  ({@code temp >= VIAL_HOT_BAND_MIN_TENTHS}). */
    public static final int VIAL_HOT_BAND_MIN_TENTHS = 400;

    /** Dye-vial "off" (dim) brightness multiplier — the at-rest look,
     *  baked into a tint. */
    public static final float VIAL_BRIGHTNESS_DIM = 0.55f;
    /** Dye-vial "on" (bright) brightness multiplier — full-brightness,
     *  i.e. the base colour untinted. */
    public static final float VIAL_BRIGHTNESS_BRIGHT = 1.0f;

    /** Cold vial base colour (RGB) — a cool blue. */
    public static final int VIAL_COLD_COLOUR = 0x00a3e7ff;

    /** Hot vial base colour (RGB) — a warm amber. */
    public static final int VIAL_HOT_COLOUR = 0x00ffc075;

    /**
     * Resolves one engraved state-ramp label's dynamic size multiplier so its
     * worst-case glyph run fits the live instrument box.
     */
    public static float engravedTextScale(int worstCaseWidthPx, int lineHeightPx,
            int boxWidthPx, int boxHeightPx) {
        // Any non-positive measurement returns 1, so a missing font metric or a collapsed box
        // never divides by zero and leaves the label at its natural size.
        if (worstCaseWidthPx <= 0 || lineHeightPx <= 0
                || boxWidthPx <= 0 || boxHeightPx <= 0) {
            return 1f;
        }
        // The smaller of the two ratios wins, so the worst-case run fits both ways; a label
        // already smaller than its box scales up, since nothing caps the result at 1.
        float widthScale = (float) boxWidthPx / worstCaseWidthPx;
        // Example: a 42 px run with a 9 px line in the 21 x 8 engraved box gives 0.5 by width and
        // about 0.89 by height, so 0.5 is returned.
        float heightScale = (float) boxHeightPx / lineHeightPx;
        return Math.min(widthScale, heightScale);
    }

    // ------------------------------------------------------------------------
    // Pure functions
    // ------------------------------------------------------------------------

    /**
     * Settled mercury level for a tenth-degree reading: linear from
     * {@link #MERCURY_DOMAIN_MIN_TENTHS} onto {@code [0, TUBE_FILL_MAX_HEIGHT_PX]},
     * clamped at both ends.
     */
    public static int mercuryFillHeightPx(int tenths) {
        // Clamping first keeps the column inside the tube for readings past either end of the
        // domain; the result is always in 0..TUBE_FILL_MAX_HEIGHT_PX.
        int clamped = Math.max(MERCURY_DOMAIN_MIN_TENTHS, Math.min(MERCURY_DOMAIN_MAX_TENTHS, tenths));
        // Multiply before dividing so integer division truncates only once. The domain spans 1950
        // tenths, so 0 tenths gives 1500 * 51 / 1950 = 39 px and 450 tenths gives the full 51 px.
        // The largest product is 1950 * 51, far inside int range.
        return (clamped - MERCURY_DOMAIN_MIN_TENTHS) * TUBE_FILL_MAX_HEIGHT_PX
                / (MERCURY_DOMAIN_MAX_TENTHS - MERCURY_DOMAIN_MIN_TENTHS);
    }

    /**
     * Left edge X of the {@code tubeIndex}th tube (0 = sign,
     * 1 = hundreds, 2 = tens, 3 = ones); an out-of-range index
     * yields the first tube's position.
     */
    public static int nixieTubeOffsetXPx(int tubeIndex) {
        // An out-of-range index falls back to the first tube instead of throwing, so a bad index
        // draws over the sign slot rather than off the plaque.
        if (tubeIndex < 0 || tubeIndex >= NIXIE_TUBE_COUNT) return NIXIE_DIGIT_ROW_OFFSET_X_PX;
        // With a 9 px slot and no gap, tubes start at 18, 27, 36 and 45, which fills the 36 px row
        // width exactly.
        return NIXIE_DIGIT_ROW_OFFSET_X_PX + tubeIndex * (NIXIE_TUBE_WIDTH_PX + NIXIE_TUBE_GAP_PX);
    }

    /**
     * Glyph code for the {@code tubeIndex}th tube given a whole-degree
     * reading (already rounded from tenths — see {@link #roundTenthsToWholeDegrees}):
     * a digit code ({@code 0..9}), {@link #NIXIE_GLYPH_MINUS}, or the
     * explicit {@link #NIXIE_GLYPH_BLANK} sentinel for a dark (unlit)
     * display. Leading-zero suppression is applied here.
     */
    public static int nixieGlyphAt(int wholeDegrees, int tubeIndex) {
        // Any index outside the row reads as a dark tube, never as a digit.
        if (tubeIndex < 0 || tubeIndex >= NIXIE_TUBE_COUNT) return NIXIE_GLYPH_BLANK;
        // Clamping to +/-999 means three digit tubes always hold the magnitude; -1234 shows as
        // -999.
        int clamped = Math.max(NIXIE_MIN_DEGREES, Math.min(NIXIE_MAX_DEGREES, wholeDegrees));

        // The sign tube is lit only for negatives; zero and positives leave it dark.
        if (tubeIndex == 0) return clamped < 0 ? NIXIE_GLYPH_MINUS : NIXIE_GLYPH_BLANK;

        int magnitude = Math.abs(clamped);
        // Hundreds and tens go dark when the magnitude is too small for them (leading-zero
        // suppression), so 7 reads blank-blank-blank-7 and -42 reads minus-blank-4-2.
        if (tubeIndex == 1) return magnitude < 100 ? NIXIE_GLYPH_BLANK : (magnitude / 100) % 10;
        if (tubeIndex == 2) return magnitude < 10 ? NIXIE_GLYPH_BLANK : (magnitude / 10) % 10;
        // The ones tube is never blanked, so a reading of 0 still shows a single 0.
        return magnitude % 10;
    }

    /**
     * Rounds a tenth-degree reading to its nearest whole degree (ties away
     * from zero) for the Nixie row.
     */
    public static int roundTenthsToWholeDegrees(int tenths) {
        // Java integer division and remainder truncate toward zero, so a negative input yields a
        // negative remainder; the two branches below handle each sign.
        int whole = tenths / TemperatureTuning.TENTHS_PER_DEGREE;
        int remainder = tenths % TemperatureTuning.TENTHS_PER_DEGREE;
        // Example: 25 gives whole 2, remainder 5, so the result is 3; 24 gives 2.
        if (tenths >= 0) return remainder >= 5 ? whole + 1 : whole;
        // Example: -25 gives whole -2, remainder -5, so the result is -3 and ties go away from
        // zero; -24 gives -2.
        return remainder <= -5 ? whole - 1 : whole;
    }

    /**
     * Vent-burst frame index: stateless, a pure function of an externally-supplied
     * tick counter.
     */
    public static int burstFrame(int ticksElapsed, int frameCount) {
        // One frame or a non-positive count always gives frame 0, which also avoids a modulo by
        // zero.
        if (frameCount <= 1) return 0;
        // Negative tick counts are treated as 0 so the modulo never yields a negative frame index.
        int elapsed = Math.max(0, ticksElapsed);
        // Each frame holds for BURST_TICKS ticks; with 4 ticks and 16 frames, tick 70 gives frame
        // 17 % 16 = 1.
        return (elapsed / BURST_TICKS) % frameCount;
    }

    /**
     * Cold-vial bright-state rule: cold's bright
     * band is low temperature ({@code temp <= VIAL_COLD_BAND_MAX_TENTHS}).
     */
    public static boolean isColdVialBright(int feltTenths) {
        return feltTenths <= VIAL_COLD_BAND_MAX_TENTHS;
    }

    /**
     * Hot-vial bright-state rule — the counterpart to
     * {@link #isColdVialBright}, higher-is-hotter.
     */
    public static boolean isHotVialBright(int feltTenths) {
        return feltTenths >= VIAL_HOT_BAND_MIN_TENTHS;
    }

    /**
     * Brightness multiplier for a vial's current {@code bright} state —
     * exactly one scalar, never a blend.
     */
    public static float vialBrightness(boolean bright) {
        return bright ? VIAL_BRIGHTNESS_BRIGHT : VIAL_BRIGHTNESS_DIM;
    }

    /**
     * Raw-RGB counterpart to {@link #vialBrightness} — scales each
     * RGB channel by the brightness clamped to {@code [0, 1]}, then
     * re-packs with full alpha.
     */
    public static int vialTint(int baseColour, float brightness) {
        // Out-of-range brightness is clamped so no channel can exceed 255 or go negative and bleed
        // into a neighbouring channel.
        float clamped = Math.max(0f, Math.min(1f, brightness));
        // Each channel is masked to 8 bits, so whatever sits in the top byte of baseColour is
        // ignored.
        int r = Math.round(((baseColour >> 16) & 0xFF) * clamped);
        int g = Math.round(((baseColour >> 8) & 0xFF) * clamped);
        int b = Math.round((baseColour & 0xFF) * clamped);
        // Alpha is always forced to 0xFF. Example: the cold colour at 0.55 becomes 0xFF005A80 (163
        // * 0.55 rounds to 90, 231 * 0.55 to 127.05, which rounds to 127 only as 0x7F; 0x80 would
        // need 128).
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /**
     * Stateless one-frame mercury-lag solver: a transition contributes the previous
     * live reading for exactly one displayed frame; every other frame holds the
     * currently held value.
     */
    public static int nextMercuryLagTenths(boolean transitionedThisFrame, int currentlyHeldTenths,
            int previousLiveTenths) {
        // The previous live reading is returned only on the frame flagged as a transition; the
        // caller must clear the flag afterwards or the lag holds.
        return transitionedThisFrame ? previousLiveTenths : currentlyHeldTenths;
    }
}
