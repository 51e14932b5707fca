/*
 * Turns a thirst level into attribute penalties and dehydration damage. setPenalties runs
 * applyTier on block-break speed, attack speed and movement speed, and each tier's modifier is
 * added or removed according to ThirstTuning predicates. Because the decision is made fresh from
 * the units passed in, calling it every tick keeps the modifiers in step with thirst. The
 * modifiers are transient, so they are not saved with the player and depend on that repeated call.
 */
package tv.cylavio.vitals.thirst;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import tv.cylavio.vitals.DktVitals;

public final class ThirstEffects {

    private static final Identifier PARCHED_MINING_ID = DktVitals.id("thirst_parched");
    private static final Identifier WEAKENED_MINING_ID = DktVitals.id("thirst_exhaustion");

    public static final Identifier PARCHED_WALK_ID = DktVitals.id("thirst_parched_speed");
    public static final Identifier WEAKENED_WALK_ID = DktVitals.id("thirst_exhaustion_speed");

    /**
     * Amounts come from ThirstTuning for levels 6 and 4, computed once at class load;
     * ADD_MULTIPLIED_TOTAL scales the final attribute value by one plus the amount.
     */
    private static final AttributeModifier PARCHED_MINING_PENALTY = new AttributeModifier(
            PARCHED_MINING_ID,
            ThirstTuning.miningMultiplierFor(6),
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    private static final AttributeModifier WEAKENED_MINING_PENALTY = new AttributeModifier(
            WEAKENED_MINING_ID,
            ThirstTuning.miningMultiplierFor(4),
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

    private static final AttributeModifier PARCHED_WALK_PENALTY = new AttributeModifier(
            PARCHED_WALK_ID,
            ThirstTuning.walkMultiplierFor(6),
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    private static final AttributeModifier WEAKENED_WALK_PENALTY = new AttributeModifier(
            WEAKENED_WALK_ID,
            ThirstTuning.walkMultiplierFor(4),
            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

    private ThirstEffects() {
    }

    public static void setPenalties(ServerPlayer player, int units) {
        applyTier(player.getAttribute(Attributes.BLOCK_BREAK_SPEED), units, PARCHED_MINING_PENALTY, WEAKENED_MINING_PENALTY);
        // Attack speed reuses the mining modifiers; identifiers only need to be unique within one
        // attribute instance, so sharing them across attributes does not collide.
        applyTier(player.getAttribute(Attributes.ATTACK_SPEED), units, PARCHED_MINING_PENALTY, WEAKENED_MINING_PENALTY);
        applyTier(player.getAttribute(Attributes.MOVEMENT_SPEED), units, PARCHED_WALK_PENALTY, WEAKENED_WALK_PENALTY);
    }

    private static void applyTier(AttributeInstance attribute, int units,
                                  AttributeModifier parched, AttributeModifier weakened) {
        // An entity lacking the attribute is skipped rather than failing.
        if (attribute == null) {
            return;
        }
        // The two tiers are judged independently, so both modifiers can be active together and
        // stack.
        applyOne(attribute, parched, ThirstTuning.appliesParchedPenalty(units));
        applyOne(attribute, weakened, ThirstTuning.appliesWeakenedPenalty(units));
    }

    private static void applyOne(AttributeInstance attribute, AttributeModifier modifier, boolean wanted) {
        if (wanted) {
            // Add-or-update replaces a modifier with the same id, so applying it on every tick
            // never stacks copies.
            attribute.addOrUpdateTransientModifier(modifier);
        } else {
            // Removing by id when nothing is attached has no effect, which makes the off path safe
            // to repeat.
            attribute.removeModifier(modifier.id());
        }
    }

    public static void dehydrationDamage(ServerPlayer player) {
        // Deals 1.0 damage, half a heart, from the dry-out damage source.
        player.hurtServer(player.level(), player.damageSources().dryOut(), 1.0F);
    }
}
