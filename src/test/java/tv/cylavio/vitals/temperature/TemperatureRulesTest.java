/*
 * Checks the pure temperature rules through static calls: the air pipeline from biome through
 * night, weather, season, depth and nearby sources, source falloff and caps, felt and body drift
 * with protection and buffs, stages and damage, lining capacity with its smithing and grinding
 * decisions, and the room flood fill with its protection share. Protection is counted in
 * hundredths of a percent, so 10000 is full and 9900 is the 99 % cap; the air helper returns whole
 * degrees. The flood-fill test drives RoomFill with a categorizer lambda that describes a wooden
 * cube.
 */
package tv.cylavio.vitals.temperature;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static tv.cylavio.vitals.temperature.TemperatureTuning.*;

import org.junit.jupiter.api.Test;

import tv.cylavio.vitals.block.HearthReportTuning;
import tv.cylavio.vitals.season.SeasonTuning;

/** The pure temperature rules the simulation, lining and hearth jobs rest on. */
class TemperatureRulesTest {

    /** Air in an overworld biome, dry unless thundering, out of water and powder snow. */
    private static int air(String biome, boolean night, boolean thunder, int y, boolean sky,
                           int sources, int seasonTenths, int depth) {
        // Rain is passed equal to thunder, so every thunder case here also rains; the other flags
        // stay at the doc comment's defaults.
        return pipeline(biome, night, thunder, thunder, false, y, sky, true, false, false, sources, seasonTenths, 0, depth);
    }

    @Test
    void samplerPipelineStacksBiomeNightWeatherSeasonDepthAndSources() {
        // Desert reads 45 by day and 8 at night, a 37-degree night drop.
        assertEquals(45, air("minecraft:desert", false, false, 64, true, 0, 0, 0));
        assertEquals(8, air("minecraft:desert", true, false, 64, true, 0, 0, 0));
        assertEquals(13, air("minecraft:plains", false, true, 64, true, 0, 0, 0));    // thunder with rain: -15, not -25
        assertEquals(16, air("minecraft:unknown", true, false, 64, true, 0, 0, 0));   // unknown: temperate
        // Night starts at time 13000, and -1000 wraps into night.
        assertTrue(isNight(13000) && !isNight(12999) && isNight(-1000));
        // The season swings continental biomes twice, oceans 0.3 times; it fades from 3 to 10 below the surface.
        assertEquals(32, air("minecraft:taiga", false, false, 64, true, 0, 100, 0));
        assertEquals(18, air("minecraft:ocean", false, false, 64, true, 0, 100, 0));
        // Taiga reads 12 at depth 10, where the season no longer applies, so at the surface 10
        // degrees of season doubled gives 32. At depth 6, 4 of the 7 fade depths remain: 20 * 4 /
        // 7 = 11.4, giving 23.
        assertEquals(23, air("minecraft:taiga", false, false, 64, true, 0, 100, 6));
        assertEquals(12, air("minecraft:taiga", false, false, 64, true, 0, 100, 10));
        // The thirteenth argument of -10 takes plains from 28 to 18.
        assertEquals(18, pipeline("minecraft:plains", false, false, false, false, 64, true, true, false, false, 0, 0, -10, 0));
        assertEquals(110, pipeline("minecraft:nether_wastes", true, false, false, false, 64, false, false, false, false, 0, 100, 0, 0));
        // Without sky below y 40 the total blends toward the cave floor; sources are added after the blend.
        assertEquals(20, air("minecraft:plains", false, false, 20, false, 0, 0, 0));
        assertEquals(28, air("minecraft:plains", false, false, 20, true, 0, 0, 0));
        // At y -10 without sky the blend gives 12, and the 10 of sources added after it makes 22.
        assertEquals(22, air("minecraft:plains", false, false, -10, false, 10, 0, 0));
        // Water keeps the biome base (capped at 15) and half the sources; powder snow caps at -40.
        assertEquals(20, pipeline("minecraft:desert", true, true, true, false, 64, true, true, true, false, 11, 0, 0, 0));
        assertEquals(-45, pipeline("minecraft:frozen_river", false, false, false, false, 64, true, true, true, false, 0, 0, 0, 0));
        // Powder snow gives -40 on plains, where the plain value would be far warmer.
        assertEquals(-40, pipeline("minecraft:plains", false, false, false, false, 64, true, true, true, true, 0, 0, 0, 0));
    }

