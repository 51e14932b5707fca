// Stand-in for Fabric API's HudStatusBarHeightRegistry: how far above the screen's bottom each status bar row sits.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.Map;

import net.minecraft.resources.Identifier;

public final class HudStatusBarHeightRegistry {
    /** Rows are 10 pixels apart above the hotbar: health and food on the first row, air one row up. */
    private static final int FIRST_ROW = 39;
    private static final int ROW = 10;
    private static final Map<Identifier, Integer> HEIGHTS = Map.of(VanillaHudElements.AIR_BAR, FIRST_ROW + ROW);

    private HudStatusBarHeightRegistry() {}

    public static int getHeight(Identifier id) {
        return HEIGHTS.getOrDefault(id, 0);
    }
}
