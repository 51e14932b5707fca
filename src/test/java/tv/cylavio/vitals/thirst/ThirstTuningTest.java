/*
 * Checks the pure rules of ThirstTuning and VignetteBorder directly, with no game booted: drain
 * weights and points, penalty bands, food deltas, use completion, gulp counts, canteen buff signs,
 * and the blur, blackout and vignette edges of the HUD. Most assertions pin values on both sides
 * of a boundary rather than the numbers in between, so a shifted threshold fails a test.
 */
package tv.cylavio.vitals.thirst;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import tv.cylavio.vitals.temperature.TemperatureTuning;

/** The thirst rules the drain, food, drinking and vignette jobs rest on. */
class ThirstTuningTest {

    @Test
    void drainNeedsActivityAndHeatSpeedsIt() {
        // With no activity the drain weight is 0, which is why idle ticks cost nothing.
        assertEquals(0, ThirstTuning.drainWeightFor(false, false));
        int sprint = ThirstTuning.drainWeightFor(true, false);
        assertTrue(ThirstTuning.drainPointsFor(sprint, 0) > 0);
        // Heat stage 4 drains more points for the same weight than stage 0.
        assertTrue(ThirstTuning.drainPointsFor(sprint, 4) > ThirstTuning.drainPointsFor(sprint, 0));
        assertTrue(ThirstTuning.drainWeightFor(true, true) > sprint);
        assertTrue(ThirstTuning.isDamageTick(120));
        assertFalse(ThirstTuning.isDamageTick(121));
    }

    @Test
    void penaltyBandsStackAndFovUndoesThem() {
        // The parched band starts at 6, and the weakened band starts at 4 and stacks with parched.
        assertFalse(ThirstTuning.appliesParchedPenalty(7));
        assertTrue(ThirstTuning.appliesParchedPenalty(6));
        assertFalse(ThirstTuning.appliesWeakenedPenalty(5));
        assertTrue(ThirstTuning.appliesWeakenedPenalty(4) && ThirstTuning.appliesParchedPenalty(4));
        // Above the bands the walk multiplier is 0, meaning no change.
        assertEquals(0.0, ThirstTuning.walkMultiplierFor(7));
        double p = ThirstTuning.walkMultiplierFor(6);
        double w = ThirstTuning.walkMultiplierFor(4);
        assertTrue(p < 0 && w < 0 && ThirstTuning.miningMultiplierFor(4) < 0);
        // Divides out both multiplicative walk penalties to recover the base 0.1 to within 1e-12;
        // with both at 0.0 the speed comes back unchanged.
        assertEquals(0.1, ThirstTuning.speedWithoutOurWalkPenalty(0.1 * (1 + p) * (1 + w), p, w), 1e-12);
        assertEquals(0.1, ThirstTuning.speedWithoutOurWalkPenalty(0.1, 0.0, 0.0));
    }

    @Test
    void foodCostsCeilHalfNutritionAndJuicyGivesOne() {
        // Dry food costs half its nutrition rounded up: 5 gives 2.5, so 3; 8 gives 4; 0 costs
        // nothing.
        assertEquals(-3, ThirstTuning.foodThirstDelta(5, false));
        assertEquals(-4, ThirstTuning.foodThirstDelta(8, false));
        assertEquals(0, ThirstTuning.foodThirstDelta(0, false));
        // Juicy food gives +1 whatever its nutrition.
        assertEquals(1, ThirstTuning.foodThirstDelta(4, true));
        assertTrue(ThirstTuning.isJuicyFoodId("minecraft:melon_slice"));
        assertFalse(ThirstTuning.isJuicyFoodId("minecraft:bread"));
    }

    @Test
    void useCompletesOnlyWhenTheLastSeenTickIsOneBeforeTheEnd() {
        // A 32-tick use has completed only if tick 31 was the last one seen; tick 30 means it
        // stopped early.
        assertTrue(ThirstTuning.didUseComplete(31, 32));
        assertFalse(ThirstTuning.didUseComplete(30, 32));
    }

    @Test
    void gulpsAndCanteens() {
        // Drinking is refused only at full thirst, 20.
        assertFalse(ThirstTuning.canDrink(20));
        assertTrue(ThirstTuning.canDrink(19));
        // 18 + 4 is capped at 20.
        assertEquals(20, ThirstTuning.afterGulp(18, 4));
        assertEquals(3, ThirstTuning.gulpsAfterOneGulp(4));
        assertTrue(ThirstTuning.pouchIsSpent(ThirstTuning.gulpsAfterOneGulp(1)));
        // A cup of 2 gulps is spent after two gulps, and a larger count is clamped down to 2.
        assertTrue(ThirstTuning.cupIsSpent(ThirstTuning.cupGulpsAfterOneGulp(ThirstTuning.cupGulpsAfterOneGulp(2))));
        assertEquals(2, ThirstTuning.clampCupGulps(4));
        // A canteen emptied by its last gulp no longer keeps its water temperature.
        assertFalse(ThirstTuning.canteenKeepsWaterTemperature(ThirstTuning.canteenGulpsAfterOneGulp(1)));
        assertEquals(TemperatureTuning.GULP_SIGN_HOT, ThirstTuning.canteenBuffSign("hot", 1));
        assertEquals(TemperatureTuning.GULP_SIGN_COLD, ThirstTuning.canteenBuffSign("cold", 2));
        // "hot" gives a sign with 1 but 0 with 2, while "cold" gives a sign with 2.
        assertEquals(0, ThirstTuning.canteenBuffSign("hot", 2));
        // A full 4-of-4 gulp bar is 13 wide; an empty one is 0.
        assertEquals(13, ThirstTuning.gulpsBarWidth(4, 4));
        assertEquals(0, ThirstTuning.gulpsBarWidth(0, 2));
    }

    @Test
    void hudEffectsEdges() {
        // Blur switches on at 8 and off at 9 with the other arguments held at 0, 0, 255.
        assertTrue(ThirstTuning.isBlurring(ThirstTuning.blurRadiusFor(8, 0, 0, 255)));
        assertFalse(ThirstTuning.isBlurring(ThirstTuning.blurRadiusFor(9, 0, 0, 255)));
        assertEquals(0, ThirstTuning.blackoutAlpha(0));
        // The blackout alpha is clamped at 255 for very large input.
        assertEquals(255, ThirstTuning.blackoutAlpha(100000));
        // For either first argument, the second argument flips the result.
        assertTrue(ThirstTuning.blackoutDrawsHere(true, true) != ThirstTuning.blackoutDrawsHere(true, false));
        assertTrue(ThirstTuning.blackoutDrawsHere(false, false) != ThirstTuning.blackoutDrawsHere(false, true));
        for (int units : new int[] {0, 18, 20}) {
            // No vignette at full, at 18, or at 0.
            assertEquals(0.0F, VignetteBorder.lookFor(units, 7).strength());
        }
        assertTrue(VignetteBorder.lookFor(17, 7).strength() > 0.0F);
        // Lower thirst draws more layers: 1 unit gives more than 12.
        assertTrue(VignetteBorder.lookFor(1, 7).layers() > VignetteBorder.lookFor(12, 7).layers());
    }
}
