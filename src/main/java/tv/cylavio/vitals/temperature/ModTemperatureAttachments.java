package tv.cylavio.vitals.temperature;

import com.mojang.serialization.Codec;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.server.level.ServerPlayer;

import tv.cylavio.vitals.DktVitals;

/**
 * Per-player persistent attachments backing the Vitals temperature model.
 *
 * <ul>
 *   <li>{@link #TEMPERATURE_AIR} — synced to the target player only. Air
 *       temperature in tenths of °C, range [−2000, 2000], initially 280.</li>
 *   <li>{@link #TEMPERATURE_BODY} — <b>not synced</b>. Body temperature in
 *       tenths of °C, range [−2000, 2000], initially 280.</li>
 *   <li>{@link #TEMPERATURE_STAGE} — synced to the target player only. Current
 *       temperature stage, range [−4, 4], initially 0.</li>
 *   <li>{@link #FROST_TICKS} — not synced, range [0, 140], initially 0.</li>
 *   <li>{@link #CANTEEN_BUFF} — not synced, canteen buff ticks, range
 *       [−1800, 1800], initially 0.</li>
 *   <li>{@link #ARRIVAL_BUFF_TRIGGERED_AT_TICK} — not synced, the tick at which
 *       the arrival buff was last triggered, or {@code -1} if never.</li>
 * </ul>
 */
public final class ModTemperatureAttachments {

    /**
     * The persistent codec rejects saved values outside its range, so setters clamp before storing
     * to keep saves readable.
     */
    public static final AttachmentType<Integer> TEMPERATURE_AIR = AttachmentRegistry.create(
            DktVitals.id("temperature_air"),
            builder -> builder
                    .initializer(() -> TemperatureTuning.COMFORT_TENTHS)
                    .persistent(Codec.intRange(TemperatureTuning.MIN_TENTHS, TemperatureTuning.MAX_TENTHS))
                    .syncWith(ByteBufCodecs.VAR_INT, AttachmentSyncPredicate.targetOnly())
    );

    /**
     * Body temperature has no sync call, so the client never receives it; anything shown
     * client-side must come from air or stage.
     */
    public static final AttachmentType<Integer> TEMPERATURE_BODY = AttachmentRegistry.create(
            DktVitals.id("temperature_body"),
            builder -> builder
                    .initializer(() -> TemperatureTuning.COMFORT_TENTHS)
                    .persistent(Codec.intRange(TemperatureTuning.MIN_TENTHS, TemperatureTuning.MAX_TENTHS))
    );

    public static final AttachmentType<Integer> TEMPERATURE_STAGE = AttachmentRegistry.create(
            DktVitals.id("temperature_stage"),
            builder -> builder
                    .initializer(() -> 0)
                    .persistent(Codec.intRange(-4, 4))
                    .syncWith(ByteBufCodecs.VAR_INT, AttachmentSyncPredicate.targetOnly())
    );

    public static final AttachmentType<Integer> FROST_TICKS = AttachmentRegistry.create(
            DktVitals.id("frost_ticks"),
            builder -> builder
                    .initializer(() -> 0)
                    .persistent(Codec.intRange(0, TemperatureTuning.TICKS_REQUIRED_TO_FREEZE))
    );

    public static final AttachmentType<Integer> CANTEEN_BUFF = AttachmentRegistry.create(
            DktVitals.id("canteen_buff"),
            builder -> builder
                    .initializer(() -> 0)
                    .persistent(Codec.intRange(-TemperatureTuning.CANTEEN_BUFF_MAX_TICKS, TemperatureTuning.CANTEEN_BUFF_MAX_TICKS))
    );

    /**
     * -1 is the "never triggered" sentinel, which is why the range starts at -1 instead of 0.
     */
    public static final AttachmentType<Integer> ARRIVAL_BUFF_TRIGGERED_AT_TICK = AttachmentRegistry.create(
            DktVitals.id("arrival_buff_triggered_at_tick"),
            builder -> builder
                    .initializer(() -> -1)
                    .persistent(Codec.intRange(-1, Integer.MAX_VALUE))
                    .copyOnDeath()
    );

    private ModTemperatureAttachments() {}

    /**
     * Forces the {@code <clinit>} of the attachment types and logs them.
     */
    public static void init() {
        // Touching each field here forces the static registrations; the comfort and drift numbers
        // are literal and do not read any tuning value.
        DktVitals.LOGGER.info("[dkt_vitals] temperature attachments registered: {} (synced, persistent) + {} (synced, persistent) + {} (persistent, server-internal) + {} (persistent, server-internal) + {} (persistent, server-internal) + {} (persistent, server-internal, survives death); comfort {} C, drift {} C/s",
                TEMPERATURE_AIR.identifier(),
                TEMPERATURE_STAGE.identifier(),
                TEMPERATURE_BODY.identifier(),
                FROST_TICKS.identifier(),
                CANTEEN_BUFF.identifier(),
                ARRIVAL_BUFF_TRIGGERED_AT_TICK.identifier(),
                28,
                3);
    }

    /**
     * getAttachedOrCreate fills in the initializer value on first read, so this never returns
     * null.
     */
    public static int getAirTenths(ServerPlayer player) {
        return player.getAttachedOrCreate(TEMPERATURE_AIR);
    }

    public static void setAirTenths(ServerPlayer player, int tenths) {
        // Values are clamped before storage so the persistent codec's range always accepts them.
        player.setAttached(TEMPERATURE_AIR, TemperatureTuning.clampTenths(tenths));
    }

    public static int getBodyTenths(ServerPlayer player) {
        return player.getAttachedOrCreate(TEMPERATURE_BODY);
    }

    public static void setBodyTenths(ServerPlayer player, int tenths) {
        player.setAttached(TEMPERATURE_BODY, TemperatureTuning.clampTenths(tenths));
    }

    public static int getStage(ServerPlayer player) {
        return player.getAttachedOrCreate(TEMPERATURE_STAGE);
    }

    public static void setStage(ServerPlayer player, int stage) {
        // Stage is clamped to [-4, 4] to match its codec range; 7 is stored as 4.
        player.setAttached(TEMPERATURE_STAGE, Math.max(-4, Math.min(4, stage)));
    }

    public static int getCanteenBuff(ServerPlayer player) {
        return player.getAttachedOrCreate(CANTEEN_BUFF);
    }

    public static void setCanteenBuff(ServerPlayer player, int ticks) {
        // Clamped to ±1800 to match the codec; negative values are allowed.
        player.setAttached(CANTEEN_BUFF, Math.max(-TemperatureTuning.CANTEEN_BUFF_MAX_TICKS,
                Math.min(TemperatureTuning.CANTEEN_BUFF_MAX_TICKS, ticks)));
    }

    /**
     * Returns the tick at which the arrival buff was last triggered,
     * or {@code -1} if none has been recorded for this player.
     */
    public static int getArrivalBuffTriggeredAtTick(ServerPlayer player) {
        return player.getAttachedOrCreate(ARRIVAL_BUFF_TRIGGERED_AT_TICK);
    }

    public static void setArrivalBuffTriggeredAtTick(ServerPlayer player, int tick) {
        // Any negative tick collapses to the -1 "never" sentinel.
        player.setAttached(ARRIVAL_BUFF_TRIGGERED_AT_TICK, Math.max(-1, tick));
    }
}
