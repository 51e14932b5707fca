// Stand-in for Minecraft's EnvironmentAttributeSystem: a dimension's attribute values, the same everywhere in it.
package net.minecraft.world.attribute;

import java.util.Map;

import net.minecraft.core.BlockPos;

public final class EnvironmentAttributeSystem {
    private final Map<EnvironmentAttribute<?>, Object> values;

    public EnvironmentAttributeSystem(Map<EnvironmentAttribute<?>, Object> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(EnvironmentAttribute<T> attribute, BlockPos pos) {
        // Ignores the position, unlike Minecraft, where a biome can change the value.
        return (T) values.getOrDefault(attribute, attribute.defaultValue());
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(EnvironmentAttribute<T> attribute, float partialTick) {
        return (T) values.getOrDefault(attribute, attribute.defaultValue());
    }
}
