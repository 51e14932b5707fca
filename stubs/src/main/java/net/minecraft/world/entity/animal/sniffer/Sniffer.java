// Stand-in for Minecraft's Sniffer: named by the mod's baby-age mixin target only.
package net.minecraft.world.entity.animal.sniffer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class Sniffer extends Animal {
    public Sniffer(Level level) {
        super(level);
    }

    @Override
    public Component getName() {
        // A fixed literal, unlike Minecraft's translatable type name.
        return Component.literal("Sniffer");
    }
}
