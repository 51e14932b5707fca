// Stand-in for Minecraft's GuiGraphicsExtractor: collects a frame's GUI draw calls; here it records each one (nothing is drawn).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
    private static final int WHITE = 0xFFFFFFFF;

    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Draw> draws = new ArrayList<>();
    private final List<Identifier> elements = new ArrayList<>();
    private Identifier element;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * One draw call: kind ("sprite", "texture", "fill", "gradient" or "text"), the HUD element that made it (null for a
     * screen), where and how large on screen (the pose applied), its colour (gradients: top, then bottom colour), the
     * sprite or texture id or the text, and the texture offset.
     */
    public record Draw(String kind, Identifier element, int x, int y, int width, int height, int colour, int colourBottom,
                       String what, float u, float v) {
    }

    /** Every draw call of the frame, in order. */
    public List<Draw> draws() {
        return draws;
    }

    /** The draw calls made by one HUD element. */
    public List<Draw> draws(Identifier element) {
        return draws.stream().filter(d -> element.equals(d.element())).toList();
    }

    /** The HUD elements (vanilla layers included) that ran this frame, in order. */
    public List<Identifier> elements() {
        return elements;
    }

    /** The host's part: the draw calls that follow belong to this HUD element (null: a screen). */
    public void beginElement(Identifier id) {
        element = id;
        if (id != null) elements.add(id);
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
        blitSprite(pipeline, sprite, x, y, width, height, WHITE);
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int colour) {
        record("sprite", x, y, width, height, colour, colour, sprite.toString(), 0, 0);
    }

    /** A width x height part of the sprite at (u, v) of its textureWidth x textureHeight. */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int textureWidth, int textureHeight, int u, int v,
                           int x, int y, int width, int height, int colour) {
        record("sprite", x, y, width, height, colour, colour, sprite.toString(), u, v);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, textureWidth, textureHeight, WHITE);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight, int colour) {
        record("texture", x, y, width, height, colour, colour, texture.toString(), u, v);
    }

    public void fill(int x1, int y1, int x2, int y2, int colour) {
        // A reversed rectangle records a negative width or height here; the game's fill swaps the
        // corners first.
        record("fill", x1, y1, x2 - x1, y2 - y1, colour, colour, null, 0, 0);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colourTop, int colourBottom) {
        record("gradient", x1, y1, x2 - x1, y2 - y1, colourTop, colourBottom, null, 0, 0);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int colour, boolean shadow) {
        // The shadow flag is ignored here; the game draws a drop shadow when it is true.
        text(font, text.text(), x, y, colour);
    }

    public void centeredText(Font font, String text, int x, int y, int colour) {
        text(font, text, x - font.width(text) / 2, y, colour);
    }

    public void centeredText(Font font, Component text, int x, int y, int colour) {
        centeredText(font, text.getString(), x, y, colour);
    }

    private void text(Font font, String text, int x, int y, int colour) {
        record("text", x, y, font.width(text), font.lineHeight, colour, colour, text, 0, 0);
    }

    private void record(String kind, int x, int y, int width, int height, int colour, int colourBottom, String what, float u, float v) {
        Vector2f from = pose.transformPosition(x, y, new Vector2f());
        Vector2f to = pose.transformPosition(x + width, y + height, new Vector2f());
        int left = Math.round(from.x);
        int top = Math.round(from.y);
        draws.add(new Draw(kind, element, left, top, Math.round(to.x) - left, Math.round(to.y) - top, colour, colourBottom, what, u, v));
    }
}
