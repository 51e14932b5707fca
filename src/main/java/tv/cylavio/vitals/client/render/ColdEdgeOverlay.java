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
 * A white frost band along every screen edge, its opacity taken from the
 * synced temperature stage via {@link TemperatureTuning#edgeAlphaFor}.
 * Companion of {@link ColdWashOverlay}; stays away whenever vanilla's frost
 * owns the screen.
 */
public final class ColdEdgeOverlay implements HudElement {

    public static final Identifier ELEMENT_ID = DktVitals.id("cold_edge");

    /**
     * The band's share of the smaller screen dimension.
     */
    private static final float EDGE_BAND_FRACTION = 0.125f;

    private ColdEdgeOverlay() {
    }

    public static void register() {
        HudElementRegistry.attachElementBefore(VanillaHudElements.MISC_OVERLAYS, ELEMENT_ID, new ColdEdgeOverlay());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Same suppression as the wash: only for living players who can be hurt.
        if (mc.gameMode == null || !mc.gameMode.canHurtPlayer() || player == null || player.isDeadOrDying()) {
            return;
        }

        // Vanilla's frost owns the screen for the last step
        int stage = player.getAttachedOrCreate(ModTemperatureAttachments.TEMPERATURE_STAGE);
        // Checked before the alpha lookup, so this band never draws over a stage where vanilla
        // frost is drawn.
        if (TemperatureTuning.vanillaFrostOwnsScreen(stage)) {
            return;
        }
        int alpha = TemperatureTuning.edgeAlphaFor(stage);
        if (alpha <= 0) {
            return;
        }

        int width = graphics.guiWidth();
        int height = graphics.guiHeight();
        // The band is 1/8 of the shorter side. A 640x360 GUI gives 45; screens under 8 units on a
        // side give 0 and skip drawing.
        int band = (int) (Math.min(width, height) * EDGE_BAND_FRACTION);
        if (band <= 0) {
            return;
        }

        // white band, fully tinted and fully clear variants
        int rgb = 0x00FFFFFF;
        int rawR = (rgb >>> 16) & 0xFF;
        int rawG = (rgb >>> 8) & 0xFF;
        int rawB = rgb & 0xFF;
        // The alpha comes from the tuning class and is passed straight into the colour's alpha
        // channel.
        int full = ARGB.color(alpha, rawR, rawG, rawB);
        int clear = ARGB.color(0, rawR, rawG, rawB);

        // top and bottom strips fade inward from the tint to nothing; the
        // side strips are flat tint over the full height
        graphics.fillGradient(0, 0, width, band, full, clear);
        // Colours are swapped from the top strip so both fades run from the screen edge inward.
        graphics.fillGradient(0, height - band, width, height, clear, full);
        // The side strips overlap the corners of the top and bottom strips, so the corners draw
        // twice and look denser there.
        graphics.fill(0, 0, band, height, full);
        graphics.fill(width - band, 0, width, height, full);
    }
}
