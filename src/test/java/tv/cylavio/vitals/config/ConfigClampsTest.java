/*
 * Checks the single-value clamps and the cross-field group checks of ConfigClamps directly,
 * without booting the game. The clamp tests compare whole result records, so the value and the
 * wasClamped flag must both match. The group tests first feed each check the shipped defaults of
 * SeasonConfig and BlizzardConfig, which must pass. They then use values one step either side of a
 * limit and read the prefix or text of the reason a failing check returns.
 */
package tv.cylavio.vitals.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import tv.cylavio.vitals.config.ConfigClamps.Kind;

/** The range clamps and group checks the config loader rests on. */
class ConfigClampsTest {

    @Test
    void clampsFlagOnlyOutOfRangeValues() {
        // DAY spans 1 to 144: 0 is raised to 1 and 145 lowered to 144, and both are flagged. The
        // bound 144 itself comes back unflagged.
        assertEquals(new ConfigClamps.ClampedInt(1, true), Kind.DAY.clamp(0));
        assertEquals(new ConfigClamps.ClampedInt(144, true), Kind.DAY.clamp(145));
        assertEquals(new ConfigClamps.ClampedInt(144, false), Kind.DAY.clamp(144));
        // A value already in range keeps its flag false, even at zero.
        assertEquals(new ConfigClamps.ClampedInt(0, false), Kind.UNITS_WATER.clamp(0));
        assertEquals(new ConfigClamps.ClampedDouble(-273.0, true), ConfigClamps.clampDouble(-300.0, -273.0, 1000.0));
        // NaN comes back with wasClamped false, so it is not reported as out of range.
        assertFalse(ConfigClamps.clampDouble(Double.NaN, -273.0, 1000.0).wasClamped());
        assertEquals(9900, ConfigClamps.clampFullSetPercent(10_000));
        // The percent clamp caps 10000 at 9900 but returns -5 as it is, so only the upper end is
        // enforced here.
        assertEquals(-5, ConfigClamps.clampFullSetPercent(-5));
    }

    @Test
    void groupChecksPassTheShippedDefaultsAndRejectWhatCannotFit() {
        SeasonConfig season = new SeasonConfig();
        BlizzardConfig blizzard = new BlizzardConfig();
        ConfigClamps.GroupCheck ok = ConfigClamps.checkYearSplit(season.season_year_length_days,
                season.season_winter_max_days, season.season_summer_max_days);
        assertTrue(ok.valid());
        // A passing check carries a null reason, so callers can log reason() only when valid() is
        // false.
        assertNull(ok.reason());
        // Winter 48 plus summer 42 is 90 days: a 92-day year passes and a 91-day year fails with a
        // reason starting "G1: ".
        assertTrue(ConfigClamps.checkYearSplit(92, 48, 42).valid());
        assertTrue(ConfigClamps.checkYearSplit(91, 48, 42).reason().startsWith("G1: "));

        assertTrue(ConfigClamps.checkWinterPlateauFit(season.season_winter_min_days, season.season_winter_leadin_max_days,
                season.season_winter_lagout_max_days, season.season_winter_plateau_max_days).valid());
        // Lead-in 6, lag-out 12 and plateau 15 add up to 33 and fit a 36-day minimum winter; a
        // plateau of 16 (total 34) does not.
        assertTrue(ConfigClamps.checkWinterPlateauFit(36, 6, 12, 15).valid());
        assertFalse(ConfigClamps.checkWinterPlateauFit(36, 6, 12, 16).valid());
        assertTrue(ConfigClamps.checkSummerPlateauFit(season.season_summer_min_days, season.season_summer_leadin_max_days,
                season.season_summer_lagout_max_days, season.season_summer_plateau_max_days).valid());
        // Summer parts of 8 + 6 + 8 = 22 overrun a 20-day minimum and fail with a "G3: " reason.
        assertTrue(ConfigClamps.checkSummerPlateauFit(20, 8, 6, 8).reason().startsWith("G3: "));

        // 144 - 48 - 42 leaves 54 days for spring and autumn; an autumn tail of 21 fits and 22
        // does not.
        assertTrue(ConfigClamps.checkAutumnTailFit(144, 48, 42, 21).valid());
        assertFalse(ConfigClamps.checkAutumnTailFit(144, 48, 42, 22).valid());
        // 90 - 48 - 42 leaves 0 days, and the reason quotes that remainder as "(0 days".
        assertTrue(ConfigClamps.checkAutumnTailFit(90, 48, 42, 1).reason().contains("(0 days"));

        assertTrue(ConfigClamps.checkBlizzardSlicing(season.season_winter_min_days, blizzard.blizzard_count_ceiling,
                blizzard.blizzard_duration_max_seconds * 20, blizzard.blizzard_min_calm_seconds * 20).valid());
        // One day holding one storm: a 20000-tick storm plus 4000 calm ticks fills exactly 24000
        // ticks and passes, while one more calm tick fails with "G5: ".
        assertTrue(ConfigClamps.checkBlizzardSlicing(1, 1, 20_000, 4_000).valid());
        assertTrue(ConfigClamps.checkBlizzardSlicing(1, 1, 20_000, 4_001).reason().startsWith("G5: "));
    }
}
