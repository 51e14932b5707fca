// Stand-in for Minecraft's AgeableMob: the parent of Animal, named by the mod's breeding mixin.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends LivingEntity {
    protected AgeableMob(Level level) {
        super(level);
    }
}
