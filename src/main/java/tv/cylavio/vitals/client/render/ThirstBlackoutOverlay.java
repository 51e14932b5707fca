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
import tv.cylavio.vitals.thirst.ThirstAccess;
import tv.cylavio.vitals.thirst.ThirstTuning;

/**
 * Full-screen fade to black while thirst is empty. Two registered elements
 * on different vanilla anchors: one before {@code MISC_OVERLAYS} and one
 * before {@code SLEEP}. Which one draws in a frame is decided by
 * {@link ThirstTuning#blackoutDrawsHere}.
 *
 * <p>Opacity climbs with the GUI ticks elapsed since the blackout began
 * (see {@link ThirstTuning#blackoutAlpha}), drawn as alpha over black.
 */
public final class ThirstBlackoutOverlay implements HudElement {

    public static final Identifier VISIBLE_ELEMENT_ID = DktVitals.id("thirst_blackout");
    public static final Identifier HIDDEN_ELEMENT_ID = DktVitals.id("thirst_blackout_hidden");

    /**
     * Used as the "no run" marker; a real GUI tick would need to equal Integer.MIN_VALUE to be
     * mistaken for it.
     */
    private static final int NOT_BLACKED_OUT = Integer.MIN_VALUE;

    /** guiTick when the current blackout run began, or NOT_BLACKED_OUT. */
    private static int blackoutStartGuiTick = NOT_BLACKED_OUT;

    /**
     * True only for the instance anchored before SLEEP; blackoutDrawsHere uses it with the
     * HUD-hidden flag to pick one instance per frame.
     */
    private final boolean sleepAnchor;

    private ThirstBlackoutOverlay(boolean sleepAnchor) {
        this.sleepAnchor = sleepAnchor;
    }

    public static void register() {
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.MISC_OVERLAYS, VISIBLE_ELEMENT_ID, new ThirstBlackoutOverlay(false));
        HudElementRegistry.attachElementBefore(
                VanillaHudElements.SLEEP, HIDDEN_ELEMENT_ID, new ThirstBlackoutOverlay(true));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        // Called by both instances each frame, and also by the blur, so the latch updates several
        // times per frame with the same result.
        int alpha = currentAlpha();
        if (alpha <= 0) {
            return;
        }
        if (!ThirstTuning.blackoutDrawsHere(Minecraft.getInstance().gui.hud.isHidden(), sleepAnchor)) {
            return;
        }
        graphics.fill(0, 0, graphics.guiWidth(), graphics.guiHeight(), ARGB.color(alpha, 0, 0, 0));
    }

    /**
     * Current blackout alpha. Also drives the start latch: the start tick is
     * captured on the first frame with empty thirst, so the fade always
     * begins at 0, and any frame without a blackout resets it.
     */
    public static int currentAlpha() {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        // Every early return clears the start tick, so a later blackout always fades in from zero.
        if (mc.gameMode == null || !mc.gameMode.canHurtPlayer()) {
            // no game mode or one where the player can't be hurt: reset
            blackoutStartGuiTick = NOT_BLACKED_OUT;
            return 0;
        }
        if (player == null) {
            blackoutStartGuiTick = NOT_BLACKED_OUT;
            return 0;
        }
        // peek: this read runs every frame
        if (!ThirstTuning.isEmpty(ThirstAccess.peekThirst(player))) {
            blackoutStartGuiTick = NOT_BLACKED_OUT;
            return 0;
        }
        int guiTick = mc.gui.hud.getGuiTicks();
        if (blackoutStartGuiTick == NOT_BLACKED_OUT) {
            // first frame of this run: the fade starts here, at zero
            blackoutStartGuiTick = guiTick;
        }
        // Elapsed ticks start at 0 on the first frame. A run that began at guiTick 1000 gives 40
        // at guiTick 1040.
        return ThirstTuning.blackoutAlpha(guiTick - blackoutStartGuiTick);
    }
}
