package tv.cylavio.vitals.client.sound;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.season.BlizzardWarningTuning;

/**
 * The blizzard track's playback: looping, non-positional music on the music channel, with
 * the volume moved each tick by {@link BlizzardWarningTuning#musicVolumeStep}.
 */
final class BlizzardMusicInstance extends AbstractTickableSoundInstance {

    /**
     * Variable range event, which has no fixed distance; attenuation is switched off below anyway.
     */
    private static final SoundEvent EVENT = SoundEvent.createVariableRangeEvent(DktVitals.id("blizzard_music"));

    /** Set by {@link BlizzardMusic}; decides whether the volume fades in or out. */
    private boolean wanted = true;
    /** Set once the fade-out reached silence or the owner dropped this instance. */
    private boolean finished;

    BlizzardMusicInstance() {
        super(EVENT, SoundSource.MUSIC, SoundInstance.createUnseededRandom());
        this.looping = true;
        this.delay = 0;
        // Starting volume for the fade; musicVolumeStep moves it from here each tick.
        this.volume = 1.0F;
        this.pitch = 1.0F;
        // Plays at the listener regardless of position.
        this.attenuation = SoundInstance.Attenuation.NONE;
        // Relative together with no attenuation keeps the sound at the listener, not at a world
        // position.
        this.relative = true;
    }

    void setWanted(boolean wanted) {
        this.wanted = wanted;
    }

    boolean isFinished() {
        return this.finished;
    }

    void markFinished() {
        this.finished = true;
    }

    /** Current playback volume. */
    float currentVolume() {
        return this.volume;
    }

    @Override
    public void tick() {
        // After finishing the volume is left as it is, so a dropped instance never comes back.
        if (this.finished) return;

        this.volume = BlizzardWarningTuning.musicVolumeStep(this.volume, this.wanted);
        // Once faded out to silence, stop for real.
        if (this.volume <= 0.0F) {
            this.finished = true;
            // stop() lets the sound engine release it; BlizzardMusic then sees isFinished and
            // drops the reference.
            this.stop();
        }
    }
}
