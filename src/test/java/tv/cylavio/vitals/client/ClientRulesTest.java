/*
 * Checks the pure tuning functions that the client features in ClientJobsTest draw from, calling
 * them directly with chosen inputs and no game session. The cases sit on the boundaries of each
 * rule. These include stage edges, the clamps on mercury height and nixie digits, and the ends of
 * the fog window. They also cover the last step of a music fade and three screen heights for the
 * calendar layout. The nixies helper collects the four tube glyphs for one whole-degree reading,
 * tubes 0 to 3 in order.
 */
package tv.cylavio.vitals.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import tv.cylavio.vitals.season.AutumnFogCurve;
import tv.cylavio.vitals.season.BlizzardWarningTuning;
import tv.cylavio.vitals.season.CalendarScreenLayout;
import tv.cylavio.vitals.temperature.TemperatureTuning;
import tv.cylavio.vitals.temperature.ThermometerHudTuning;

/** The rules the client jobs draw from: the thermometer, the temperature overlays, autumn fog, blizzard music, the calendar book. */
class ClientRulesTest {

    private static List<Integer> nixies(int wholeDegrees) {
        return IntStream.range(0, 4).mapToObj(tube -> ThermometerHudTuning.nixieGlyphAt(wholeDegrees, tube)).toList();
    }

    @Test
    void thermometerMercuryNixiesVialsAndBurst() {
        // At 0 degrees the mercury fills 39 of 51 pixels, and readings far below or above clamp at
        // 0 and 51.
        assertEquals(39, ThermometerHudTuning.mercuryFillHeightPx(0));
        assertEquals(0, ThermometerHudTuning.mercuryFillHeightPx(-2000));
        assertEquals(51, ThermometerHudTuning.mercuryFillHeightPx(9999));
        // Halves round away from zero, so 25 tenths gives 3 and -25 gives -3, while 24 and -24
        // give 2 and -2.
        assertEquals(List.of(3, 2, -3, -2), List.of(ThermometerHudTuning.roundTenthsToWholeDegrees(25), ThermometerHudTuning.roundTenthsToWholeDegrees(24),
                ThermometerHudTuning.roundTenthsToWholeDegrees(-25), ThermometerHudTuning.roundTenthsToWholeDegrees(-24)));
        // Glyph -1 is the minus sign and -2 a blank tube, matching how ClientJobsTest draws -30.
        // Zero lights only the last tube, and -1234 clamps to minus 999.
        assertEquals(List.of(-1, -2, 4, 2), nixies(-42));
        assertEquals(List.of(-2, -2, -2, 0), nixies(0));
        assertEquals(List.of(-1, 9, 9, 9), nixies(-1234));
        // A tube index past 3 comes back blank.
        assertEquals(-2, ThermometerHudTuning.nixieGlyphAt(5, 4));
        // Tube 0 sits 18 pixels in and tube 3 sits at 45, and a negative index gets tube 0's
        // offset.
        assertEquals(List.of(18, 45, 18), List.of(ThermometerHudTuning.nixieTubeOffsetXPx(0), ThermometerHudTuning.nixieTubeOffsetXPx(3),
                ThermometerHudTuning.nixieTubeOffsetXPx(-1)));
        // A negative first argument, or a second argument of 1, gives frame 0.
        assertEquals(List.of(1, 0, 0), List.of(ThermometerHudTuning.burstFrame(70, 16), ThermometerHudTuning.burstFrame(-5, 16),
                ThermometerHudTuning.burstFrame(70, 1)));
        // 21 against 42 gives 0.5, 8 against 9 gives 8/9, and a first argument of 0 keeps the full
        // scale of 1.
        assertEquals(0.5F, ThermometerHudTuning.engravedTextScale(42, 9, 21, 8));
        assertEquals(8F / 9F, ThermometerHudTuning.engravedTextScale(10, 9, 21, 8));
        assertEquals(1F, ThermometerHudTuning.engravedTextScale(0, 9, 21, 8));
        // The cold vial is bright up to 50 and the hot vial from 400, with both bounds inclusive.
        assertTrue(ThermometerHudTuning.isColdVialBright(50) && !ThermometerHudTuning.isColdVialBright(51));
        assertTrue(ThermometerHudTuning.isHotVialBright(400) && !ThermometerHudTuning.isHotVialBright(399));
        // The dim brightness scales each channel to about 0.55 (0xA3 becomes 0x5A) and sets the
        // alpha to 0xFF. A factor of 2 leaves the channels 0xA3E7FF as they are but still replaces
        // the 0x12 alpha.
        assertEquals(0xFF5A7F8C, ThermometerHudTuning.vialTint(0xA3E7FF, ThermometerHudTuning.vialBrightness(false)));
        assertEquals(0xFFA3E7FF, ThermometerHudTuning.vialTint(0x12A3E7FF, 2F));
    }

