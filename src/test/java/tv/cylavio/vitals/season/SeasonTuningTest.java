package tv.cylavio.vitals.season;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The year split and day arithmetic that every season job reads. */
class SeasonTuningTest {

    @Test
    void everyYearSplitsIntoRuledSpansThatFillTheYear() {
        for (long year = 0; year < 200; year++) {
            SeasonTuning.YearCalendar cal = SeasonTuning.calendarForYear(12345L, year);
            assertEquals(SeasonTuning.YEAR_LENGTH_DAYS,
                    cal.springLengthDays + cal.summerLengthDays + cal.autumnLengthDays + cal.winterLengthDays);
            assertTrue(cal.winterLengthDays >= 36 && cal.winterLengthDays <= 48);
            assertTrue(cal.summerLengthDays >= 20 && cal.summerLengthDays <= 42);
            // Autumn takes the odd day of the remainder.
            assertTrue(cal.autumnLengthDays - cal.springLengthDays == 0 || cal.autumnLengthDays - cal.springLengthDays == 1);
        }
    }

    @Test
    void elapsedDaysMapToYearAndDayOfYear() {
        assertEquals(0, SeasonTuning.yearForElapsedDays(0));
        assertEquals(1, SeasonTuning.dayOfYearForElapsedDays(0));
        assertEquals(1, SeasonTuning.yearForElapsedDays(144));
        assertEquals(-1, SeasonTuning.yearForElapsedDays(-1));
        assertEquals(144, SeasonTuning.dayOfYearForElapsedDays(-1));
    }
}
