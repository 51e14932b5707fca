// Stand-in for Minecraft's SoundManager: records every sound played; keeps the active ones and ticks the tickable ones until they stop.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Options;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

public class SoundManager {
    private final Options options;
    private final List<SoundInstance> played = new ArrayList<>();
    private final List<SoundInstance> active = new ArrayList<>();

    public SoundManager(Options options) {
        this.options = options;
    }

    /** Not started when its channel (or the master volume) is at zero; otherwise active until stopped or, for a one-shot sound, the next tick. */
    public SoundEngine.PlayResult play(SoundInstance sound) {
        played.add(sound);
        if (options.getSoundSourceVolume(SoundSource.MASTER) * options.getSoundSourceVolume(sound.getSource()) <= 0.0F) {
            return SoundEngine.PlayResult.NOT_STARTED;
        }
        active.add(sound);
        return SoundEngine.PlayResult.STARTED;
    }

    public void stop(SoundInstance sound) {
        active.remove(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return active.contains(sound);
    }

    /** Every sound asked to play, oldest first (started or not). */
    public List<SoundInstance> played() {
        return played;
    }

    public void tick() {
        for (SoundInstance sound : new ArrayList<>(active)) {
            if (sound instanceof AbstractTickableSoundInstance tickable) {
                tickable.tick();
                if (tickable.isStopped()) active.remove(sound);
            } else if (!sound.isLooping()) {
                active.remove(sound);
            }
        }
    }
}