    @Test
    void localSourcesFallOffByDistanceAndCapSeparately() {
        // Chebyshev distance is the largest axis distance: max(3, 5, 1) = 5.
        assertEquals(5, chebyshevDistance(3, -5, 1));
        // A furnace gives 20 up to 3 blocks and nothing at 4; a campfire gives only 3 and also
        // stops at 4; lava gives 38 at 3 and nothing at 8.
        assertEquals(20, heatSourceDelta("minecraft:furnace", 3));
        assertEquals(0, heatSourceDelta("minecraft:furnace", 4));
        assertEquals(3, heatSourceDelta("minecraft:campfire", 3));
        assertEquals(0, heatSourceDelta("minecraft:campfire", 4));
        assertEquals(38, heatSourceDelta("minecraft:lava", 3));
        assertEquals(0, heatSourceDelta("minecraft:lava", 8));
        // A lava cauldron does not count as lava here.
        assertEquals(0, heatSourceDelta("minecraft:lava_cauldron", 3));
        assertTrue(isNonStackingLightSource("minecraft:lantern") && !isNonStackingLightSource("minecraft:lava"));
        // Ice cools by 5 at 2 and stops at 3; blue ice still gives -20 at 4.
        assertEquals(-5, coldSourceDelta("minecraft:ice", 2));
        assertEquals(0, coldSourceDelta("minecraft:ice", 3));
        assertEquals(-20, coldSourceDelta("minecraft:blue_ice", 4));
        // Heat 100 with cold -30 yields 50, and cold -100 alone stops at -80, so each sign is
        // capped on its own.
        assertEquals(50, capSources(100, -30));
        assertEquals(-80, capSources(0, -100));
    }

    @Test
    void bodyDriftsTowardFeltAsProtectionAndBuffsAllow() {
        // 280 moves 30 tenths toward -600; a third argument of 0 leaves it unmoved.
        assertEquals(250, driftToward(280, -600, 20));
        assertEquals(250, driftToward(260, 250, 20));          // snaps onto the target
        assertEquals(280, driftToward(280, -600, 0));
        // 5000 is half: air 0 lies 280 below comfort, half of that is felt, so felt is 140.
        assertEquals(140, felt(0, 5000, 0));                    // cold channel below comfort
        // Above comfort only heat protection applies: 480 is 200 over, and half of that gives 380.
        assertEquals(380, felt(480, 9000, 5000));               // heat channel above it
        assertEquals(278, felt(0, 20000, 0));                   // felt caps protection at 99 %
        assertEquals(280, arrivalBuffOrFelt(0, 10000, 0));      // full protection holds comfort
        // Felt is 140 as above, and one step of 30 brings 280 to 250.
        assertEquals(250, driftBodyOneStep(280, 0, 5000, 0, 20));
        // Canteen: a second layer; same-sign gulps add up to 1800 ticks, the other sign replaces.
        assertEquals(5750, coldProtectionWithBuff(5000, -1));
        assertEquals(5000, coldProtectionWithBuff(5000, 1));
        assertEquals(1500, heatProtectionWithBuff(0, 600));
        // Hot gulps count as negative ticks: -600 and one more hot gulp make -1200.
        assertEquals(-1200, canteenBuffTicks(-600, GULP_SIGN_HOT));
        // At 1800 a further cold gulp adds nothing.
        assertEquals(1800, canteenBuffTicks(1800, GULP_SIGN_COLD));
        // A cold gulp over a hot balance replaces it with 600.
        assertEquals(600, canteenBuffTicks(-600, GULP_SIGN_COLD));
        // Decay moves one tick toward zero from either side.
        assertEquals(-1, decayCanteenBuff(-2));
        // Arrival buff: a protection floor for 2400 ticks, armed again only after a 36000-tick cooldown.
        assertEquals(4000, protectionWithArrivalBuff(3000, true, 40));
        assertEquals(5000, protectionWithArrivalBuff(5000, true, 40));
        assertEquals(3000, protectionWithArrivalBuff(3000, false, 100));
        // Armed at 0, the buff runs through 2399 and ends at 2400; an arming tick of -1 counts as
        // never armed.
        assertTrue(SeasonTuning.arrivalBuffIsActive(2399, 0));
        assertFalse(SeasonTuning.arrivalBuffIsActive(2400, 0) || SeasonTuning.arrivalBuffIsActive(5, -1));
        // Arming again needs 36000 ticks since the last arming, or no arming at all.
        assertFalse(SeasonTuning.arrivalBuffCanTrigger(35999, 0));
        assertTrue(SeasonTuning.arrivalBuffCanTrigger(36000, 0) && SeasonTuning.arrivalBuffCanTrigger(5, -1));
    }

