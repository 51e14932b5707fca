package tv.cylavio.vitals.temperature;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import tv.cylavio.vitals.season.SeasonTuning;

/**
 * The public API surface for temperature: reads and writes of the
 * temperature attachments flow through here.
 *
 * <p>Pin state is runtime-only: a restart returns every player to gradient
 * mode.
 */
public final class TemperatureAccess {

    private TemperatureAccess() {
    }

    // ---- activity gate ----

    /**
     * The temperature system is active for this player (survival-type game
     * modes only).
     */
    public static boolean isActive(ServerPlayer player) {
        // Only the game mode is checked here, so a dead survival player still counts as active.
        return player.gameMode().isSurvival();
    }

    // ---- reads ----

    /** Air temperature in tenth degrees C. */
    public static int getAirTenths(ServerPlayer player) {
        return ModTemperatureAttachments.getAirTenths(player);
    }

    /** Body temperature in tenth degrees C - a stored asymptotic walk. */
    public static int getBodyTenths(ServerPlayer player) {
        return ModTemperatureAttachments.getBodyTenths(player);
    }

    /** The stored stage: negative cold, 0 neutral, positive hot. */
    public static int getStage(ServerPlayer player) {
        return ModTemperatureAttachments.getStage(player);
    }

    /** Re-evaluates the stage against the current Body. */
    public static void updateStage(ServerPlayer player) {
        // The stage is a pure function of the stored Body, so call this after any Body change.
        ModTemperatureAttachments.setStage(
                player, TemperatureTuning.signedStage(getBodyTenths(player)));
    }

    /** Resets the stage to neutral. */
    public static void resetStage(ServerPlayer player) {
        ModTemperatureAttachments.setStage(player, 0);
    }

    /** Air temperature in degrees C. */
    public static double getAirC(ServerPlayer player) {
        return getAirTenths(player) / 10.0;
    }

    /** Body temperature in degrees C (stored asymptotic walk). */
    public static double getBodyC(ServerPlayer player) {
        return getBodyTenths(player) / 10.0;
    }

    /**
     * Felt temperature in tenth degrees C: air as the effective cold and
     * heat protection move it.
     */
    public static int getFeltTenths(ServerPlayer player) {
        int airTenths = getAirTenths(player);
        int coldHundredths = effectiveColdProtection(player);
        int heatHundredths = effectiveHeatProtection(player);
        // Uses the same effective protections as the drift step, so the readout matches what Body
        // walks toward.
        return TemperatureTuning.arrivalBuffOrFelt(airTenths, coldHundredths, heatHundredths);
    }

    /** Cold protection in hundredths: armour + room (capped) + canteen,
        then the arrival buff. */
    public static int effectiveColdProtection(ServerPlayer player) {
        int armourHundredths = InsulationAccess.coldProtectionHundredthsOf(player);
        int roomHundredths = roomColdProtectionOf(player);
        // The 99.00 cap applies to armour plus room only, before the canteen and arrival buffs are
        // layered on.
        int combined = RoomTuning.combineArmourAndRoom(armourHundredths, roomHundredths);
        // One canteen buff value feeds both the cold and the heat composition.
        int canteenBuff = ModTemperatureAttachments.getCanteenBuff(player);
        int withCanteen = TemperatureTuning.coldProtectionWithBuff(combined, canteenBuff);
        return TemperatureTuning.protectionWithArrivalBuff(
                withCanteen, arrivalBuffIsActive(player), SeasonTuning.arrivalBuffStrengthPercent());
    }

    /** Heat protection in hundredths, same composition. */
    public static int effectiveHeatProtection(ServerPlayer player) {
        int armourHundredths = InsulationAccess.heatProtectionHundredthsOf(player);
        int roomHundredths = roomHeatProtectionOf(player);
        int combined = RoomTuning.combineArmourAndRoom(armourHundredths, roomHundredths);
        int canteenBuff = ModTemperatureAttachments.getCanteenBuff(player);
        int withCanteen = TemperatureTuning.heatProtectionWithBuff(combined, canteenBuff);
        return TemperatureTuning.protectionWithArrivalBuff(
                withCanteen, arrivalBuffIsActive(player), SeasonTuning.arrivalBuffStrengthPercent());
    }

    /** The indoor cold bonus from the room scan. */
    private static int roomColdProtectionOf(ServerPlayer player) {
        // The scan is anchored at the feet, with the block above as head.
        BlockPos feet = player.blockPosition();
        // The result depends on the block position, so moving within the same block gives the same
        // bonus.
        return RoomScan.bestColdProtectionAt(player.level(), feet, feet.above());
    }

    /** See {@link #roomColdProtectionOf}. */
    private static int roomHeatProtectionOf(ServerPlayer player) {
        BlockPos feet = player.blockPosition();
        return RoomScan.bestHeatProtectionAt(player.level(), feet, feet.above());
    }

