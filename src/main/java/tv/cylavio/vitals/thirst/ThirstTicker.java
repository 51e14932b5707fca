/*
 * Advances thirst for every online player at the end of each server tick and refills it after a
 * death respawn. Players outside survival only get penalties recomputed as if at 20. Otherwise
 * penalties follow current thirst, empty thirst hurts on damage ticks, and activity plus body heat
 * add drain points to stored progress, where each full 12000 points costs one unit.
 */
package tv.cylavio.vitals.thirst;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import tv.cylavio.vitals.temperature.TemperatureAccess;
import tv.cylavio.vitals.temperature.TemperatureTuning;

public final class ThirstTicker {

    private ThirstTicker() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(ThirstTicker::onEndServerTick);
        ServerPlayerEvents.AFTER_RESPAWN.register(ThirstTicker::onAfterRespawn);
    }

    private static void onEndServerTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            tickPlayer(player);
        }
    }

    private static void tickPlayer(ServerPlayer player) {
        if (!player.gameMode().isSurvival()) {
            ThirstEffects.setPenalties(player, 20);
            return;
        }
        // Dead or dying players neither drain nor take damage, and their penalties are left
        // unchanged.
        if (player.isDeadOrDying()) {
            return;
        }

        int thirst = ModAttachments.getThirst(player);
        ThirstEffects.setPenalties(player, thirst);

        if (ThirstTuning.isEmpty(thirst) && ThirstTuning.isDamageTick(player.tickCount)) {
            ThirstEffects.dehydrationDamage(player);
        }

        // At zero thirst drain stops entirely and progress is left untouched.
        if (thirst <= 0) {
            return;
        }

        int weight = drainWeight(player);
        // A zero weight from drainWeightFor means this tick adds no drain.
        if (weight <= 0) {
            return;
        }
        // Body heat feeds into the drain; an inactive temperature stat counts as heat stage 0.
        int heatStage = TemperatureAccess.isActive(player)
                ? TemperatureTuning.heatStage(TemperatureAccess.getBodyTenths(player)) : 0;
        int points = ModAttachments.getDrainProgress(player)
                + ThirstTuning.drainPointsFor(weight, heatStage);
        // Example: progress 11500 plus 900 new points gives 12400, so one unit is lost and 400 is
        // carried; 25000 would cost two units and carry 1000.
        if (points >= 12000) {
            int unitsLost = points / 12000;
            points %= 12000;
            ModAttachments.setThirst(player, thirst - unitsLost);
        }
        ModAttachments.setDrainProgress(player, points);
    }

    private static int drainWeight(ServerPlayer player) {
        return ThirstTuning.drainWeightFor(player.isSprinting(), player.swinging);
    }

    private static void onAfterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer, boolean alive) {
        // Only a respawn after death refills; a respawn with alive set keeps the current values.
        if (alive) {
            return;
        }
        ModAttachments.fill(newPlayer);
    }
}