    @Test
    void stagesSlowdownFrostAndStageFourDamage() {
        // Cold stages begin at 50, -100, -250 and -400 tenths, so 51 is still stage 0; heat stages
        // begin at 400, 550, 750 and 950.
        assertEquals(0, signedStage(51));
        assertEquals(-1, signedStage(50));
        assertEquals(-2, signedStage(-100));
        assertEquals(-3, signedStage(-250));
        assertEquals(-4, signedStage(-400));
        assertEquals(0, signedStage(399));
        assertEquals(1, signedStage(400));
        assertEquals(2, signedStage(550));
        assertEquals(3, signedStage(750));
        assertEquals(4, signedStage(950));
        // The walk penalty starts at -100, the edge of stage -2.
        assertTrue(appliesColdWalkPenalty(-100));
        assertFalse(appliesColdWalkPenalty(-99));
        // Stage 4 deals 1 per interval, 2 from -900 cold; 1450 hot also gives 2, and 940 is below
        // stage 4 and gives 0.
        assertEquals(1, stage4DamagePerInterval(-899));
        assertEquals(2, stage4DamagePerInterval(-900));
        assertEquals(2, stage4DamagePerInterval(1450));
        assertEquals(0, stage4DamagePerInterval(940));
        assertEquals(HYPOTHERMIA_DAMAGE_KEY, stage4DamageTypeKey(-400));
        assertEquals(HEATSTROKE_DAMAGE_KEY, stage4DamageTypeKey(950));
        assertEquals(NO_DAMAGE_KEY, stage4DamageTypeKey(280));
        assertTrue(isTempDamageTick(120) && !isTempDamageTick(61));
        // Only stage -4 asks for vanilla frost ticks, 140.
        assertEquals(140, vanillaFrostTicksFor(-4));
        assertEquals(0, vanillaFrostTicksFor(-3));
        // Frost ticks rise by one and fall by two per step and stop at the target, so 1 toward 0
        // lands on 0, not -1.
        assertEquals(1, stepFrostTicksToward(0, 140));           // rises by one, falls by two
        assertEquals(138, stepFrostTicksToward(140, 0));
        assertEquals(0, stepFrostTicksToward(1, 0));
    }

    @Test
    void liningCapacityDecisionsSmithingAndGrinding() {
        // Capacities by tier are gold 1, turtle shell 2, diamond 3 and elytra 5; a null tier holds
        // nothing.
        assertEquals(1, capacityFor(LINING_TIER_GOLD));
        assertEquals(2, capacityFor(LINING_TIER_TURTLE_SHELL));
        assertEquals(3, capacityFor(LINING_TIER_DIAMOND));
        assertEquals(5, capacityFor(LINING_TIER_ELYTRA));
        assertEquals(0, capacityFor(null));
        assertEquals(LINING_TIER_ELYTRA, armourTierForItemId("minecraft:elytra"));
        assertNull(armourTierForItemId("minecraft:bread"));
        // Wool 1 on leather is set; a null tier is refused as not armour; 0 units clears whatever
        // type is named; 2 on leather exceeds its one unit; ice over wool on iron is refused as a
        // type mismatch.
        assertEquals(LINING_SET, liningDecision(LINING_TIER_LEATHER, null, "wool", 1));
        assertEquals(LINING_REFUSED_NOT_ARMOUR, liningDecision(null, null, "wool", 0));
        assertEquals(LINING_CLEARED, liningDecision(LINING_TIER_LEATHER, "wool", "ice", 0));
        assertEquals(LINING_REFUSED_OVER_CAPACITY, liningDecision(LINING_TIER_LEATHER, null, "wool", 2));
        assertEquals(LINING_REFUSED_TYPE_MISMATCH, liningDecision(LINING_TIER_IRON, "wool", "ice", 1));
        // Iron with one wool unit plus more wool gives 2 units; at 2 it is full, and a different
        // type is refused.
        assertEquals(2, smithingResultUnits(LINING_TIER_IRON, "wool", 1, "wool"));
        assertEquals(SMITHING_REFUSED, smithingResultUnits(LINING_TIER_IRON, "wool", 2, "wool"));
        assertEquals(SMITHING_REFUSED, smithingResultUnits(LINING_TIER_IRON, "wool", 1, "ice"));
        // Iron gives 625 per unit; 5 units count only up to iron's capacity of two, 1250.
        assertEquals(625, protectionFor(LINING_TIER_IRON, 1));
        assertEquals(1250, protectionFor(LINING_TIER_IRON, 5));
        String n = LINING_TIER_NETHERITE;
        // Five netherite pieces at 5 units would exceed full protection; the total stops at 9900.
        assertEquals(9900, totalProtection(new String[] {n, n, n, n, n}, new int[] {5, 5, 5, 5, 5}));
        // Grindstone: vanilla's result first, else the one filled slot; only a typed, filled lining strips.
        assertEquals(GRIND_SOURCE_VANILLA_RESULT, grindSource(false, false, false));
        assertEquals(GRIND_SOURCE_INPUT, grindSource(true, false, true));
        assertEquals(GRIND_SOURCE_ADDITION, grindSource(true, true, false));
        assertEquals(GRIND_SOURCE_NONE, grindSource(true, false, false));
        // A typed lining with units strips; no type, or no tier, does nothing.
        assertEquals(GRIND_STRIPS, grindDecision(LINING_TIER_IRON, "ice", 1));
        assertEquals(GRIND_NOTHING, grindDecision(LINING_TIER_IRON, null, 0));
        assertEquals(GRIND_NOTHING, grindDecision(null, "ice", 1));
    }

