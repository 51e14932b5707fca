// Stand-in for Minecraft's EatBlockGoal: named by the mod's wool mixin target only.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.level.Level;

public class EatBlockGoal {
    private final Level level;

    public EatBlockGoal(Level level) {
        this.level = level;
    }
}
