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
 * Sparse drips for the hot progression stages, gated by
 * {@link TemperatureTuning#sweatShouldEmitThisTick(int, int)}.
 * Like {@link BreathFogEmitter} this only synthesises the local player's
 * own particles.
 *
 * <p>One {@link net.minecraft.core.particles.ParticleTypes#DRIPPING_WATER}
 * particle just below eye height, drifting straight down.
 */
public final class SweatEmitter {

    /** How far below the eye the drip spawns. */
    private static final double BROW_DOWN_OFFSET = 0.05;
    /** Slow downward initial speed so the drip reads as falling, not shot. */
    private static final double PARTICLE_FALL_SPEED = -0.01;

    private SweatEmitter() {}

    public static void register() {
        ClientTickEvents.END_CLIENT_TICK.register(SweatEmitter::onEndClientTick);
    }

    private static void onEndClientTick(Minecraft mc) {
        LocalPlayer player = mc.player;
        ClientLevel level = mc.level;
        if (player == null || level == null) return;

        // Same gate as BreathFogEmitter: only living players who can be hurt.
        if (mc.gameMode == null || !mc.gameMode.canHurtPlayer() || player.isDeadOrDying()) return;

        int stage = player.getAttachedOrCreate(ModTemperatureAttachments.TEMPERATURE_STAGE);
        // Same per-player tick counter as the breath cadence, so the two emitters share a clock
        // but use separate gates.
        if (!TemperatureTuning.sweatShouldEmitThisTick(stage, player.tickCount)) return;

        Vec3 eye = player.getEyePosition();
        // Spawns at the eye's x and z with no forward offset, so the drip falls through the
        // player's own position.
        level.addParticle(ParticleTypes.DRIPPING_WATER,
                eye.x, eye.y - BROW_DOWN_OFFSET, eye.z,
                0.0, PARTICLE_FALL_SPEED, 0.0);
    }
}
