/*
 * Checks the year calendar and the day arithmetic built on it: rolled season lengths and plateaus
 * per seed and year, elapsed days to year and day of year, day of year to season, the day-length
 * curve with its segment rates, autumn loot and stack splitting, and spring breeding and crop
 * growth multipliers. All calls are static, and a seed and year fully determine a calendar, so the
 * bounds are checked across 200 rolled years.
 */
package tv.cylavio.vitals.season;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import tv.cylavio.vitals.season.SeasonTuning.Season;

/** The year split and day arithmetic that every season job reads. */
class SeasonTuningTest {

    @Test
    void everyYearSplitsIntoRuledSpansThatFillTheYear() {
        // 200 years with one seed give a broad sample of rolled lengths; each year's four spans
        // must add up to the year length.
        for (long year = 0; year < 200; year++) {
            SeasonTuning.YearCalendar cal = SeasonTuning.calendarForYear(12345L, year);
            assertEquals(SeasonTuning.YEAR_LENGTH_DAYS,
                    cal.springLengthDays + cal.summerLengthDays + cal.autumnLengthDays + cal.winterLengthDays);
            assertTrue(cal.winterLengthDays >= 36 && cal.winterLengthDays <= 48);
            assertTrue(cal.summerLengthDays >= 20 && cal.summerLengthDays <= 42);
            // Autumn takes the odd day of the remainder.
            assertTrue(cal.autumnLengthDays - cal.springLengthDays == 0 || cal.autumnLengthDays - cal.springLengthDays == 1);
            // The winter plateau sits clear of both ramps.
            assertTrue(cal.winterPlateauStartDay > cal.winterLeadInDays);
            // The plateau's last day must not pass the first day of the lag-out.
            assertTrue(cal.winterPlateauStartDay + cal.winterPlateauLengthDays - 1 <= cal.winterLengthDays - cal.winterLagOutDays);
        }
    }

    @Test
    void elapsedDaysMapToYearAndDayOfYear() {
        assertEquals(0, SeasonTuning.yearForElapsedDays(0));
        assertEquals(1, SeasonTuning.dayOfYearForElapsedDays(0));
        // A year holds 144 days: elapsed day 144 starts year 1, and elapsed day -1 is day 144 of
        // year -1, so negative days floor instead of truncating.
        assertEquals(1, SeasonTuning.yearForElapsedDays(144));
        assertEquals(-1, SeasonTuning.yearForElapsedDays(-1));
        assertEquals(144, SeasonTuning.dayOfYearForElapsedDays(-1));
    }

    @Test
    void daysResolveToSeasonsAndTomorrowRollsIntoTheNextYear() {
        // With spans 30, 30, 30 and 54, day 30 is the last spring day and day 31 is summer day 1.
        assertEquals(Season.SPRING, SeasonTuning.dayWithinSeason(30, 30, 30, 54, 30).season);
        SeasonTuning.SeasonDay summer1 = SeasonTuning.dayWithinSeason(30, 30, 30, 54, 31);
        assertEquals(Season.SUMMER, summer1.season);
        assertEquals(1, summer1.dayWithinSeason);
        // Day 150 lies past the 144-day year but is not wrapped: it counts on inside winter as day
        // 60.
        assertEquals(60, SeasonTuning.dayWithinSeason(30, 30, 30, 54, 150).dayWithinSeason);
        assertEquals(Season.SPRING, SeasonTuning.nextSeason(Season.WINTER));

        SeasonTuning.YearCalendar cal = SeasonTuning.calendarForYear(12345L, 0);
        // Tomorrow after the last winter day of year 0 is spring of year 1; after the last spring
        // day it is summer of the same year.
        SeasonTuning.TomorrowSeasonDay afterWinter = SeasonTuning.tomorrowSeasonDay(12345L, 0, Season.WINTER, cal.winterLengthDays);
        assertEquals(1L, afterWinter.year);
        assertEquals(Season.SPRING, afterWinter.day.season);
        assertEquals(Season.SUMMER, SeasonTuning.tomorrowSeasonDay(12345L, 0, Season.SPRING, cal.springLengthDays).day.season);

        // -7 / 2 = -3.5 goes to -4, toward colder; roundUpToWholeCount takes 7 / 2 up to 4 and -7
        // / 2 up to -3, a ceiling.
        assertEquals(-4, SeasonTuning.roundTowardColderOrEarlier(-7, 2));
        assertEquals(4, SeasonTuning.roundUpToWholeCount(7, 2));
        assertEquals(-3, SeasonTuning.roundUpToWholeCount(-7, 2));
    }

