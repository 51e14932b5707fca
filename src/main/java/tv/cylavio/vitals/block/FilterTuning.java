package tv.cylavio.vitals.block;

import tv.cylavio.vitals.config.Tunables;
import tv.cylavio.vitals.season.SeasonTuning;
import tv.cylavio.vitals.temperature.TemperatureTuning;

/**
 * Pure fuel mechanics for the hydration filter: charge arithmetic, tier-2 and melt cycles,
 * drip timing, moss growth, medium wear, seasonal bucket yields and the slot/face rules.
 */
public final class FilterTuning {

    /**
     * Static-only holder; no instances.
     */
    private FilterTuning() {}

    /** Fully uncharged. */
    public static final int EMPTY_CHARGE = 0;

    /** Charge units one water bucket pours. */
    public static final int UNITS_PER_BUCKET = 3;

    /** Charge capacity. */
    public static final int MAX_CHARGE_UNITS = 3;

    // ------------------------------------------------------ tier-2 passive condensation

    /** Cauldron levels that make one full charge. */
    public static final int CAULDRON_LEVELS_PER_FULL_CHARGE = 3;

    /** The number of charge units each collected cauldron level contributes. */
    public static final int UNITS_PER_CAULDRON_LEVEL =
            MAX_CHARGE_UNITS / CAULDRON_LEVELS_PER_FULL_CHARGE;

    /** Ticks of continuous dripping before one charge unit is due. */
    public static final int DRIP_TICKS_PER_LEVEL = 1200;

    /** The drip counter's value with no progress. */
    public static final int NO_DRIP_PROGRESS = 0;

    /** Base duration of one tier-2 fuel cycle, ticks. */
    public static final int TIER2_CYCLE_TICKS = 3600;

    /** Charges the tier-2 filter can hold in store. */
    public static final int TIER2_STORED_CHARGE_CAPACITY = 1;

    /** Fuel multipliers are tuned in hundredths. */
    private static final int MULT_HUNDREDTHS_SCALE = 100;

    // ---------------------------------------------------------------- charge arithmetic

    /** Clamps {@code units} into the charge range. */
    public static int clampCharge(int units) {
        // Both ends are clamped, so a negative value reads as empty and anything above 3 reads as
        // full.
        return Math.max(EMPTY_CHARGE, Math.min(MAX_CHARGE_UNITS, units));
    }

    /** Whether any charge is held. */
    public static boolean isFilled(int units) {
        return units > EMPTY_CHARGE;
    }

    /** Whether a full bucket pour fits whole — partial pours are refused. */
    public static boolean canAcceptBucket(int units) {
        // With both constants at 3, only an empty store (0) accepts a bucket. Any existing charge
        // refuses the whole pour.
        return units + UNITS_PER_BUCKET <= MAX_CHARGE_UNITS;
    }

    /**
     * The charge after pouring one bucket: {@code units + UNITS_PER_BUCKET} while it fits
     * ({@link #canAcceptBucket}), otherwise unchanged.
     */
    public static int chargeAfterBucket(int units) {
        // The refused path still clamps, so out-of-range input comes back normalised to 0..3.
        return canAcceptBucket(units) ? clampCharge(units + UNITS_PER_BUCKET) : clampCharge(units);
    }

    // ------------------------------------------------------ tier-2 passive condensation

    /**
     * A full tier-2 fuel cycle's duration for the supplied season code: the base cycle,
     * stretched in winter by the tuned multiplier (in hundredths).
     */
    public static int tier2CycleTicksFor(int seasonCode) {
        // Season code 3 is winter, the same code seasonalBucketYieldUnits uses. Every other code
        // gets the base 3600 ticks.
        if (seasonCode != TemperatureTuning.SEASON_WINTER) {
            return TIER2_CYCLE_TICKS;
        }
        final int multiplierHundredths = Tunables.i("tier2_winter_fuel_multiplier", 300);
        // The multiply is done in long to avoid int overflow on large tuned multipliers, then
        // integer-divided by 100. For example, the default 300 gives 3600 * 300 / 100 = 10800
        // ticks. The cast back to int can still truncate if the result exceeds the int range.
        return (int) ((long) TIER2_CYCLE_TICKS * multiplierHundredths / MULT_HUNDREDTHS_SCALE);
    }

