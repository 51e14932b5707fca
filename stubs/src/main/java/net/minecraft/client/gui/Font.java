// Stand-in for Minecraft's Font: text widths and line wrapping as plain sums (every glyph 6 pixels wide with its spacing).
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int GLYPH_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * GLYPH_WIDTH;
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /** The text's lines ("\n" breaks one), each wrapped between words to fit the width. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (!line.isEmpty() && width(line + " " + word) > maxWidth) {
                    lines.add(new FormattedCharSequence(line.toString()));
                    line.setLength(0);
                }
                if (!line.isEmpty()) line.append(' ');
                // A word wider than maxWidth stays whole here; the game breaks it across lines.
                line.append(word);
            }
            lines.add(new FormattedCharSequence(line.toString()));
        }
        return lines;
    }

    public enum DisplayMode {
        POLYGON_OFFSET
    }
}
