// Stand-in for Minecraft's ModelFeatureRenderer: only its crumbling overlay type, which block entity renderers are handed.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    public static final class CrumblingOverlay {
    }
}
