// Stand-in for Minecraft's DamageType: a kind of damage, named for death messages; data-driven ones load from data/<ns>/damage_type/.
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

public record DamageType(String msgId, String scaling, float exhaustion) {
    /**
     * scaling may be left out here; Minecraft requires it.
     */
    public static final Codec<DamageType> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("message_id").forGetter(DamageType::msgId),
            Codec.STRING.optionalFieldOf("scaling", "never").forGetter(DamageType::scaling),
            Codec.FLOAT.fieldOf("exhaustion").forGetter(DamageType::exhaustion)
    ).apply(i, DamageType::new));
}
