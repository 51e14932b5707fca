/*
 * Tints the whole screen pale blue as the local player's cold stage rises, registered once as a
 * HUD element ahead of vanilla's misc overlays. Each frame it checks the game mode and player,
 * reads the synced stage attachment, and bails out if vanilla's frost has taken over or the stage
 * maps to no alpha. Otherwise it draws a single fill. It keeps no state, so the one registered
 * instance serves every frame.
 */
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
 * Full-screen frost tint for the cold progression.
 * {@link tv.cylavio.vitals.temperature.TemperatureTuning#washAlphaFor} keys
 * on the synced temperature stage.
 *
 * <p>Suppressed whenever vanilla's freeze overlay owns the screen.
 */
public final class ColdWashOverlay implements HudElement {

    public static final Identifier ELEMENT_ID = DktVitals.id("cold_wash");

    private ColdWashOverlay() {
    }

    public static void register() {
        // Attaching before MISC_OVERLAYS draws the wash first, so vanilla's misc overlays layer on
        // top of it.
        HudElementRegistry.attachElementBefore(VanillaHudElements.MISC_OVERLAYS, ELEMENT_ID, new ColdWashOverlay());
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
        // vanilla's frost owns the screen for the last step
        if (TemperatureTuning.vanillaFrostOwnsScreen(stage)) {
            return;
        }
        int alpha = TemperatureTuning.washAlphaFor(stage);
        // A zero or negative alpha means this stage has no wash, so the fill is skipped entirely.
        if (alpha <= 0) {
            return;
        }

        int rgb = 0x00D8ECFF;
        // The shifts split the packed colour into bytes, so 0xD8ECFF gives red 216, green 236 and
        // blue 255. Its zero top byte is discarded and the stage's alpha is used instead.
        int color = ARGB.color(alpha,
                (rgb >>> 16) & 0xFF, (rgb >>> 8) & 0xFF, rgb & 0xFF);
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), color);
    }
}
