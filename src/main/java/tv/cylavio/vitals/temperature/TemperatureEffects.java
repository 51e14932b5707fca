package tv.cylavio.vitals.temperature;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import tv.cylavio.vitals.DktVitals;

/**
 * Applies the temperature system's player-facing effects: the cold movement
 * penalty, hypothermia damage and vanilla freezing ticks.
 *
 * <p>Re-applying a transient modifier under the same id just refreshes it,
 * so we add while cold and remove when warm.
 */
public final class TemperatureEffects {

    private TemperatureEffects() {
    }

    /** Stable id so add/remove operate on the same modifier instance. */
    public static final Identifier COLD_WALK_ID = DktVitals.id("cold_slow_speed");

    /** Minus 40% movement speed (ADD_MULTIPLIED_TOTAL). */
    private static final AttributeModifier COLD_WALK_PENALTY = new AttributeModifier(
            COLD_WALK_ID, TemperatureTuning.COLD_WALK_MULTIPLIER, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

    /** The hypothermia damage type key. */
    private static final ResourceKey<DamageType> HYPOTHERMIA_KEY =
            ResourceKey.create(Registries.DAMAGE_TYPE, DktVitals.id("hypothermia"));

    /**
     * Sets the cold-walk modifier for the current Body state.
     */
    public static void setPenalties(ServerPlayer player, int bodyTenths) {
        AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
        // A player missing the attribute is left untouched.
        if (speed == null) {
            return;
        }
        if (TemperatureTuning.appliesColdWalkPenalty(bodyTenths)) {
            speed.addOrUpdateTransientModifier(COLD_WALK_PENALTY);
        } else {
            // Removing an absent modifier is harmless, so this runs every warm tick.
            speed.removeModifier(COLD_WALK_ID);
        }
    }

    /**
     * Applies hypothermia damage for the current Body, if the tuning says
     * the cold damage type applies and the amount is positive.
     */
    public static void stage4Damage(ServerPlayer player, int bodyTenths) {
        String damageTypePath = TemperatureTuning.stage4DamageTypeKey(bodyTenths);
        // Heatstroke shares the stage-4 selector but is applied by TemperatureTicker with its own
        // thirst check.
        if (!TemperatureTuning.HYPOTHERMIA_DAMAGE_KEY.equals(damageTypePath)) {
            return;
        }
        int stage4Amount = TemperatureTuning.stage4DamagePerInterval(bodyTenths);
        if (stage4Amount <= 0) {
            return;
        }
        // getOrThrow throws if the damage type isn't in the registry data.
        Holder<DamageType> damageType = player.level().registryAccess()
                .lookupOrThrow(Registries.DAMAGE_TYPE)
                .getOrThrow(HYPOTHERMIA_KEY);
        player.hurtServer(player.level(), new DamageSource(damageType), stage4Amount);
    }

    /**
     * Steps the tracked frost ticks toward the stage's target and mirrors
     * them onto the player's vanilla frozen ticks.
     */
    public static void driveVanillaFrost(ServerPlayer player, int signedStage) {
        int target = TemperatureTuning.vanillaFrostTicksFor(signedStage);
        // The tracked count is kept apart from vanilla's so the step has a stable origin that
        // vanilla's own freezing logic can't alter.
        int frostTicks = player.getAttachedOrCreate(ModTemperatureAttachments.FROST_TICKS);
        int desired = TemperatureTuning.stepFrostTicksToward(frostTicks, target);
        if (desired != frostTicks) {
            player.setAttached(ModTemperatureAttachments.FROST_TICKS, desired);
        }
        // Reasserted every tick because vanilla changes getTicksFrozen on its own, e.g. when out
        // of powder snow.
        if (player.getTicksFrozen() != desired) {
            player.setTicksFrozen(desired);
        }
    }
}
