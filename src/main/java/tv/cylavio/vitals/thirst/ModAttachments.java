/*
 * Declares two per-player Fabric attachments, thirst units and a drain accumulator, plus accessors
 * that read them with their creation defaults and write them through clamps. Thirst defaults to
 * 20, persists only values 0 to 20 and syncs to its owning client alone. Drain progress defaults
 * to 0, persists and is never synced. init only logs, but calling it loads the class so both
 * static registrations run.
 */
package tv.cylavio.vitals.thirst;

import com.mojang.serialization.Codec;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentSyncPredicate;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.server.level.ServerPlayer;

import tv.cylavio.vitals.DktVitals;

public final class ModAttachments {

    public static final AttachmentType<Integer> THIRST = AttachmentRegistry.create(
            DktVitals.id("thirst"),
            builder -> builder
                    .initializer(() -> 20)
                    .persistent(Codec.intRange(0, 20))
                    .syncWith(ByteBufCodecs.VAR_INT, AttachmentSyncPredicate.targetOnly())
    );

    public static final AttachmentType<Integer> DRAIN_PROGRESS = AttachmentRegistry.create(
            DktVitals.id("thirst_drain_progress"),
            builder -> builder
                    .initializer(() -> 0)
                    .persistent(Codec.INT)
    );

    private ModAttachments() {
    }

    public static void init() {
        DktVitals.LOGGER.info(
                "[dkt_vitals] thirst attachments registered: {} (synced, persistent) + {} (server-internal); {} units = {} drops, {} points per unit",
                THIRST.identifier(), DRAIN_PROGRESS.identifier(), 20, 10, 12000);
    }

    public static int getThirst(ServerPlayer player) {
        return player.getAttachedOrCreate(THIRST);
    }

    /**
     * Every thirst write goes through ThirstTuning.clamp, so callers may pass an overshoot or a
     * negative result of subtraction.
     */
    public static void setThirst(ServerPlayer player, int units) {
        player.setAttached(THIRST, ThirstTuning.clamp(units));
    }

    /**
     * Progress is reset along with thirst so leftover accumulated points cannot cost a unit right
     * after a refill.
     */
    public static void fill(ServerPlayer player) {
        setThirst(player, 20);
        setDrainProgress(player, 0);
    }

    public static int getDrainProgress(ServerPlayer player) {
        return player.getAttachedOrCreate(DRAIN_PROGRESS);
    }

    /**
     * Negative input is stored as 0, keeping the accumulator non-negative.
     */
    public static void setDrainProgress(ServerPlayer player, int points) {
        player.setAttached(DRAIN_PROGRESS, Math.max(0, points));
    }

    public static double toDrops(int units) {
        return ThirstTuning.toDrops(units);
    }
}
