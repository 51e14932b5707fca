/*
 * Checks the pure season rules with one fixed seed: the temperature pulse and yearly offset curve,
 * blizzard phases and slice scheduling, snow pile growth and melt with extra freeze tries, dry-gap
 * scaling, and announcement picks. Every call is a static tuning method, so no game is started and
 * each expectation follows from the seed and the arguments alone. The schedule test ties several
 * helpers together: slice boundaries bound each jittered start, the fitted storm must end before
 * the next boundary, and the due-slice search reads those same starts.
 */
package tv.cylavio.vitals.season;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import tv.cylavio.vitals.block.HearthLightTuning;

/** The rules under the season jobs: the temperature curve, blizzards, the snow blanket, rain and announcements. */
class SeasonRulesTest {
    /**
     * Every calendar, storm roll and announcement pick here derives from this seed, so values tied
     * to rolled days, such as day 21 of year 1 lying outside every ramp, hold for this seed only.
     */
    private static final long SEED = 12345L;

    @Test
    void pulsesRampHoldAndCarryIntoTheNextYear() {
        // Rise from day 10, plateau 14..20, fall to day 26.
        int[] days = {10, 11, 13, 14, 20, 23, 25, 26};
        // The rise spans 4 days to -240, so -60 per day: day 11 gives -60 and day 13 gives -180.
        // The fall spans 6 days, so day 23 with 3 days left gives -120 and day 25 with 1 left
        // gives -40. Both ends, day 10 and day 26, read zero.
        int[] tenths = {0, -60, -180, -240, -240, -120, -40, 0};
        for (int i = 0; i < days.length; i++) {
            // The day goes into the message so a failing entry names itself.
            assertEquals(tenths[i], SeasonCurve.pulseTenths(days[i], 10, 14, 20, 26, -240), "day " + days[i]);
        }
        // Ramps round toward colder.
        assertEquals(-34, SeasonCurve.pulseTenths(1, 0, 3, 3, 6, -100));
        // One third of 100 is 33.3: the cold pulse goes down to -34 and the warm one down to 33,
        // so both floor.
        assertEquals(33, SeasonCurve.pulseTenths(1, 0, 3, 3, 6, 100));

        SeasonTuning.YearCalendar cal = SeasonTuning.calendarForYear(SEED, 1);
        // Day numbers within a season start at 1, hence the -1 when turning a summer day into a
        // day of the year.
        int summerPlateau = SeasonTuning.seasonStartDayOfYear(cal, SeasonTuning.Season.SUMMER) + cal.summerPlateauStartDay - 1;
        // On the plateau the offset is exactly the summer peak, with no ramp share.
        assertEquals(SeasonCurve.SUMMER_PEAK_TENTHS, SeasonCurve.seasonOffsetTenths(SEED, 1, summerPlateau));
        assertTrue(SeasonCurve.seasonOffsetTenths(SEED, 1, 1) < 0); // year 0's winter lag-out
        // For this seed, day 21 of year 1 falls after winter's lag-out and before the summer ramp,
        // so the offset is zero.
        assertEquals(0, SeasonCurve.seasonOffsetTenths(SEED, 1, 21));
    }

    @Test
    void blizzardPhasesWeatherAndDurations() {
        // With a warning of 1200 and full force of 100: before 0 nothing, 0 to 1199 warning, 1200
        // to 1299 full force, and 1300 is past the end.
        assertEquals(BlizzardTuning.PHASE_NONE, BlizzardTuning.phaseCode(-1, 1200, 100));
        assertEquals(BlizzardTuning.PHASE_WARNING, BlizzardTuning.phaseCode(1199, 1200, 100));
        assertEquals(BlizzardTuning.PHASE_FULL_FORCE, BlizzardTuning.phaseCode(1200, 1200, 100));
        assertEquals(BlizzardTuning.PHASE_NONE, BlizzardTuning.phaseCode(1300, 1200, 100));
        // The fraction counts the warning as 0..1 and full force as 1..2: 600 of 1200 is 0.5, and
        // 50 of 100 past the warning gives 1.5.
        assertEquals(0.5f, BlizzardTuning.payloadPhaseFraction(600, 1200, 100));
        assertEquals(1.5f, BlizzardTuning.payloadPhaseFraction(1250, 1200, 100));
        // 1200 + 100 - 1250 leaves 50; past the end the count stays at 0 instead of going
        // negative.
        assertEquals(50L, BlizzardTuning.remainingFullForceTicks(1250, 1200, 100));
        assertEquals(0L, BlizzardTuning.remainingFullForceTicks(1400, 1200, 100));
        // 49 ticks of weather left against the wanted 50 calls for a top-up.
        assertTrue(BlizzardTuning.weatherNeedsTopUp(49, 50));
        // With 0 the decision is none; with 5 the storm overrides clear weather unless the flag is
        // set, and then it cedes.
        assertEquals(BlizzardTuning.CLEAR_NONE, BlizzardTuning.clearWeatherDecision(0, false));
        assertEquals(BlizzardTuning.CLEAR_OVERRIDE, BlizzardTuning.clearWeatherDecision(5, false));
        assertEquals(BlizzardTuning.CLEAR_CEDE, BlizzardTuning.clearWeatherDecision(5, true));
        // Only full force adds cold, 50 whole degrees; the warning adds none.
        assertEquals(-50, BlizzardTuning.extraColdWholeC(BlizzardTuning.PHASE_FULL_FORCE));
        assertEquals(0, BlizzardTuning.extraColdWholeC(BlizzardTuning.PHASE_WARNING));

        // Fitted into the slice: calm first given up, never below one tick.
        assertEquals(50000, BlizzardTuning.fitDurationTicks(80000, 1200, 50000, 6000));
        // 80000 - 1200 warning - 6000 calm leaves 72800 for a rolled 90000.
        assertEquals(72800, BlizzardTuning.fitDurationTicks(80000, 1200, 90000, 6000));
        // 5000 cannot hold both warning and calm: the calm is dropped, and 5000 - 1200 gives 3800.
        assertEquals(3800, BlizzardTuning.fitDurationTicks(5000, 1200, 9000, 6000));
        // A slice shorter than the warning leaves negative room, which is raised to one tick.
        assertEquals(1, BlizzardTuning.fitDurationTicks(1000, 1200, 9000, 6000));
        // Ten days of 24000 sky ticks make 240000; boundary 2 of 3 slices sits at two thirds,
        // 160000, and boundary 3 is the end of winter.
        assertEquals(160000L, BlizzardTuning.sliceBoundarySkyTick(10, 3, 2));
        assertEquals(240000L, BlizzardTuning.sliceBoundarySkyTick(10, 3, 3));
    }