    /** A 3x3x3 air cube around the origin, walled with wood. */
    private static final RoomFill.Categorizer CUBE =
            (x, y, z) -> Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z))) <= 1 ? -1 : RoomTuning.CATEGORY_WOOD;

    @Test
    void floodFillOutcomesAndRoomProtection() {
        // Seeded at (1, 1, 1), a corner cell of the interior, with room for 27 cells; 10 steps do
        // not finish the fill, 1000 do.
        RoomFill fill = new RoomFill(CUBE, 27, 1, 1, 1);
        assertEquals(RoomFill.Outcome.PENDING, fill.step(10));
        assertEquals(RoomFill.Outcome.SEALED, fill.step(1000));
        assertEquals(27, fill.interiorCount());
        // A 3x3x3 interior has 6 faces of 9 cells, 54 wall faces, all counted at index 3, the wood
        // category the cube's walls use.
        assertArrayEquals(new int[] {0, 0, 0, 54, 0, 0}, fill.wallFaceCountsSnapshot());
        // A limit of 26 is one under the 27-cell interior, so the fill reports TOO_BIG.
        assertEquals(RoomFill.Outcome.TOO_BIG, new RoomFill(CUBE, 26, 0, 0, 0).step(1000));
        // Category -2 at (0, 2, 0), just above the top centre, opens the roof, so the fill leaks.
        assertEquals(RoomFill.Outcome.LEAKS, new RoomFill((x, y, z) -> y == 2 && x == 0 && z == 0 ? -2 : CUBE.category(x, y, z), 27, 0, 0, 0).step(1000));
        // A seed inside a wall already leaks at construction, before any step.
        assertEquals(RoomFill.Outcome.LEAKS, new RoomFill(CUBE, 27, 2, 0, 0).outcome()); // seeded in a wall

        // 54 wood faces give 20 % each way.
        assertEquals(2000, RoomTuning.coldProtectionHundredths(fill.wallFaceCountsSnapshot()));
        assertEquals(2000, RoomTuning.heatProtectionHundredths(fill.wallFaceCountsSnapshot()));
        int[] woodAndInsulation = {10, 0, 0, 10, 0, 0};
        // Ten faces at index 0 beside ten wood faces raise cold to 30 % and lower heat to 16.25 %.
        assertEquals(3000, RoomTuning.coldProtectionHundredths(woodAndInsulation));
        assertEquals(1625, RoomTuning.heatProtectionHundredths(woodAndInsulation));
        // With no faces at all there is no protection.
        assertEquals(0, RoomTuning.coldProtectionHundredths(new int[6]));
        // 9000 armour with 2000 from the room stops at the 99 % cap.
        assertEquals(9900, RoomTuning.combineArmourAndRoom(9000, 2000));

        // The two flags choose between the leaks, not-closed and blocked reports.
        assertEquals(HearthReportTuning.LEAKS, HearthReportTuning.leaksKey(false, true));
        assertEquals(HearthReportTuning.NOT_CLOSED, HearthReportTuning.leaksKey(true, true));
        assertEquals(HearthReportTuning.BLOCKED, HearthReportTuning.leaksKey(true, false));
    }
}
