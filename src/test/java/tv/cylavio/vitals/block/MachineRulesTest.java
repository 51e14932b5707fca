/*
 * Pins the pure rule functions behind the water filter, the tier-2 filter, the chiller and the
 * rain barrel by calling them directly, with no game session running. Each test mixes ordinary
 * values with edge values such as zero, negatives, Integer.MAX_VALUE and out-of-range slot
 * indices. Together the cases show where each helper clamps, saturates, refuses or throws. The
 * tests share no state and may run in any order.
 */
package tv.cylavio.vitals.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import tv.cylavio.vitals.block.machine.ColdFuelTuning;
import tv.cylavio.vitals.block.machine.MachineBurn;
import tv.cylavio.vitals.block.machine.MachineSlots;
import tv.cylavio.vitals.season.SeasonTuning;

/** Rules under the machines: FilterTuning, FilterSlots, MachineBurn, MachineSlots, ChillerSlots, ColdFuelTuning, RainBarrelTuning. */
class MachineRulesTest {
    @Test
    void bucketYieldFollowsTheSeasonZonesAndPoursOnlyWhole() {
        // The cut-offs on the second argument shift with the other two: at (0, _, 0), 12 gives 2
        // and 13 gives 3, while at (2, _, 30), 12 gives 3, 13 gives 2 and 25 gives 1.
        assertEquals(0, FilterTuning.seasonalBucketYieldUnits(3, 10, 0));
        assertEquals(1, FilterTuning.seasonalBucketYieldUnits(0, 6, 0));
        assertEquals(2, FilterTuning.seasonalBucketYieldUnits(0, 12, 0));
        assertEquals(3, FilterTuning.seasonalBucketYieldUnits(0, 13, 0));
        assertEquals(1, FilterTuning.seasonalBucketYieldUnits(2, 25, 30));
        assertEquals(2, FilterTuning.seasonalBucketYieldUnits(2, 13, 30));
        assertEquals(3, FilterTuning.seasonalBucketYieldUnits(2, 12, 30));
        // A pour needs a clean medium and room for the whole yield; a refused pour keeps the charge.
        assertFalse(FilterTuning.mayAutoPour(true, FilterTuning.MEDIUM_DIRTY, 0, 3));
        assertFalse(FilterTuning.mayAutoPour(true, FilterTuning.MEDIUM_MISSING, 0, 3));
        // With a ready medium, equal third and fourth values (0 and 0, or 2 and 2) refuse the
        // pour, while 1 against 2 allows it.
        assertFalse(FilterTuning.mayAutoPour(true, FilterTuning.MEDIUM_READY, 0, 0));
        assertFalse(FilterTuning.mayAutoPour(true, FilterTuning.MEDIUM_READY, 2, 2));
        assertTrue(FilterTuning.mayAutoPour(true, FilterTuning.MEDIUM_READY, 1, 2));
        assertEquals(2, FilterTuning.chargeAfterSeasonalBucket(2, 2));
        // One cup takes a charge of 7 down to 2, and an empty charge stays at 0 instead of going
        // negative.
        assertEquals(2, FilterTuning.chargeAfterOneCup(7));
        assertEquals(0, FilterTuning.chargeAfterOneCup(0));
        // The drip restarts whenever no cup is filling.
        assertEquals(0, FilterTuning.cupProgressAfterOneTick(false, 900));
        // The drip counter holds at Integer.MAX_VALUE instead of wrapping to a negative count, and
        // 1199 ticks is still short of a due drip.
        assertEquals(Integer.MAX_VALUE, FilterTuning.dripTicksAfterOneTick(Integer.MAX_VALUE));
        assertFalse(FilterTuning.isDripDue(1199));
    }