    @Test
    void blizzardScheduleScalesWithWinterAndFiresTheLatestDueSlice() {
        // Twenty years cover several rolls of the base count.
        for (long year = 0; year < 20; year++) {
            int base = BlizzardTuning.rollBaseStormCount(SEED, year);
            // A 36-day winter gets exactly the base count, 72 days doubles it up to a ceiling of
            // 12, and a one-day winter still gets one storm.
            assertEquals(base, BlizzardTuning.stormCountForWinter(SEED, year, 36));
            assertEquals(Math.min(12, 2 * base), BlizzardTuning.stormCountForWinter(SEED, year, 72));
            assertEquals(1, BlizzardTuning.stormCountForWinter(SEED, year, 1));
        }
        int days = 36, storms = 7;
        for (int k = 0; k < storms; k++) {
            // Each fitted duration uses that slice's width and that storm's rolled length, the
            // same inputs the jittered start is checked against.
            int fitted = BlizzardTuning.fitDurationTicks(BlizzardTuning.sliceBoundarySkyTick(days, storms, k + 1)
                    - BlizzardTuning.sliceBoundarySkyTick(days, storms, k), 1200, BlizzardTuning.rolledDurationTicks(SEED, 0, k), 6000);
            // The start must lie at or after the slice's lower boundary, and warning, storm and
            // calm together must end at or before the next boundary.
            long start = BlizzardTuning.jitteredSliceStartSkyTick(SEED, 0, days, storms, k, 1200, 6000);
            assertTrue(start >= BlizzardTuning.sliceBoundarySkyTick(days, storms, k));
            assertTrue(start + 1200 + fitted + 6000 <= BlizzardTuning.sliceBoundarySkyTick(days, storms, k + 1));
        }
        long start0 = BlizzardTuning.jitteredSliceStartSkyTick(SEED, 0, days, storms, 0, 1200, 6000);
        long start2 = BlizzardTuning.jitteredSliceStartSkyTick(SEED, 0, days, storms, 2, 1200, 6000);
        // One tick before the first start nothing is due yet, which is reported as -1.
        assertEquals(-1, BlizzardTuning.findDueSliceIndex(SEED, 0, days, storms, -1, start0 - 1, 1200, 6000));
        assertEquals(0, BlizzardTuning.findDueSliceIndex(SEED, 0, days, storms, -1, start0, 1200, 6000));
        // At the third start the search returns 2, the latest due slice, not slices 0 and 1 that
        // have also passed.
        assertEquals(2, BlizzardTuning.findDueSliceIndex(SEED, 0, days, storms, -1, start2, 1200, 6000));
        // With slice 2 already recorded as fired, nothing later is due at that tick, so the result
        // is -1.
        assertEquals(-1, BlizzardTuning.findDueSliceIndex(SEED, 0, days, storms, 2, start2, 1200, 6000));
    }

