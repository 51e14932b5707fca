// Stand-in for Minecraft's AbstractSoundInstance: a sound's id, channel, volume, pitch and placement.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final Identifier location;
    protected final SoundSource source;
    protected float volume = 1.0F;
    protected float pitch = 1.0F;
    protected boolean looping;
    protected int delay;
    protected SoundInstance.Attenuation attenuation = SoundInstance.Attenuation.LINEAR;
    protected boolean relative;

    /**
     * The random source is ignored in this stub, unlike Minecraft, which stores it.
     */
    protected AbstractSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) {
        this.location = sound.location();
        this.source = source;
    }

    @Override
    public Identifier getIdentifier() {
        return location;
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public String toString() {
        return location + " (" + source + ", volume " + volume + ")";
    }
}