    @Test
    void mediumWearsOutAndMossCountsFromTheLastShearing() {
        // A negative count is lifted: -3 comes back as 1, while 9 comes back as 5.
        assertEquals(5, FilterTuning.mediumBucketsAfterOneBucket(9));
        assertEquals(1, FilterTuning.mediumBucketsAfterOneBucket(-3));
        assertEquals(FilterTuning.MEDIUM_DIRTY, FilterTuning.mediumStateFor(true, true));
        // Growth counts from the last shearing time: 22 against 12 is 10 ticks on and gives stage
        // 2, equal times give 0, and 40 against 0 stops at stage 3.
        assertEquals(2, FilterTuning.growthStageFor(22, 12));
        assertEquals(0, FilterTuning.growthStageFor(12, 12));
        assertEquals(3, FilterTuning.growthStageFor(40, 0));
        assertEquals(0, FilterTuning.mossStageFor(4));
        // An argument of 7 gives 3 drops, and 0 gives none.
        assertEquals(3, FilterTuning.shearDropCount(7));
        assertEquals(0, FilterTuning.shearDropCount(0));
    }

    @Test
    void filterSlotsTakeOnlyTheirItemAndFacesOnlyTheirSlots() {
        assertFalse(FilterTuning.acceptsItem(FilterSlots.CUP_SLOT, false, false, false, true, true));
        assertTrue(FilterTuning.acceptsItem(FilterSlots.MEDIA_SLOT, false, true, false, false, true));
        assertFalse(FilterTuning.acceptsItem(FilterSlots.BUCKET_SLOT, true, false, false, false, false));
        // Index 3 lies past the three filter slots, so it takes nothing even with the first four
        // item flags set.
        assertFalse(FilterTuning.acceptsItem(3, true, true, true, true, false));
        // The medium slot is out of reach from every face from top through bottom, so no face can
        // insert into it or take from it.
        for (int face = FilterSlots.FACE_TOP; face <= FilterSlots.FACE_BOTTOM; face++) {
            assertFalse(FilterTuning.faceReachesSlot(face, FilterSlots.MEDIA_SLOT));
        }
        assertFalse(FilterTuning.faceMayInsert(FilterSlots.FACE_TOP, FilterSlots.CUP_SLOT));
        assertFalse(FilterTuning.faceMayInsert(FilterSlots.FACE_BOTTOM, FilterSlots.CUP_SLOT));
        assertFalse(FilterTuning.faceMayTake(FilterSlots.FACE_SIDE, FilterSlots.CUP_SLOT, false, true));
        assertFalse(FilterTuning.faceMayTake(FilterSlots.FACE_BOTTOM, FilterSlots.BUCKET_SLOT, false, true));
        // The menu's frozen flag, arrow and gauge read from the synced ints.
        assertTrue(FilterSlots.isFrozen(FilterSlots.frozenFlag(true)));
        // A raw synced 5 also reads as frozen, not only the value that frozenFlag writes.
        assertTrue(FilterSlots.isFrozen(5));
        assertEquals(12, FilterSlots.arrowFilledWidth(30, 60));
        // A zero maximum draws an empty arrow.
        assertEquals(0, FilterSlots.arrowFilledWidth(30, 0));
        assertEquals(35, FilterSlots.gaugeFilledHeight(2, 3));
        // Counts above the full mark clamp at GAUGE_HEIGHT.
        assertEquals(FilterSlots.GAUGE_HEIGHT, FilterSlots.gaugeFilledHeight(9, 3));
        assertEquals(FilterSlots.CUP_SLOT_X, FilterSlots.slotX(FilterSlots.CUP_SLOT));
        // Index 3, one past the last filter slot, has no position and throws.
        assertThrows(IndexOutOfBoundsException.class, () -> FilterSlots.slotY(3));
    }

