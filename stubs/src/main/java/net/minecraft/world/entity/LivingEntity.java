// Stand-in for Minecraft's LivingEntity: health and damage, attributes, equipment and item use.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = 20.0F;
    private DamageSource lastDamageSource;
    private boolean sprinting;
    public boolean swinging;
    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(Level level) {
        super(level);
        for (Holder<Attribute> attribute : new Holder[] {Attributes.MAX_HEALTH, Attributes.MOVEMENT_SPEED, Attributes.ATTACK_SPEED, Attributes.BLOCK_BREAK_SPEED}) {
            attributes.put(attribute, new AttributeInstance(attribute));
        }
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.get(attribute).getValue();
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    public DamageSources damageSources() {
        return new DamageSources(level().registryAccess());
    }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Always false in this stub, and Player does not override it, so Abilities.invulnerable
        // has no effect on damage; in Minecraft an invulnerable player is spared.
        return false;
    }

    /** Takes the damage unless invulnerable or already dead; dies when health runs out. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Unlike Minecraft, there is no armour or effect reduction and no hurt cooldown here, so
        // each call subtracts the full amount from health.
        if (isInvulnerableTo(level, source) || isDeadOrDying() || amount <= 0) return false;
        lastDamageSource = source;
        setHealth(health - amount);
        if (isDeadOrDying()) die(source);
        return true;
    }

    protected void die(DamageSource source) {
    }

    public boolean hasInfiniteMaterials() {
        return false;
    }

    // ---- equipment ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemInHand(InteractionHand.MAIN_HAND);
    }

    // ---- movement flags ----

    public boolean isSprinting() {
        return sprinting;
    }

    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
    }

    // ---- item use ----

    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) return;
        useItem = stack;
        usedHand = hand;
        useItemRemaining = stack.getUseDuration(this);
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public int getTicksUsingItem() {
        return isUsingItem() ? useItem.getUseDuration(this) - useItemRemaining : 0;
    }

    /** Lets go before the use is complete: nothing is eaten or drunk. */
    public void releaseUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** One tick of use; the last one finishes the item and puts what it leaves in the hand. */
    protected void updateUsingItem() {
        if (!isUsingItem()) return;
        // The hand is compared by reference, where Minecraft uses ItemStack.isSameItem, so here an
        // equal but distinct stack put in the hand ends the use.
        if (getItemInHand(usedHand) != useItem) {
            releaseUsingItem();
            return;
        }
        if (--useItemRemaining <= 0) {
            ItemStack result = useItem.finishUsingItem(level(), this);
            if (result != useItem) setItemInHand(usedHand, result);
            releaseUsingItem();
        }
    }

    @Override
    public void tick() {
        super.tick();
        updateUsingItem();
    }
}
