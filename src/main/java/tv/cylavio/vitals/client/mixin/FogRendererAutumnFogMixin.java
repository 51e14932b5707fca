package tv.cylavio.vitals.client.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.world.attribute.EnvironmentAttributes;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.client.render.AutumnFogOverlay;
import tv.cylavio.vitals.season.AutumnFogCurve;

/**
 * Pulls the environmental fog in while autumn fog is active.
 *
 * <p>Runs in {@code setupFog} right after the FogData's render distance end is
 * written, and only ever moves the environmental start and end closer, never
 * further away.
 * {@code require = 1}: if this injection point moves we want a hard failure,
 * not a silently fog-less autumn.
 */
@Mixin(FogRenderer.class)
public abstract class FogRendererAutumnFogMixin {
	/** When the fog diagnostic was last logged. */
	@Unique
	private static long dktVitals$lastDiagnosticMillis;
	/**
	 * Sodium's fog getter is looked up reflectively only once; after a failed lookup it stays null
	 * and only "n/a" is logged.
	 */
	@Unique
	private static Method dktVitals$sodiumFogGetter;
	@Unique
	private static boolean dktVitals$sodiumLookedUp;

	@Inject(
			method = "setupFog(Lnet/minecraft/client/Camera;ILnet/minecraft/client/DeltaTracker;FLnet/minecraft/client/multiplayer/ClientLevel;)Lnet/minecraft/client/renderer/fog/FogData;",
			at = @At(value = "FIELD",
					opcode = Opcodes.PUTFIELD,
					target = "Lnet/minecraft/client/renderer/fog/FogData;renderDistanceEnd:F",
					shift = At.Shift.AFTER),
			require = 1)
	private void dktVitals$applyAutumnFog(Camera camera,
			int renderDistance,
			DeltaTracker deltaTracker,
			float partialTick,
			ClientLevel level,
			CallbackInfoReturnable<FogData> cir,
			@Local
			FogData data) {
		// Nothing to adjust if the local FogData could not be captured.
		if (data == null) {
			return;
		}
		float fogRain = AutumnFogOverlay.fogAsRainStrength(level);
		// Zero or negative strength means no autumn fog, and the vanilla distances stay as they
		// are.
		if (fogRain <= 0.0F) {
			return;
		}
		float baseStart = camera.attributeProbe().getValue(EnvironmentAttributes.FOG_START_DISTANCE, partialTick);
		float baseEnd = camera.attributeProbe().getValue(EnvironmentAttributes.FOG_END_DISTANCE, partialTick);
		// Math.min keeps any closer fog that is already set, such as from blindness or water,
		// instead of pushing it back out.
		data.environmentalStart = Math.min(data.environmentalStart, AutumnFogCurve.rainFogStart(baseStart, fogRain));
		data.environmentalEnd = Math.min(data.environmentalEnd, AutumnFogCurve.rainFogEnd(baseEnd, fogRain));

		// Logs the clamped values at most once a minute, together with Sodium's
		// copy of the fog end when Sodium is present.
		dktVitals$logOncePerMinute(data.environmentalStart, data.environmentalEnd);
	}

	@Unique
	private void dktVitals$logOncePerMinute(float fogStart, float clampedEnd) {
		long now = System.currentTimeMillis();
		// Log at most once every 60 seconds; the static timestamp starts at 0, so the first active
		// frame always logs.
		if (now - dktVitals$lastDiagnosticMillis < 60_000L) {
			return;
		}
		dktVitals$lastDiagnosticMillis = now;
		String sodiumEnd = "n/a";
		// Any reflection failure is swallowed, so a missing or changed Sodium only turns the log
		// value into "n/a" and never breaks rendering.
		try {
			if (!dktVitals$sodiumLookedUp) {
				dktVitals$sodiumLookedUp = true;
				dktVitals$sodiumFogGetter = this.getClass().getMethod("sodium$getFogParameters");
			}
			if (dktVitals$sodiumFogGetter != null) {
				Object params = dktVitals$sodiumFogGetter.invoke(this);
				if (params != null) {
					sodiumEnd = String.valueOf(params.getClass().getMethod("environmentalEnd").invoke(params));
				}
			}
		} catch (Throwable ignored) {
		}
		DktVitals.LOGGER.info(
				"[dkt_vitals] autumn fog active: environmentalStart={} clamped environmentalEnd={} sodium copy={}",
				fogStart,
				clampedEnd,
				sodiumEnd);
	}
}
