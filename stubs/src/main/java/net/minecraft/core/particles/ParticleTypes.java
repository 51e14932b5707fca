// Stand-in for Minecraft's ParticleTypes: the particles the mod spawns.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * Plain named records here; in Minecraft each particle type is an entry in the particle type
     * registry.
     */
    public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = new SimpleParticleType("campfire_cosy_smoke");
    public static final SimpleParticleType CLOUD = new SimpleParticleType("cloud");
    public static final SimpleParticleType DRIPPING_WATER = new SimpleParticleType("dripping_water");
    public static final SimpleParticleType FALLING_WATER = new SimpleParticleType("falling_water");

    private ParticleTypes() {}
}
