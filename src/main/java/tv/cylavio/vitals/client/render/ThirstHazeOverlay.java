package tv.cylavio.vitals.client.render;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.temperature.ModTemperatureAttachments;
import tv.cylavio.vitals.temperature.TemperatureTuning;
import tv.cylavio.vitals.thirst.ThirstAccess;
import tv.cylavio.vitals.thirst.ThirstTuning;
import tv.cylavio.vitals.thirst.VignetteBorder;

/**
 * Paints the thirst vignette (grey, banded—see {@link VignetteBorder}) over the HUD using
 * {@link RenderPipelines#VIGNETTE} across the full {@code guiWidth}×{@code guiHeight}.
 *
 * <p>Nothing is drawn when the player can't be hurt, when thirst is empty, or when the current
 * temperature stage suppresses the thirst vignette (cold edge or heat haze).
 */
public final class ThirstHazeOverlay implements HudElement {
    /**
     * Identifier under which the element is attached to the HUD registry; other elements can be
     * ordered against it.
     */
    public static final Identifier ELEMENT_ID = DktVitals.id("thirst_haze");
    private static final Identifier VIGNETTE_LOCATION = Identifier.withDefaultNamespace("textures/misc/vignette.png");

    private ThirstHazeOverlay() {
    }

    public static void register() {
        // Attached before the vanilla misc overlays, so those draw on top of the thirst vignette.
        HudElementRegistry.attachElementBefore(VanillaHudElements.MISC_OVERLAYS, ELEMENT_ID, new ThirstHazeOverlay());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer player = minecraft.player;
        // Creative and spectator modes can't hurt the player, so no thirst haze is shown there; a
        // null game mode means no session is active yet.
        if (minecraft.gameMode == null || !minecraft.gameMode.canHurtPlayer()) {
            return;
        }
        if (player == null) {
            return;
        }
        // Peeks rather than reads, so drawing the HUD never changes thirst state.
        int units = ThirstAccess.peekThirst(player);
        if (ThirstTuning.isEmpty(units)) {
            return;
        }
        // Signed stage: the same value is checked against both the cold and the heat thresholds.
        int signedStage = player.getAttachedOrCreate(ModTemperatureAttachments.TEMPERATURE_STAGE);
        if (TemperatureTuning.coldEdgeSuppressesThirstVignette(signedStage)
                || TemperatureTuning.heatHazeSuppressesThirstVignette(signedStage)) {
            return; // the temperature effect takes precedence at this stage
        }
        // The look depends on GUI ticks as well as thirst, so it can vary from frame to frame at a
        // fixed thirst level.
        VignetteBorder.Look look = VignetteBorder.lookFor(units, minecraft.gui.hud.getGuiTicks());
        float strength = look.strength();
        // A zero strength would produce black (invisible) blits, so skip the draw calls entirely.
        if (strength <= 0.0F) {
            return;
        }
        extractVignette(graphics, look);
    }

    /**
     * The banded border (see {@link VignetteBorder.Look}): {@code layers} full-strength blits
     * plus one partial-strength blit, each uniform in all three channels.
     */
    private static void extractVignette(GuiGraphicsExtractor graphics, VignetteBorder.Look look) {
        float strength = look.strength();
        // The vignette pipeline darkens by colour, so strength goes into all three RGB channels
        // while alpha stays at 1.
        int colour = ARGB.colorFromFloat(1.0F, strength, strength, strength);
        // Stacking full blits deepens the border; for example layers 2 with partial 0.5 gives two
        // full passes and one half pass.
        for (int layer = 0; layer < look.layers(); layer++) {
            blitVignette(graphics, colour);
        }
        float partial = look.partialStrength();
        if (partial > 0.0F) {
            blitVignette(graphics, ARGB.colorFromFloat(1.0F, partial, partial, partial));
        }
    }

    private static void blitVignette(GuiGraphicsExtractor graphics, int colour) {
        // Source size equals destination size, so the whole texture is stretched once across the
        // GUI.
        graphics.blit(RenderPipelines.VIGNETTE, VIGNETTE_LOCATION,
                0, 0, 0.0F, 0.0F, graphics.guiWidth(), graphics.guiHeight(),
                graphics.guiWidth(), graphics.guiHeight(),
                colour);
    }
}