    // -------------------------------------------------------- ice / snow melting

    /**
     * A full melt-fuel cycle's duration, ticks: the base cycle stretched by the tuned melt
     * multiplier (in hundredths).
     */
    public static int meltCycleTicksFor() {
        final int multiplierHundredths = Tunables.i("melt_fuel_multiplier", 300);
        // Same hundredths scaling as the winter tier-2 cycle. The default 300 gives 10800 ticks.
        return (int) ((long) TIER2_CYCLE_TICKS * multiplierHundredths / MULT_HUNDREDTHS_SCALE);
    }

    /** Ice blocks needed for a full charge at the tuned yield: ceil(3/yield). */
    public static int requiredIceBlocksForMelt() {
        // The yield is floored at 1 to prevent division by zero and negative counts.
        final int yieldUnits = Math.max(1, Tunables.i("melt_ice_yield_units", 3));
        // Integer ceiling division. A yield of 3 needs 1 block, a yield of 2 needs (3 + 1) / 2 = 2
        // blocks, and a yield of 1 needs 3 blocks.
        return (MAX_CHARGE_UNITS + yieldUnits - 1) / yieldUnits;
    }

    /** Snow blocks needed for a full charge at the tuned yield: ceil(3/yield). */
    public static int requiredSnowBlocksForMelt() {
        final int yieldUnits = Math.max(1, Tunables.i("melt_snow_yield_units", 1));
        // With the default snow yield of 1, a full charge takes 3 snow blocks.
        return (MAX_CHARGE_UNITS + yieldUnits - 1) / yieldUnits;
    }

    /** Whether a stack may go into the water slot: a water bucket, ice or a snow block. */
    public static boolean mayMeltOrFillWaterSlot(
            boolean isWaterBucket, boolean isIce, boolean isSnowBlock) {
        return isWaterBucket || isIce || isSnowBlock;
    }

    /**
     * The drip counter advancing one server tick: {@code current + 1}, negatives treated as 0,
     * saturated at {@code Integer.MAX_VALUE} so endless dripping never overflows.
     */
    public static int dripTicksAfterOneTick(int current) {
        // Saturates instead of wrapping to a negative value. Negative input restarts at 1.
        return current >= Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.max(0, current) + 1;
    }

    /** Whether the drip has accumulated a full period — one charge unit is due. */
    public static boolean isDripDue(int dripTicks) {
        // A counter that saturates still stays due, so the caller must reset it after granting a
        // unit.
        return dripTicks >= DRIP_TICKS_PER_LEVEL;
    }

    // ------------------------------------------------------ moss growth

    /** Moss stage of a medium with no growth. */
    public static final int MOSS_STAGE_NONE = 0;

    /** Buckets processed before moss stage 1. */
    public static final int MOSS_STAGE_1_BUCKETS = 5;

    /** Buckets processed before moss stage 2. */
    public static final int MOSS_STAGE_2_BUCKETS = 10;

    /** Buckets processed before moss stage 3. */
    public static final int MOSS_STAGE_3_BUCKETS = 15;

    /** The highest moss stage. */
    public static final int MOSS_STAGE_MAX = 3;

    /**
     * The medium's moss stage from the buckets processed through it: stage 1 from 5 buckets,
     * 2 from 10, 3 from 15. Monotone non-decreasing and saturating at stage 3.
     */
    public static int mossStageFor(int processed) {
        // Negative counts fall through to stage 0.
        if (processed >= MOSS_STAGE_3_BUCKETS) {
            return MOSS_STAGE_MAX;
        }
        if (processed >= MOSS_STAGE_2_BUCKETS) {
            return 2;
        }
        if (processed >= MOSS_STAGE_1_BUCKETS) {
            return 1;
        }
        return MOSS_STAGE_NONE;
    }

