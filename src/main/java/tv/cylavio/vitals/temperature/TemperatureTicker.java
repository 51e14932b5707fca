/*
 * Registers the server-side temperature loop and runs it once per server tick for every online
 * player. Inactive or dying players get their stage and canteen buff reset and their frost wound
 * toward stage 0. Active players have their canteen buff decayed and their penalty, frost and
 * damage driven from the stored Body and stage. Every 20th player tick, Air is resampled, Body
 * drifts toward it, the record is sampled, and only then is the stage recomputed. Because of that
 * order, frost each tick uses the stage from the last 20-tick pass. The pin set in
 * TemperatureAccess is shared state, cleared on disconnect and server stop.
 */
package tv.cylavio.vitals.temperature;

import java.util.Optional;

import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.season.PlayerRecord;
import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.season.SeasonTuning;
import tv.cylavio.vitals.thirst.ModAttachments;
import tv.cylavio.vitals.thirst.ThirstTuning;

/**
 * Drives temperature on the server: effects every tick, and the sampler →
 * drift → record → stage pass every 20 ticks.
 */
public final class TemperatureTicker {

    private TemperatureTicker() {
    }

    /** The heatstroke damage type key. */
    private static final ResourceKey<DamageType> HEATSTROKE_KEY =
            ResourceKey.create(Registries.DAMAGE_TYPE, DktVitals.id("heatstroke"));

    /**
     * Call once during initialisation; each call adds another set of listeners.
     */
    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(TemperatureTicker::onEndServerTick);
        ServerPlayerEvents.AFTER_RESPAWN.register(TemperatureTicker::onAfterRespawn);
        ServerPlayConnectionEvents.DISCONNECT.register(TemperatureTicker::onDisconnect);
        ServerLifecycleEvents.SERVER_STOPPING.register(TemperatureTicker::onServerStopping);
    }

    private static void onEndServerTick(MinecraftServer server) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            tickPlayer(player);
        }
    }

    /**
     * Per-player, per-tick. Survival-only gating is centralized here so every
     * temperature side effect stands down while inactive. Effect application
     * runs every tick; the sampler + drift pass runs on the main interval.
     */
    private static void tickPlayer(ServerPlayer player) {
        if (!TemperatureAccess.isActive(player)) {
            TemperatureAccess.resetStage(player);
            TemperatureAccess.resetCanteenBuff(player);
            // Comfort temperature is passed instead of the stored Body, so the cold-walk penalty
            // is set as for a comfortable player.
            TemperatureEffects.setPenalties(player, TemperatureTuning.COMFORT_TENTHS);
            TemperatureEffects.driveVanillaFrost(player, 0);
            return;
        }
        // Unlike the inactive branch, setPenalties is not called here, so the movement modifier
        // stays as it was.
        if (player.isDeadOrDying()) {
            // While dying: neutral stage, no canteen buff, frost wound down.
            TemperatureAccess.resetStage(player);
            TemperatureAccess.resetCanteenBuff(player);
            TemperatureEffects.driveVanillaFrost(player, 0);
            return;
        }
        // The canteen buff decays every tick; the attachment is written only when the value
        // actually changes.
        int currentCanteenBuff = ModTemperatureAttachments.getCanteenBuff(player);
        int nextCanteenBuff = TemperatureTuning.decayCanteenBuff(currentCanteenBuff);
        if (nextCanteenBuff != currentCanteenBuff) {
            ModTemperatureAttachments.setCanteenBuff(player, nextCanteenBuff);
        }
        // Body is read once so the penalty and both damage checks agree within this tick.
        int currentBodyTenths = TemperatureAccess.getBodyTenths(player);
        TemperatureEffects.setPenalties(player, currentBodyTenths);
        TemperatureEffects.driveVanillaFrost(player, TemperatureAccess.getStage(player));
        // The damage cadence is keyed to the player's own tickCount, not the server tick.
        if (TemperatureTuning.isTempDamageTick(player.tickCount)) {
            TemperatureEffects.stage4Damage(player, currentBodyTenths);
            applyHeatstrokeDamageIfDue(player, currentBodyTenths);
        }
        // tickCount is per player, so each player samples on their own phase. For example,
        // tickCount 40 runs the pass, while 41 returns here.
        if (player.tickCount % 20 != 0) {
            return;   // sampler + drift pass on the main interval
        }
        // A pinned player keeps the manually set Air, but Body still drifts and the stage still
        // updates.
        if (!TemperatureAccess.isPinned(player)) {
            TemperatureAccess.setAirFromSampler(player, TemperatureSampler.sampleC(player));
        }
        // 20 matches the interval above, so one drift step covers all the ticks since the last
        // pass.
        TemperatureAccess.driftBodyToward(player, 20);
        sampleTemperatureRecord(player);
        // The stage must follow the drift so it reflects the Body just written.
        TemperatureAccess.updateStage(player);
    }

    /** Records the player's air temperature keyed by year and season. */
    private static void sampleTemperatureRecord(ServerPlayer player) {
        ServerLevel overworld =
                player.level().getServer().overworld();
        Optional<SeasonTuning.SeasonDay> seasonDay =
                SeasonState.currentSeasonDay(overworld);
        // Without a season day, the year falls back to 0 and the season code to -1.
        long currentYear = SeasonState.currentYear(overworld).orElse(0L);
        int seasonCode = seasonDay
                .map(day -> day.season.ordinal())
                .orElse(-1);
        PlayerRecord.sample(player, TemperatureAccess.getAirTenths(player),
                currentYear, seasonCode);
    }

    /**
     * Heatstroke damage at the damage cadence; skipped while the thirst
     * meter reads empty.
     */
    private static void applyHeatstrokeDamageIfDue(ServerPlayer player, int bodyTenths) {
        if (!TemperatureTuning.HEATSTROKE_DAMAGE_KEY.equals(TemperatureTuning.stage4DamageTypeKey(bodyTenths))) {
            return;
        }
        // An empty thirst meter suppresses heatstroke damage entirely.
        if (ThirstTuning.isEmpty(ModAttachments.getThirst(player))) {
            return;
        }
        int heatstrokeAmount = TemperatureTuning.stage4DamagePerInterval(bodyTenths);
        // A zero or negative amount deals no damage.
        if (heatstrokeAmount <= 0) return;
        Holder<DamageType> damageType = player.level().registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE)
                .getOrThrow(HEATSTROKE_KEY);
        player.hurtServer(player.level(), new DamageSource(damageType), heatstrokeAmount);
    }

    // Don't let the runtime-only pin set accumulate dead UUIDs across the
    // server's lifetime.
    private static void onDisconnect(ServerGamePacketListenerImpl handler, MinecraftServer server) {
        TemperatureAccess.clearPin(handler.getPlayer().getUUID());
    }

    private static void onServerStopping(MinecraftServer server) {
        TemperatureAccess.clearAllPins();
    }

    private static void onAfterRespawn(ServerPlayer oldPlayer, ServerPlayer newPlayer,
                                       boolean alive) {
        // Only a respawn after death resets Air, Body, stage, pin and canteen to the baseline.
        if (alive) return; // not a death respawn
        TemperatureAccess.resetOnRespawn(newPlayer);
    }
}