    @Test
    void dayLengthPeaksOnThePlateausAndSetsTheSegmentRates() {
        SeasonTuning.YearCalendar cal = SeasonTuning.calendarForYear(12345L, 1);
        int summerPlateau = SeasonTuning.seasonStartDayOfYear(cal, Season.SUMMER) + cal.summerPlateauStartDay - 1;
        int winterPlateau = SeasonTuning.seasonStartDayOfYear(cal, Season.WINTER) + cal.winterPlateauStartDay - 1;
        // Against a 20-minute cycle of 10 day and 10 night minutes, a 16-minute day runs at 10 /
        // 16 = 0.625 and the 4-minute night at 10 / 4 = 2.5.
        assertEquals(16.0, SeasonTuning.dayLengthMinutesFor(12345L, 1, summerPlateau), 1e-9);
        assertEquals(0.625f, SeasonTuning.dayRateFor(12345L, 1, summerPlateau), 1e-6);
        assertEquals(2.5f, SeasonTuning.nightRateFor(12345L, 1, summerPlateau), 1e-6);
        // On the winter plateau the day shrinks to 6 minutes.
        assertEquals(6.0, SeasonTuning.dayLengthMinutesFor(12345L, 1, winterPlateau), 1e-9);
        // Mid-spring of year 1 lies outside every ramp; its first days still carry year 0's winter.
        assertEquals(1.0f, SeasonTuning.dayRateFor(12345L, 1, 21), 1e-6);
        assertTrue(SeasonTuning.dayLengthMinutesFor(12345L, 1, 1) < 10.0);

        // The day segment spans time 1000 to 12999; -23000 taken modulo 24000 is 1000 and counts
        // as day.
        assertFalse(SeasonTuning.isDaySegment(999));
        assertTrue(SeasonTuning.isDaySegment(1000));
        assertTrue(SeasonTuning.isDaySegment(12999));
        assertFalse(SeasonTuning.isDaySegment(13000));
        assertTrue(SeasonTuning.isDaySegment(-23000));
    }

    @Test
    void autumnLootIsListedRolledAndSplitIntoStacks() {
        assertTrue(SeasonTuning.isAutumnLootTable("minecraft:blocks/pumpkin"));
        assertFalse(SeasonTuning.isAutumnLootTable("minecraft:blocks/stone"));
        // A null table id is refused, not an error.
        assertFalse(SeasonTuning.isAutumnLootTable(null));
        // The multiplier cycles with period 5: 5 gives the same as 0, and -1 the same as 4, so
        // negative arguments wrap.
        assertEquals(2, SeasonTuning.autumnLootMultiplier(0));
        assertEquals(6, SeasonTuning.autumnLootMultiplier(4));
        assertEquals(2, SeasonTuning.autumnLootMultiplier(5));
        assertEquals(6, SeasonTuning.autumnLootMultiplier(-1));
        // 130 splits into two full stacks of 64 and a remainder of 2; 128 leaves no empty tail; a
        // stack size of 0 is treated as one per stack; 0 items give an empty array.
        assertArrayEquals(new int[] {64, 64, 2}, SeasonTuning.splitIntoStacks(130, 64));
        assertArrayEquals(new int[] {64, 64}, SeasonTuning.splitIntoStacks(128, 64));
        assertArrayEquals(new int[] {1, 1, 1}, SeasonTuning.splitIntoStacks(3, 0));
        assertArrayEquals(new int[0], SeasonTuning.splitIntoStacks(0, 64));
    }

    @Test
    void springBreedingAndGrowthMultipliers() {
        // A 300 percent multiplier triples 600 to 1800, or divides 6000 down to 2000.
        assertEquals(1800, SeasonTuning.springMultipliedBreedingTicks(600, 300));
        assertEquals(2000, SeasonTuning.springDividedBreedingTicks(6000, 300));
        // Below 100 counts as 100: never slower than vanilla.
        assertEquals(6000, SeasonTuning.springDividedBreedingTicks(6000, 50));
        assertEquals(600, SeasonTuning.springMultipliedBreedingTicks(600, 50));

        // Spring multipliers vary with the two arguments; outside spring, or with no season, the
        // multiplier is 100, plain speed.
        assertEquals(300, SeasonTuning.cropGrowthMultiplierHundredths(Season.SPRING, 19, 37));
        assertEquals(400, SeasonTuning.cropGrowthMultiplierHundredths(Season.SPRING, 50, 37));
        assertEquals(200, SeasonTuning.cropGrowthMultiplierHundredths(Season.SPRING, 1, 1));
        assertEquals(100, SeasonTuning.cropGrowthMultiplierHundredths(Season.SUMMER, 5, 0));
        assertEquals(100, SeasonTuning.cropGrowthMultiplierHundredths(null, 0, 0));

        // 250 hundredths means 1.5 extra steps: one always, and the half decided by the roll,
        // where 499 falls under the cut and 500 does not. Below 100 no step is added.
        assertEquals(2, SeasonTuning.extraStepsThisTick(250, 499));
        assertEquals(1, SeasonTuning.extraStepsThisTick(250, 500));
        assertEquals(0, SeasonTuning.extraStepsThisTick(90, 0));
    }
}