    @Test
    void overlayAlphasParticleCadencesAndTheColdFovUndoFollowTheStage() {
        // The edge alpha climbs by 15 per cold stage, from 45 at -1 to 90 at -4; the wash starts
        // only at -3, and the haze starts only at 2.
        assertEquals(List.of(90, 75, 60, 45, 0, 0), IntStream.of(-4, -3, -2, -1, 0, 2).mapToObj(TemperatureTuning::edgeAlphaFor).toList());
        assertEquals(List.of(140, 70, 0), IntStream.of(-4, -3, -2).mapToObj(TemperatureTuning::washAlphaFor).toList());
        assertEquals(List.of(0, 45, 100, 100, 0), IntStream.of(1, 2, 3, 4, -3).mapToObj(TemperatureTuning::heatHazeAlphaFor).toList());
        // Vanilla's frost takes the last cold stage; the temperature overlays take the thirst vignette's place.
        assertTrue(TemperatureTuning.vanillaFrostOwnsScreen(-4) && !TemperatureTuning.vanillaFrostOwnsScreen(-3));
        assertTrue(TemperatureTuning.coldEdgeSuppressesThirstVignette(-1) && !TemperatureTuning.coldEdgeSuppressesThirstVignette(0));
        assertTrue(TemperatureTuning.heatHazeSuppressesThirstVignette(2) && !TemperatureTuning.heatHazeSuppressesThirstVignette(1));
        // Shaking starts at stage -2 with amplitude 1 and reaches 3 at -4, while a hot stage gives
        // none.
        assertEquals(List.of(0, 1, 3, 0), IntStream.of(-1, -2, -4, 3).mapToObj(TemperatureTuning::shakeAmplitudeFor).toList());
        // The second argument picks the emitting tick: at stage -1, 40 emits and 20 does not, at
        // -4 a value of 10 emits, and stage 0 with 0 does not.
        assertTrue(TemperatureTuning.breathFogShouldEmitThisTick(-1, 40) && !TemperatureTuning.breathFogShouldEmitThisTick(-1, 20));
        assertTrue(TemperatureTuning.breathFogShouldEmitThisTick(-4, 10) && !TemperatureTuning.breathFogShouldEmitThisTick(0, 0));
        assertTrue(TemperatureTuning.sweatShouldEmitThisTick(2, 30) && !TemperatureTuning.sweatShouldEmitThisTick(2, 20));
        assertFalse(TemperatureTuning.sweatShouldEmitThisTick(-1, 0));
        // 0.06 / (1 - 0.4) = 0.1 restores the speed from before a -0.4 penalty, while at -1.0 the
        // 0.1 comes back unchanged.
        assertEquals(0.1, TemperatureTuning.speedWithoutOurColdPenalty(0.06, -0.4), 1e-12);
        assertEquals(0.1, TemperatureTuning.speedWithoutOurColdPenalty(0.1, -1.0));
    }

