// Stand-in for Minecraft's RenderPipeline: how a draw is blended, by name (nothing is drawn here).
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
