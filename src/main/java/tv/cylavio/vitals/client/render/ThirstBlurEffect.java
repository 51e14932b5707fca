package tv.cylavio.vitals.client.render;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import tv.cylavio.vitals.thirst.ThirstAccess;
import tv.cylavio.vitals.thirst.ThirstTuning;

/**
 * Vision blur at low thirst. Blur and the {@link ThirstBlackoutOverlay}
 * fade can run together; the blackout alpha is passed on to the radius
 * calculation.
 */
public final class ThirstBlurEffect {

    private ThirstBlurEffect() {
    }

    /**
     * Current requested blur radius, or -1 for no blur. Returns -1 when the
     * player can't be hurt, when there is no player or level, and when
     * thirst is above 8.
     */
    public static int currentRadius() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode == null || !mc.gameMode.canHurtPlayer()) {
            return -1;
        }
        LocalPlayer player = mc.player;
        if (player == null || mc.level == null) {
            return -1;
        }
        int pool = ThirstAccess.peekThirst(player);
        // A thirst value of 8 still gives a radius; only values above 8 turn the blur off.
        if (pool > 8) {
            return -1;
        }
        // Passes the blackout alpha with 255 as its maximum, so the blur can react to how far the
        // fade has gone. Calling currentAlpha also updates the blackout latch.
        return ThirstTuning.blurRadiusFor(pool, mc.gui.hud.getGuiTicks(),
                ThirstBlackoutOverlay.currentAlpha(), 255);
    }
}