    /** True while the arrival buff still runs. */
    public static boolean arrivalBuffIsActive(ServerPlayer player) {
        // Uses the server tick count, not the level's, so the timing is shared across dimensions.
        int nowTicks = player.level().getServer().getTickCount();
        int triggeredAt = ModTemperatureAttachments.getArrivalBuffTriggeredAtTick(player);
        return SeasonTuning.arrivalBuffIsActive(nowTicks, triggeredAt);
    }

    /**
     * Arms the arrival buff at the current server tick, but only while the
     * temperature system is active for the player and the buff may trigger.
     */
    public static void tryTriggerArrivalBuff(ServerPlayer player) {
        // Outside survival the buff is never armed, so switching modes can't consume it.
        if (!isActive(player)) {
            return;
        }
        int nowTicks = player.level().getServer().getTickCount();
        int triggeredAt = ModTemperatureAttachments.getArrivalBuffTriggeredAtTick(player);
        // SeasonTuning decides re-arming, so calling this every tick doesn't keep resetting the
        // start tick.
        if (SeasonTuning.arrivalBuffCanTrigger(nowTicks, triggeredAt)) {
            ModTemperatureAttachments.setArrivalBuffTriggeredAtTick(player, nowTicks);
        }
    }

    // ---- writes ----

    /** Sets Air and pins the player (manual mode). Body is left alone - it
     *  walks over. */
    public static void setAirC(ServerPlayer player, int celsius) {
        ModTemperatureAttachments.setAirTenths(player, TemperatureTuning.toTenths(celsius));
        // Pinning stops the sampler overwriting this value until unpin, respawn or disconnect.
        pin(player);
    }

    /** Gradient-mode write - the ticker's sampler tick, no pin change. */
    public static void setAirFromSampler(ServerPlayer player, int celsius) {
        // Leaves the pin set untouched; the ticker calls this only for unpinned players.
        ModTemperatureAttachments.setAirTenths(player, TemperatureTuning.toTenths(celsius));
    }

    // ---- pin state (runtime-only) ----

    private static final Set<UUID> PINNED =
            Collections.synchronizedSet(new HashSet<>());

    public static boolean isPinned(ServerPlayer player) {
        return PINNED.contains(player.getUUID());
    }

    private static void pin(ServerPlayer player) {
        PINNED.add(player.getUUID());
    }

    /** Hands the player back to the gradient. */
    public static void unpin(ServerPlayer player) {
        PINNED.remove(player.getUUID());
    }

    /** Hygiene hook for disconnect so the static set can't accumulate
     *  dead UUIDs. */
    public static void clearPin(UUID playerId) {
        PINNED.remove(playerId);
    }

    public static void clearAllPins() {
        PINNED.clear();
    }

    // ---- body walk ----

    /**
     * One drift step - the asymptotic exposure model: Body walks toward Air
     * as the effective protection allows.
     */
    public static void driftBodyToward(ServerPlayer player, int missedTicks) {
        int currentBody = getBodyTenths(player);
        int afterDrift = TemperatureTuning.driftBodyOneStep(
                currentBody,
                getAirTenths(player),
                effectiveColdProtection(player),
                effectiveHeatProtection(player),
                missedTicks);
        // Skips the write when nothing moved, avoiding a needless attachment update.
        if (afterDrift != currentBody) {
            ModTemperatureAttachments.setBodyTenths(player, afterDrift);
        }
    }

    // ---- respawn / canteen ----

    /**
     * Respawn baseline: Air and Body reset to 28.0C, the stage resets, the
     * pin is released and the canteen buff cleared.
     */
    public static void resetOnRespawn(ServerPlayer player) {
        // 280 tenths is 28.0C; the ticker also passes 280 to mean a neutral, unpenalised Body.
        int baselineTenths = TemperatureTuning.RESPAWN_TENTHS;
        ModTemperatureAttachments.setAirTenths(player, baselineTenths);
        ModTemperatureAttachments.setBodyTenths(player, baselineTenths);
        // The stage is reset explicitly because updateStage runs only on the 20-tick pass.
        resetStage(player);
        unpin(player);
        resetCanteenBuff(player);
    }

    public static void resetCanteenBuff(ServerPlayer player) {
        ModTemperatureAttachments.setCanteenBuff(player, 0);
    }

    // ---- readout ----

    /** Debug/command readout line. */
    public static String formatReadout(ServerPlayer player) {
        return "Air: " + TemperatureTuning.formatTenths(getAirTenths(player))
                + " / Felt: " + TemperatureTuning.formatTenths(getFeltTenths(player))
                + " / Body: " + TemperatureTuning.formatTenths(getBodyTenths(player))
                + (isPinned(player) ? " [PINNED]" : " [auto]");
    }
}
