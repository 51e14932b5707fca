// Stand-in for Minecraft's RenderPipelines: the pipelines the mod draws with.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public final class RenderPipelines {
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");
    public static final RenderPipeline VIGNETTE = new RenderPipeline("vignette");

    private RenderPipelines() {}
}
