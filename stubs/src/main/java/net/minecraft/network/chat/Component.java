// Stand-in for Minecraft's Component: chat text, literal or translatable through the lang file.
package net.minecraft.network.chat;

public interface Component {
    /** The text as a player would read it, translations resolved. */
    String getString();

    Style getStyle();

    MutableComponent copy();

    default net.minecraft.util.FormattedCharSequence getVisualOrderText() {
        return new net.minecraft.util.FormattedCharSequence(getString());
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
