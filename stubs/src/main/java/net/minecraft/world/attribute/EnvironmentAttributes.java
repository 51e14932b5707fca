// Stand-in for Minecraft's EnvironmentAttributes: the attributes the mod reads.
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
    public static final EnvironmentAttribute<Boolean> WATER_EVAPORATES = new EnvironmentAttribute<>("water_evaporates", false);
    public static final EnvironmentAttribute<Float> FOG_START_DISTANCE = new EnvironmentAttribute<>("fog_start_distance", 0.0F);
    public static final EnvironmentAttribute<Float> FOG_END_DISTANCE = new EnvironmentAttribute<>("fog_end_distance", 192.0F);

    private EnvironmentAttributes() {}
}
