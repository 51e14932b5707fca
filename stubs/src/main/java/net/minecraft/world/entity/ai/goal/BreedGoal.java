// Stand-in for Minecraft's BreedGoal: named by the mod's accessor mixin target only.
package net.minecraft.world.entity.ai.goal;

public class BreedGoal {
}
