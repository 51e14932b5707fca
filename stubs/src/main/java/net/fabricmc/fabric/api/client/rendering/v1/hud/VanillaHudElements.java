// Stand-in for Fabric API's VanillaHudElements: ids of the vanilla HUD layers the mod anchors to.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    public static final Identifier MISC_OVERLAYS = Identifier.withDefaultNamespace("misc_overlays");
    public static final Identifier HEALTH_BAR = Identifier.withDefaultNamespace("health_bar");
    public static final Identifier AIR_BAR = Identifier.withDefaultNamespace("air_bar");
    public static final Identifier SLEEP = Identifier.withDefaultNamespace("sleep");

    private VanillaHudElements() {}
}
