// Stand-in for Minecraft's BreedGoal: named by the mod's accessor mixin target only.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.server.level.ServerLevel;

public class BreedGoal {
    protected final ServerLevel level;

    public BreedGoal(ServerLevel level) {
        this.level = level;
    }
}
