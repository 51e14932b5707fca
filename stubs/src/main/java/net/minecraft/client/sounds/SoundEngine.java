// Stand-in for Minecraft's SoundEngine: only the outcome of asking it to play a sound.
package net.minecraft.client.sounds;

public final class SoundEngine {
    private SoundEngine() {}

    public enum PlayResult {
        STARTED, NOT_STARTED
    }
}
