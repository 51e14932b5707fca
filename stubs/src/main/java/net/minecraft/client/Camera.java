// Stand-in for Minecraft's Camera: where the view is; reads the environment of its level.
package net.minecraft.client;

import net.minecraft.world.attribute.EnvironmentAttributeSystem;
import net.minecraft.world.level.Level;

public class Camera {
    private final Level level;

    public Camera(Level level) {
        this.level = level;
    }

    public EnvironmentAttributeSystem attributeProbe() {
        return level.environmentAttributes();
    }
}
