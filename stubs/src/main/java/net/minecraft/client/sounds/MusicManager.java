// Stand-in for Minecraft's MusicManager: the background music track playing, if any.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public class MusicManager {
    private final SoundManager soundManager;
    private SoundInstance current;

    public MusicManager(SoundManager soundManager) {
        this.soundManager = soundManager;
    }

    public void startPlaying(SoundEvent music) {
        stopPlaying();
        current = new SimpleSoundInstance(music, SoundSource.MUSIC, 1.0F, 1.0F, SoundInstance.createUnseededRandom(), 0, 0, 0);
        soundManager.play(current);
    }

    public void stopPlaying() {
        if (current != null) soundManager.stop(current);
        current = null;
    }

    /** The track playing, or null. */
    public SoundInstance getCurrentMusic() {
        return current;
    }
}