    @Test
    void machineCyclesRunOnExactBatchesAndRoomForCharge() {
        // A tier-2 cycle takes 3600 ticks per batch, so 1 batch runs 3600 ticks and 3 batches run
        // 10800.
        assertEquals(3600, FilterTuning.tier2CycleTicksFor(1));
        assertEquals(10800, FilterTuning.tier2CycleTicksFor(3));
        assertEquals(10800, FilterTuning.meltCycleTicksFor());
        assertEquals(1, FilterTuning.requiredIceBlocksForMelt());
        assertEquals(3, FilterTuning.requiredSnowBlocksForMelt());
        // Each of these three argument sets refuses a cycle, including the set whose first
        // argument is false.
        assertFalse(MachineBurn.mayRunCycle(true, 2, 1, 0, 1));
        assertFalse(MachineBurn.mayRunCycle(true, 1, 1, 1, 1));
        assertFalse(MachineBurn.mayRunCycle(false, 1, 1, 0, 1));
        // Progress caps at the cycle length, and negative progress restarts from 0 before the tick
        // adds 1.
        assertEquals(3600, MachineBurn.progressAfterOneTick(3600, 3600));
        assertEquals(1, MachineBurn.progressAfterOneTick(-9, 3600));
        // A zero-length cycle never counts as complete, even with progress 5.
        assertFalse(MachineBurn.isCycleComplete(5, 0));
        assertEquals(0, MachineBurn.progressAfterIdleTick(1));
        assertEquals(0, MachineBurn.burnTimeAfterOneTick(0));
        // The charge is bounded by the second argument: starting from Integer.MAX_VALUE with a
        // limit of 1, the result is 1 rather than a wrapped sum.
        assertEquals(1, MachineBurn.chargeAfterOneCycle(Integer.MAX_VALUE, 1));
        assertEquals(0, MachineBurn.chargeAfterPayout(0));
        assertEquals(1, MachineBurn.clampCharge(5, 1));
        // A fraction of 2 still fills only the 16 pixels available.
        assertEquals(16, MachineBurn.filledPixels(2f, 16));
    }

    @Test
    void machineAndChillerSlotLayouts() {
        // Machine index 6 is a container slot, and 7 has no category, so it returns null.
        assertEquals(MachineSlots.SlotCategory.CONTAINER, MachineSlots.categoryOf(6));
        assertNull(MachineSlots.categoryOf(7));
        assertEquals(ChillerSlots.SlotCategory.FUEL, ChillerSlots.categoryOf(0));
        assertNull(ChillerSlots.categoryOf(6));
        assertFalse(ChillerSlots.slotHasRoomFor(1, 1, 1, 64));
        assertTrue(ChillerSlots.slotHasRoomFor(0, 1, 63, 64));
        assertFalse(MachineSlots.slotHasRoomFor(2, Integer.MAX_VALUE, 1, Integer.MAX_VALUE));
        // Chiller container index 4 maps to slot 5, while MachineSlots has no container index 5.
        assertEquals(5, ChillerSlots.containerSlot(4));
        assertThrows(IndexOutOfBoundsException.class, () -> MachineSlots.containerSlot(5));
        assertThrows(IndexOutOfBoundsException.class, () -> ChillerSlots.slotX(-1));
    }

    @Test
    void coldFuelsAndRainBarrelStages() {
        // With no fuel the burn lasts 0 ticks, and packed ice lasts nine times as long as ice,
        // 7200 ticks against 800.
        assertEquals(0, ColdFuelTuning.burnTicks(null));
        assertEquals(800, ColdFuelTuning.burnTicks(ColdFuelTuning.ColdFuel.ICE));
        assertEquals(7200, ColdFuelTuning.burnTicks(ColdFuelTuning.ColdFuel.PACKED_ICE));
        assertEquals(2400, ColdFuelTuning.chillerCycleTicksFor(SeasonTuning.Season.SUMMER));
        // A null season falls back to the winter cycle length of 3600, while summer shortens the
        // cycle to 2400.
        assertEquals(3600, ColdFuelTuning.chillerCycleTicksFor(SeasonTuning.Season.WINTER));
        assertEquals(3600, ColdFuelTuning.chillerCycleTicksFor(null));
        assertEquals(0, RainBarrelTuning.fillStage(3));
        assertEquals(2, RainBarrelTuning.fillStage(9));
        // Stages stop at 3, and negative counts read as stage 0.
        assertEquals(3, RainBarrelTuning.fillStage(50));
        assertEquals(0, RainBarrelTuning.fillStage(-5));
        assertEquals(0, RainBarrelTuning.clampRainsCounted(-1));
        // A count of 9 reaches stage 2 but is not yet full.
        assertFalse(RainBarrelTuning.isFull(9));
    }
}