    @Test
    void autumnFogRampsHoldsAndFadesOverTheDayAndPullsTheFogIn() {
        // This is the start of day five, so each offset below reads as a time of day.
        long day = 24000L * 5;
        float[] strengths = new float[7];
        long[] times = {22000, 22500, 23000, 2000, 4000, 6000, 12000};
        for (int i = 0; i < times.length; i++) strengths[i] = AutumnFogCurve.fogAsRainStrength(day + times[i], true);
        // The fog ramps up from 22000 to 23000, holds through 2000, is halfway down at 4000 and is
        // gone from 6000.
        assertEquals("[0.0, 0.5, 1.0, 1.0, 0.5, 0.0, 0.0]", java.util.Arrays.toString(strengths));
        // A negative time of -1000 still reads full strength, the same as 23000 in the hold.
        assertEquals(1.0F, AutumnFogCurve.fogAsRainStrength(-1000, true));
        assertEquals(0.0F, AutumnFogCurve.fogAsRainStrength(day + 1000, false));
        // The window runs from 22000 across midnight up to, but not including, 6000.
        assertTrue(AutumnFogCurve.isInWindow(22000) && AutumnFogCurve.isInWindow(5999));
        assertFalse(AutumnFogCurve.isInWindow(21999) || AutumnFogCurve.isInWindow(6000));
        assertTrue(AutumnFogCurve.isPastRampStart(day + 22000) && !AutumnFogCurve.isPastRampStart(day + 1000));
        assertEquals(20F, AutumnFogCurve.rainFogStart(100F, 0.5F));
        // At full strength, a far end of 192 comes in to 96 and 50 is left as it is; at half
        // strength, 400 comes in to 272.
        assertEquals(List.of(96F, 50F, 272F), List.of(AutumnFogCurve.rainFogEnd(192F, 1F), AutumnFogCurve.rainFogEnd(50F, 1F),
                AutumnFogCurve.rainFogEnd(400F, 0.5F)));
    }

    @Test
    void blizzardWarningsAndMusicFades() {
        // A warning needs false then true in the first two arguments, plus a third argument of 600
        // or more, or -1.
        assertTrue(BlizzardWarningTuning.shouldWarn(false, true, 600) && BlizzardWarningTuning.shouldWarn(false, true, -1));
        assertFalse(BlizzardWarningTuning.shouldWarn(false, true, 599) || BlizzardWarningTuning.shouldWarn(true, true, 9999)
                || BlizzardWarningTuning.shouldWarn(false, false, 9999));
        assertEquals(BlizzardWarningTuning.SUBTITLE_NIGHT_KEY, BlizzardWarningTuning.subtitleKey(true));
        assertEquals(BlizzardWarningTuning.SUBTITLE_DAY_KEY, BlizzardWarningTuning.subtitleKey(false));
        assertTrue(BlizzardWarningTuning.blizzardMusicWanted(1.0F) && !BlizzardWarningTuning.blizzardMusicWanted(0.99F));
        // 40 steps in from silence; 600 steps out from full, the last one snapping to silence.
        float volume = 0F;
        // Forty steps in reach 1 within float error, and a further step in stays at 1.
        for (int i = 0; i < 40; i++) volume = BlizzardWarningTuning.musicVolumeStep(volume, true);
        assertEquals(1F, volume, 1e-5F);
        assertEquals(1F, BlizzardWarningTuning.musicVolumeStep(1F, true));
        int steps = 0;
        for (volume = 1F; volume > 0F; steps++) volume = BlizzardWarningTuning.musicVolumeStep(volume, false);
        assertEquals(BlizzardWarningTuning.MUSIC_FADE_OUT_TICKS, steps);
        // A fade-out step from 0.001 goes straight to 0.
        assertEquals(0F, BlizzardWarningTuning.musicVolumeStep(0.001F, false));
    }

    @Test
    void calendarBookSitsBetweenTheYearBarAndTheDoneButton() {
        // On a 240-high screen, the Done button's top sits 24 pixels above the bottom.
        assertEquals(216, CalendarScreenLayout.doneTop(240));
        // Centred on a tall screen, pushed up clear of Done on a middling one, never above vanilla's top on a short one.
        assertEquals(147, CalendarScreenLayout.bookTop(480));
        assertEquals(22, CalendarScreenLayout.bookTop(240));
        assertEquals(CalendarScreenLayout.VANILLA_BOOK_TOP, CalendarScreenLayout.bookTop(200));
    }
}
