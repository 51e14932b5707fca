// Stand-in for Minecraft's DamageSource: damage of one type.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    private final Holder<DamageType> type;

    public DamageSource(Holder<DamageType> type) {
        this.type = type;
    }

    public Holder<DamageType> typeHolder() {
        return type;
    }

    public String getMsgId() {
        return type.value().msgId();
    }

    public Component getLocalizedDeathMessage(LivingEntity killed) {
        // Never names a killer, unlike Minecraft's attacker-aware death messages.
        return Component.translatable("death.attack." + getMsgId(), killed.getName());
    }
}
