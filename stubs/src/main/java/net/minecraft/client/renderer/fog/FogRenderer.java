// Stand-in for Minecraft's FogRenderer: here only a mixin target (no world is rendered and no mixin is woven).
package net.minecraft.client.renderer.fog;

public class FogRenderer {
}
