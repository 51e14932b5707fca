// Stand-in for Minecraft's EatBlockGoal: named by the mod's wool mixin target only.
package net.minecraft.world.entity.ai.goal;

public class EatBlockGoal {
}
