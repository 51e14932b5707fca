/*
 * Calls the pure helper rules directly with chosen inputs, with no level or game running. The
 * growth and probability rules take their multiplier in hundredths, so 100 means unchanged and 400
 * means four times.
 */
package tv.cylavio.vitals.season;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The rules the honey, crop-growth and farmland mixins hand their vanilla values to. */
class SeasonHelperRulesTest {

    @Test
    void autumnDoublesHoneyUpToTheHiveTop() {
        // Outside autumn the increase is passed on unchanged.
        assertEquals(1, AutumnHoneyFill.adjustedLevelIncrease(1, 2, SeasonTuning.Season.SUMMER));
        // In autumn an increase of 1 at level 2 is doubled to 2.
        assertEquals(2, AutumnHoneyFill.adjustedLevelIncrease(1, 2, SeasonTuning.Season.AUTUMN));
        // Doubling 2 at level 4 would overrun the top of 5, so only 1 is added.
        assertEquals(1, AutumnHoneyFill.adjustedLevelIncrease(2, 4, SeasonTuning.Season.AUTUMN));
        // A hive already at level 5 gains nothing.
        assertEquals(0, AutumnHoneyFill.adjustedLevelIncrease(1, 5, SeasonTuning.Season.AUTUMN));
    }

    @Test
    void growthBoundsScaleWithTheMultiplierAndNeverDropBelowOne() {
        assertEquals(25, SeasonTuning.dividedGrowthBound(25, 100));
        // 25 * 100 / 400 = 6.25, rounded down to 6.
        assertEquals(6, SeasonTuning.dividedGrowthBound(25, 400));
        // 1 * 100 / 10000 rounds to 0, but the result is raised to 1.
        assertEquals(1, SeasonTuning.dividedGrowthBound(1, 10_000));
        // The gate bound is multiplied instead: 5 at 300 gives 15.
        assertEquals(15, SeasonTuning.multipliedGateBound(5, 300));
        // 0.25 scaled by 2.00 gives 0.5.
        assertEquals(0.5, SeasonTuning.scaledGrowProbability(0.25, 200), 1e-9);
        // 0.6 * 4 = 2.4 is capped at a probability of 1.0.
        assertEquals(1.0, SeasonTuning.scaledGrowProbability(0.6, 400), 1e-9);
    }

    @Test
    void summerDriesFarmlandOneExtraLevelAndNeverBelowZero() {
        // In spring an unirrigated random tick leaves moisture 4 as it is.
        assertEquals(4, SeasonTuning.farmlandMoistureAfterUnirrigatedRandomTick(4, SeasonTuning.Season.SPRING));
        assertEquals(3, SeasonTuning.farmlandMoistureAfterUnirrigatedRandomTick(4, SeasonTuning.Season.SUMMER));
        // Summer's extra drying stops at zero instead of going negative.
        assertEquals(0, SeasonTuning.farmlandMoistureAfterUnirrigatedRandomTick(0, SeasonTuning.Season.SUMMER));
    }
}
