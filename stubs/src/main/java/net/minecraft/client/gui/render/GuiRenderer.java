// Stand-in for Minecraft's GuiRenderer: here only a mixin target (GuiGraphicsExtractor records the GUI; no mixin is woven).
package net.minecraft.client.gui.render;

public class GuiRenderer {
}
