package tv.cylavio.vitals.client.render;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.phys.Vec3;

import tv.cylavio.vitals.temperature.ModTemperatureAttachments;
import tv.cylavio.vitals.temperature.TemperatureTuning;

/**
 * Spawns short-lived "breath fog" particles directly in front of the
 * player's mouth when the local player's temperature stage calls for it.
 * Driven by {@link ClientTickEvents#END_CLIENT_TICK}; the cadence is
 * decided by {@link TemperatureTuning#breathFogShouldEmitThisTick(int, int)}.
 *
 * <p>Only the local player's breath is synthesised.
 */
public final class BreathFogEmitter {

    /** Forward offset of the spawn point from the player's eye, in blocks. */
    private static final double MOUTH_FORWARD_OFFSET = 0.35;
    /** Small downward offset so the cloud starts roughly at mouth level
     *  rather than eye level. */
    private static final double MOUTH_DOWN_OFFSET = 0.15;
    /** Initial speed of the cloud away from the player. */
    private static final double PARTICLE_SPEED = 0.01;

    private BreathFogEmitter() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(BreathFogEmitter::onEndClientTick);
    }

    private static void onEndClientTick(Minecraft mc) {
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        if (player == null || level == null) return;

        // Only players who can be hurt and are alive breathe fog; a dead
        // player keeps the stage it had when it went down.
        if (mc.gameMode == null || !mc.gameMode.canHurtPlayer() || player.isDeadOrDying()) return;

        // Falls back to the attachment's default stage when the server has not synced one yet, so
        // the tick never stops on a missing value.
        int stage = player.getAttachedOrCreate(ModTemperatureAttachments.TEMPERATURE_STAGE);
        // The cadence is keyed to the player's own tick count, so it restarts whenever that
        // counter resets, such as on respawn.
        if (!TemperatureTuning.breathFogShouldEmitThisTick(stage, player.tickCount)) return;

        // Spawn at a point roughly in front of the player's mouth.
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        // The look vector has length 1, so the spawn point is always 0.35 blocks from the eye
        // along the view. Looking straight ahead on +X gives (eye.x+0.35, eye.y-0.15, eye.z).
        double sx = eye.x + look.x * MOUTH_FORWARD_OFFSET;
        // The drop is applied before the look offset, so looking straight down puts the point 0.5
        // blocks below the eye.
        double sy = eye.y - MOUTH_DOWN_OFFSET + look.y * MOUTH_FORWARD_OFFSET;
        double sz = eye.z + look.z * MOUTH_FORWARD_OFFSET;

        // Slow drift in the look direction so the cloud doesn't sit
        // motionless at the spawn point, with a small fixed upward bias.
        double vx = look.x * PARTICLE_SPEED;
        // The upward speed does not depend on pitch, unlike x and z, so the cloud rises the same
        // amount whether the player looks up or down.
        double vy = 0.01;
        double vz = look.z * PARTICLE_SPEED;

        // Client-side particles only; nothing is sent to the server or other players.
        level.addParticle(ParticleTypes.CLOUD, sx, sy, sz, vx, vy, vz);
    }
}
