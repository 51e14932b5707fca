// Stand-in for Minecraft's SubmitNodeCollector: what a renderer submits to be drawn; here it records each text.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Vector3f;

import net.minecraft.client.gui.Font;
import net.minecraft.util.FormattedCharSequence;

public class SubmitNodeCollector {
    private final List<Text> texts = new ArrayList<>();

    /** A submitted text: where its start lands under the pose, and its light and colour. */
    public record Text(String text, Vector3f at, int lightCoords, int colour) {
    }

    public List<Text> texts() {
        return texts;
    }

    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
                           Font.DisplayMode displayMode, int lightCoords, int colour, int backgroundColour, int outlineColour) {
        // Shadow, display mode, background and outline are dropped, unlike the game.
        texts.add(new Text(text.text(), poseStack.last().pose().transformPosition(x, y, 0.0F, new Vector3f()), lightCoords, colour));
    }
}
