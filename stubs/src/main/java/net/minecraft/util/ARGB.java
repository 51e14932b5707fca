// Stand-in for Minecraft's ARGB: packs colour channels into one 0xAARRGGBB int.
package net.minecraft.util;

public final class ARGB {
    private ARGB() {}

    public static int color(int alpha, int red, int green, int blue) {
        return (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
    }

    /** Channels from 0..1, each rounded down to 0..255. */
    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return color(channel(alpha), channel(red), channel(green), channel(blue));
    }

    private static int channel(float value) {
        return (int) (Math.clamp(value, 0.0F, 1.0F) * 255.0F);
    }
}
