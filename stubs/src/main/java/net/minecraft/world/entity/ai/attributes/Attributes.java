// Stand-in for Minecraft's Attributes: the player attributes the mod changes, with vanilla's player base values.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
    public static final Holder<Attribute> MAX_HEALTH = Holder.direct(new Attribute("attribute.name.max_health", 20.0));
    public static final Holder<Attribute> MOVEMENT_SPEED = Holder.direct(new Attribute("attribute.name.movement_speed", 0.1));
    public static final Holder<Attribute> ATTACK_SPEED = Holder.direct(new Attribute("attribute.name.attack_speed", 4.0));
    public static final Holder<Attribute> BLOCK_BREAK_SPEED = Holder.direct(new Attribute("attribute.name.block_break_speed", 1.0));

    private Attributes() {}
}