    @Test
    void snowPilesGrowAndMeltInEighthsAndIceFreezesByTheDaysMultiplier() {
        // 2 layers grown by one gives 3, within the 8-layer cap.
        assertEquals(new WinterSnowTuning.GrowthResult(3, 0), WinterSnowTuning.growthResult(2, 7, 1, 8));
        assertEquals(new WinterSnowTuning.GrowthResult(8, 0), WinterSnowTuning.growthResult(7, 3, 8, 8));
        assertEquals(new WinterSnowTuning.MeltResult(0, 3), WinterSnowTuning.meltResult(1, 3, 8));
        assertEquals(new WinterSnowTuning.MeltResult(0, 0), WinterSnowTuning.meltResult(0, 2, 8));
        WinterSnowTuning.GrowthResult pile = new WinterSnowTuning.GrowthResult(2, 5);
        // With pile (2, 5), cell 1 is full at 8 layers, cell 2 holds 5 and cell 3 above it is
        // empty.
        assertEquals(8, WinterSnowTuning.cellLayersAfterGrowth(1, pile));
        assertEquals(5, WinterSnowTuning.cellLayersAfterGrowth(2, pile));
        assertEquals(0, WinterSnowTuning.cellLayersAfterGrowth(3, pile));
        assertEquals(3, WinterSnowTuning.cellLayersAfterMelt(0, new WinterSnowTuning.MeltResult(0, 3)));

        // Multipliers 10..20: 10 gives a 9/16 try, 20 one try and a 3/16 one.
        assertEquals(0, WinterSnowTuning.extraFreezeTriesPerChunkTick(10));
        assertEquals(9, WinterSnowTuning.extraFreezeTryRemainderOutOf16(10));
        // 20 gives 19 sixteenths, split into one whole try and a remainder of 3.
        assertEquals(1, WinterSnowTuning.extraFreezeTriesPerChunkTick(20));
        assertEquals(3, WinterSnowTuning.extraFreezeTryRemainderOutOf16(20));
        for (int day = 1; day <= 48; day++) {
            // Each day of a 48-day winter must roll a multiplier inside 10..20, the range the try
            // split above is checked at.
            int m = SeasonTuning.winterFreezeMultiplierForDay(SEED, 0, day);
            assertTrue(m >= 10 && m <= 20);
        }
        // A negative first argument still gets a phase in 0..399.
        int phase = WinterSnowTuning.phaseFor(-3, 7, 400);
        assertTrue(phase >= 0 && phase < 400);
        // A last run exactly one period back is due again.
        assertTrue(WinterSnowTuning.isDue(phase - 400, phase, 400));
        assertEquals(14, WinterSnowTuning.groupSampleColumnOffset(3));

        // Hot biomes such as desert and bamboo jungle lie outside storm and snow reach; plains
        // lies inside.
        assertFalse(WinterBiomes.stormAndSnowReach("minecraft:desert"));
        assertFalse(WinterBiomes.stormAndSnowReach("minecraft:bamboo_jungle"));
        assertTrue(WinterBiomes.stormAndSnowReach("minecraft:plains"));

        // A lit hearth keeps only the melts vanilla's light would cause.
        assertTrue(HearthLightTuning.iceMeltsByVanillaLight(11, 1));
        // At the second argument 1, light 11 melts ice and 10 does not; the melt is kept only when
        // the first flag of suppressMelt is false.
        assertFalse(HearthLightTuning.iceMeltsByVanillaLight(10, 1));
        assertTrue(HearthLightTuning.suppressMelt(true, true));
        assertFalse(HearthLightTuning.suppressMelt(false, true));
    }

    @Test
    void dryGapsScaleOnlyInSpringAndSummer() {
        // Season index 0 halves the gap, 1 doubles it, and 2 keeps it unchanged.
        assertEquals(150, SeasonalWeather.scaledDryGapTicks(300, 0));
        assertEquals(600, SeasonalWeather.scaledDryGapTicks(300, 1));
        assertEquals(300, SeasonalWeather.scaledDryGapTicks(300, 2));
        assertEquals(300, SeasonalWeather.scaledDryGapTicks(300, 4)); // no season
        // A one-tick gap halved stays at one instead of rounding to zero; a zero gap stays zero.
        assertEquals(1, SeasonalWeather.scaledDryGapTicks(1, 0));
        assertEquals(0, SeasonalWeather.scaledDryGapTicks(0, 0));
    }

    @Test
    void announcementLinesAlternateByYearAndAutumnCountsFullBucketDays() {
        for (SeasonTuning.Season season : SeasonTuning.Season.values()) {
            for (int occasion = 0; occasion < 2; occasion++) {
                // Year 4 is even and draws from sets 0..2; year -3 is odd and draws from 3..5, so
                // the parity also holds for negative years.
                int even = AnnouncementTuning.pickSetIndex(SEED, 4, season, occasion);
                int odd = AnnouncementTuning.pickSetIndex(SEED, -3, season, occasion);
                assertTrue(even >= 0 && even <= 2 && odd >= 3 && odd <= 5);
            }
        }
        // 30 autumn days give 12 full-bucket days; 10 and 0 days give none.
        assertEquals(12, AnnouncementTuning.autumnFullBucketDays(30));
        assertEquals(0, AnnouncementTuning.autumnFullBucketDays(10));
        assertEquals(0, AnnouncementTuning.autumnFullBucketDays(0));
    }
}