    /** The processed-bucket count after one more bucket, negatives treated as 0, saturating at {@code Integer.MAX_VALUE}. */
    public static int bucketsAfterOneMoreBucket(int bucketsProcessed) {
        // Same saturating, negative-to-zero rule as the drip counter.
        return bucketsProcessed >= Integer.MAX_VALUE ? Integer.MAX_VALUE : Math.max(0, bucketsProcessed) + 1;
    }

    /**
     * The moss stage to render, given the absolute bucket count and the count captured at the
     * last shearing: a never-sheared medium uses the whole count; a sheared one only the
     * buckets since shearing (fresh right after shearing, then re-moss).
     */
    public static int growthStageFor(int totalConversionProducts, int shearedAtTotal) {
        // Zero or less means never sheared, matching NEVER_SHEARED. This means shearing at a total
        // of exactly 0 cannot be told apart from never shearing.
        if (shearedAtTotal <= 0) {
            return mossStageFor(totalConversionProducts);
        }
        // Guards against a count at or below the shear mark, so the subtraction below is always
        // positive. For example, sheared at 12 with a total of 22 gives 10 buckets since shearing,
        // which is stage 2.
        if (totalConversionProducts <= shearedAtTotal) {
            return 0;
        }
        return mossStageFor(totalConversionProducts - shearedAtTotal);
    }

    /** The sentinel for a medium that was never sheared. */
    public static final int NEVER_SHEARED = 0;

    /**
     * Shears drops for a medium's stage: {@code min(stage, 3)} — a fresh (stage 0) medium
     * has nothing to shear.
     */
    public static int shearDropCount(int stage) {
        // A negative stage yields nothing, and stages above 3 are capped at 3 drops.
        return stage <= 0 ? 0 : Math.min(stage, MOSS_STAGE_MAX);
    }

    /** Buckets used by a fresh medium. */
    public static final int MEDIUM_FRESH = 0;

    /** Buckets one medium lasts before it is spent. */
    public static final int MEDIUM_BUCKETS_PER_CYCLE = 5;

    /** A clean medium is in the pocket. */
    public static final int MEDIUM_READY = 0;

    /** No medium is in the pocket. */
    public static final int MEDIUM_MISSING = 1;

    /** A dirty medium is in the pocket. */
    public static final int MEDIUM_DIRTY = 2;

    /**
     * A clean medium's bucket count after one more bucket: {@code min(used + 1, 5)},
     * negatives treated as 0.
     */
    public static int mediumBucketsAfterOneBucket(int bucketsUsed) {
        // The result stays within 0..5. A spent medium stays at 5 and negative input becomes 1.
        return bucketsUsed >= MEDIUM_BUCKETS_PER_CYCLE
                ? MEDIUM_BUCKETS_PER_CYCLE
                : Math.min(MEDIUM_BUCKETS_PER_CYCLE, Math.max(0, bucketsUsed) + 1);
    }

    /** Whether a medium's bucket count has reached {@link #MEDIUM_BUCKETS_PER_CYCLE}. */
    public static boolean isMediumSpent(int bucketsUsed) {
        return bucketsUsed >= MEDIUM_BUCKETS_PER_CYCLE;
    }

    /**
     * The filter medium state: dirty always wins; otherwise a clean medium is READY, no
     * medium is MISSING.
     */
    public static int mediumStateFor(boolean holdsCleanMedium, boolean holdsDirtyMedium) {
        // When both flags are set, the result is DIRTY. A clean medium is READY only when no dirty
        // one is present.
        return holdsDirtyMedium ? MEDIUM_DIRTY : (holdsCleanMedium ? MEDIUM_READY : MEDIUM_MISSING);
    }

