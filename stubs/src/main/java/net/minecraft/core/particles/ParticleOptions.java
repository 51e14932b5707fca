// Stand-in for Minecraft's ParticleOptions: a particle kind to spawn.
package net.minecraft.core.particles;

/**
 * No getType(), unlike Minecraft's.
 */
public interface ParticleOptions {
}
