package tv.cylavio.vitals.client.mixin;

import net.minecraft.client.sounds.MusicManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tv.cylavio.vitals.client.sound.BlizzardMusic;

/**
 * Keeps vanilla music quiet during a blizzard: while {@link BlizzardMusic#isSilencingVanilla()} holds, the music manager's
 * tick is skipped, so no vanilla track starts again over the blizzard track.
 */
@Mixin(MusicManager.class)
public class MusicManagerBlizzardMixin {

	/**
	 * require = 1 makes loading fail if tick() cannot be hooked, instead of the silencing going
	 * missing without notice.
	 */
	@Inject(method = "tick()V", at = @At("HEAD"), cancellable = true, require = 1)
	private void dktVitals$silenceDuringBlizzard(CallbackInfo ci) {
		if (BlizzardMusic.isSilencingVanilla()) {
			// The whole tick is skipped, so nothing in it runs while the blizzard lasts.
			ci.cancel();
		}
	}
}