    // ----------------------------------------------------- seasonal bucket yield + auto-pour

    /**
     * Charge units one water bucket yields this instant: winter 0; spring near 1, far 2,
     * normal 3; autumn near 1, far 2, normal 3; any other season 3.
     *
     * <p>Takes the season code and the two day values as parameters; the caller supplies the
     * calendar state.</p>
     */
    public static int seasonalBucketYieldUnits(
            int seasonIndex, int dayInSeason, int autumnDays) {
        // The season codes used here are 0 spring, 2 autumn and 3 winter. Code 1 and any unknown
        // code fall to the full 3 units at the end.
        if (seasonIndex == TemperatureTuning.SEASON_WINTER) {
            return WINTER_BUCKET_YIELD_UNITS;
        }
        if (seasonIndex == TemperatureTuning.SEASON_SPRING) {
            // The switch covers NEAR, FAR and NORMAL with no default, so it is exhaustive only
            // while SeasonTuning's zone enum has exactly those three values.
            return switch (SeasonTuning.springWaterRecoveryZone(dayInSeason)) {
                case NEAR -> SPRING_RECOVERY_NEAR_UNITS;
                case FAR -> SPRING_RECOVERY_FAR_UNITS;
                case NORMAL -> UNITS_PER_BUCKET;
            };
        }
        if (seasonIndex == TemperatureTuning.SEASON_AUTUMN) {
            return switch (SeasonTuning.autumnWaterWarningZone(autumnDays, dayInSeason)) {
                case NEAR -> AUTUMN_WARNING_NEAR_UNITS;
                case FAR -> AUTUMN_WARNING_FAR_UNITS;
                case NORMAL -> UNITS_PER_BUCKET;
            };
        }
        return UNITS_PER_BUCKET;
    }

    /** Winter's bucket yield. */
    public static final int WINTER_BUCKET_YIELD_UNITS = 0;

    /** Spring's near-zone recovery yield. */
    public static final int SPRING_RECOVERY_NEAR_UNITS = 1;

    /** Spring's far-zone recovery yield. */
    public static final int SPRING_RECOVERY_FAR_UNITS = 2;

    /** Autumn's near-zone warning yield. */
    public static final int AUTUMN_WARNING_NEAR_UNITS = 1;

    /** Autumn's far-zone warning yield. */
    public static final int AUTUMN_WARNING_FAR_UNITS = 2;

    /**
     * Whether a bucket at this yield is accepted: the yield must be positive and fit whole
     * (a near-full machine refuses rather than taking a partial pour).
     */
    public static boolean canAcceptSeasonalBucket(int charge, int seasonalYieldUnits) {
        // Rejects a yield of zero or less, so winter's 0-unit bucket is never poured and is not
        // consumed as a no-op.
        return seasonalYieldUnits > 0 && charge + seasonalYieldUnits <= MAX_CHARGE_UNITS;
    }

    /**
     * The charge after pouring one bucket at yield {@code v}: {@code charge + v} while
     * accepted ({@link #canAcceptSeasonalBucket}); otherwise unchanged. At {@code v == 3}
     * it is exactly {@link #chargeAfterBucket}.
     */
    public static int chargeAfterSeasonalBucket(int charge, int seasonalYieldUnits) {
        // Refusal leaves the charge unchanged apart from clamping it into 0..3.
        return canAcceptSeasonalBucket(charge, seasonalYieldUnits)
                ? clampCharge(charge + seasonalYieldUnits)
                : clampCharge(charge);
    }

    /** Charge units one cup deducts from the store: {@code 1/3 of a bucket} — three cups per bucket equivalent. */
    public static final int UNITS_PER_CUP = 1;

