// Stand-in for Minecraft's AgeableMob: a mob with an age (negative while a baby).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class AgeableMob extends LivingEntity {
    private int age;

    protected AgeableMob(Level level) {
        super(level);
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
