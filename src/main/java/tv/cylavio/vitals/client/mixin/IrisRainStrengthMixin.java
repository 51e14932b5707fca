package tv.cylavio.vitals.client.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tv.cylavio.vitals.client.render.AutumnFogOverlay;

/**
 * Reports autumn fog to Iris shaderpacks as rain strength.
 *
 * <p>The returned value is only ever raised, never lowered, so real rain that is
 * stronger than the fog wins. Pseudo + {@code require = 0}: a no-op without Iris.
 */
@Pseudo
@Mixin(targets = "net.irisshaders.iris.uniforms.CommonUniforms", remap = false)
public abstract class IrisRainStrengthMixin {
    @Inject(
            method = "getRainStrength()F",
            at = @At("RETURN"),
            cancellable = true,
            require = 0,
            remap = false)
    private static void dktVitals$autumnFogAsRain(CallbackInfoReturnable<Float> cir) {
        // Without a loaded level there is no fog to report, so the shader's own value stands.
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) {
            return;
        }
        float fogRain = AutumnFogOverlay.fogAsRainStrength(level);
        float realRain = cir.getReturnValueF();
        // Raises but never lowers, so real rain that is stronger than the fog still wins; the
        // raise is noted each time it happens.
        if (fogRain > realRain) {
            cir.setReturnValue(fogRain);
            AutumnFogOverlay.noteShaderRainRaised(realRain, fogRain);
        }
    }
}
