// Stand-in for Minecraft's Options: the player's settings the client reads.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

public class Options {
    /** F1: the HUD is hidden. */
    public boolean hideGui;
    private final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);

    public float getSoundSourceVolume(SoundSource source) {
        return volumes.getOrDefault(source, 1.0F);
    }

    public void setSoundSourceVolume(SoundSource source, float volume) {
        volumes.put(source, volume);
    }
}
