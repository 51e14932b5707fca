// Stand-in for Minecraft's Animal: named by the mod's breeding mixin target only; breeding is not simulated.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    protected Animal(Level level) {
        super(level);
    }
}