    /** The charge after filling one cup: the store minus {@link #UNITS_PER_CUP}, clamped at {@link #EMPTY_CHARGE}. */
    public static int chargeAfterOneCup(int charge) {
        // The input is clamped before subtracting, so an over-full value of 7 becomes 3 and then
        // 2, and an empty store stays at 0.
        return Math.max(EMPTY_CHARGE, clampCharge(charge) - UNITS_PER_CUP);
    }

    /**
     * What each slot accepts: the media slot a clean or dirty medium, the bucket slot a water
     * bucket, the cup slot an empty clay cup while it is unoccupied.
     */
    public static boolean acceptsItem(int slot, boolean isCleanMedium, boolean isDirtyMedium,
            boolean isWaterBucket, boolean isEmptyClayCup, boolean slotOccupied) {
        // Only the cup slot checks occupancy. The media and bucket slots accept a matching item
        // whatever they hold, and any index outside 0..2 is refused.
        return switch (slot) {
            case FilterSlots.MEDIA_SLOT -> isCleanMedium || isDirtyMedium;
            case FilterSlots.BUCKET_SLOT -> isWaterBucket;
            case FilterSlots.CUP_SLOT -> isEmptyClayCup && !slotOccupied;
            default -> false;
        };
    }

    /**
     * Which slots a relative face reaches: top the bucket slot, side the cup slot, bottom
     * both. The media slot is reached by no face.
     */
    public static boolean faceReachesSlot(int relativeFace, int slot) {
        // Face values other than 0, 1 and 2 reach nothing.
        return switch (relativeFace) {
            case FilterSlots.FACE_TOP -> slot == FilterSlots.BUCKET_SLOT;
            case FilterSlots.FACE_SIDE -> slot == FilterSlots.CUP_SLOT;
            case FilterSlots.FACE_BOTTOM ->
                    slot == FilterSlots.BUCKET_SLOT || slot == FilterSlots.CUP_SLOT;
            default -> false;
        };
    }

    /** Top and side insert into the slot they reach; the bottom never inserts. */
    public static boolean faceMayInsert(int relativeFace, int slot) {
        // Insertion is allowed only if the face also reaches the slot, so the top cannot push into
        // the cup slot or the media slot.
        return relativeFace != FilterSlots.FACE_BOTTOM && faceReachesSlot(relativeFace, slot);
    }

    /** Only the bottom extracts, and only an empty bucket or a filled cup. */
    public static boolean faceMayTake(
            int relativeFace, int slot, boolean isEmptyBucket, boolean isFilledCup) {
        // Extraction checks the item's state, so automation cannot pull a full water bucket or an
        // empty cup out of the bottom.
        return relativeFace == FilterSlots.FACE_BOTTOM
                && ((slot == FilterSlots.BUCKET_SLOT && isEmptyBucket)
                        || (slot == FilterSlots.CUP_SLOT && isFilledCup));
    }

    /**
     * Whether the bucket slot may pour on its own: a water bucket is present, a clean medium
     * is ready, and the whole bucket fits.
     */
    public static boolean mayAutoPour(boolean waterSlotFull, int mediumState,
            int charge, int seasonalYieldUnits) {
        // Requires a clean medium. A missing or dirty medium blocks the pour even when the charge
        // has room.
        return waterSlotFull
                && mediumState == MEDIUM_READY
                && canAcceptSeasonalBucket(charge, seasonalYieldUnits);
    }

    /** A cup fills only when an empty cup is in the cup slot and the store has charge. */
    public static boolean cupIsFilling(boolean emptyCup, int charge) {
        return emptyCup && isFilled(charge);
    }

    /** The cup-fill progress after one more server tick; reset to 0 when not filling. */
    public static int cupProgressAfterOneTick(boolean filling, int progress) {
        // Reuses the drip counter's saturating step, and resets to 0 (NO_DRIP_PROGRESS) whenever
        // filling stops, so interrupted progress does not carry over.
        return filling ? dripTicksAfterOneTick(progress) : NO_DRIP_PROGRESS;
    }
}
