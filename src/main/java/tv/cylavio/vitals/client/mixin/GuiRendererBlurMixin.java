package tv.cylavio.vitals.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.render.GuiRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tv.cylavio.vitals.client.render.ThirstBlurEffect;
import tv.cylavio.vitals.thirst.ThirstTuning;

/**
 * The dehydration blur: at the start of each GUI render, runs the game
 * renderer's blur pass while the thirst blur radius is active.
 */
@Mixin(GuiRenderer.class)
public class GuiRendererBlurMixin {

	@Inject(method = "render()V", at = @At("HEAD"), require = 1)
	private void dktVitals$processDehydrationBlur(CallbackInfo ci) {
		// The blur pass runs only while the current radius counts as blurring, so at zero the GUI
		// renders as in vanilla.
		if (ThirstTuning.isBlurring(ThirstBlurEffect.currentRadius())) {
			Minecraft.getInstance().gameRenderer.processBlurEffect();
		}
	}
}
