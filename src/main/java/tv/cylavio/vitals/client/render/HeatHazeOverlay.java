package tv.cylavio.vitals.client.render;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.temperature.ModTemperatureAttachments;
import tv.cylavio.vitals.temperature.TemperatureTuning;

/**
 * Flat warm wash over the whole screen for the hot progression, its opacity
 * taken from the synced temperature stage via
 * {@link TemperatureTuning#heatHazeAlphaFor}.
 */
public final class HeatHazeOverlay implements HudElement {

    public static final Identifier ELEMENT_ID = DktVitals.id("heat_haze");

    private HeatHazeOverlay() {
    }

    public static void register() {
        HudElementRegistry.attachElementBefore(VanillaHudElements.MISC_OVERLAYS, ELEMENT_ID, new HeatHazeOverlay());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // only for living players who can be hurt
        if (mc.gameMode == null || !mc.gameMode.canHurtPlayer() || player == null || player.isDeadOrDying()) {
            return;
        }

        int stage = player.getAttachedOrCreate(ModTemperatureAttachments.TEMPERATURE_STAGE);
        // No vanilla-frost check, unlike the cold overlays; the tuning class alone decides which
        // stages give a positive alpha.
        int alpha = TemperatureTuning.heatHazeAlphaFor(stage);
        if (alpha <= 0) {
            return;
        }

        // flat orange over the whole view: strength is pure alpha here
        int rgb = 0x00FF7A1A;
        int color = ARGB.color(alpha,
                (rgb >>> 16) & 0xFF, (rgb >>> 8) & 0xFF, rgb & 0xFF);
        // Covers the whole GUI area every frame while the alpha is positive.
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), color);
    }
}
