package tv.cylavio.vitals.client.mixin;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import tv.cylavio.vitals.temperature.TemperatureEffects;
import tv.cylavio.vitals.temperature.TemperatureTuning;
import tv.cylavio.vitals.thirst.ThirstEffects;
import tv.cylavio.vitals.thirst.ThirstTuning;

/**
 * {@link AbstractClientPlayer#getFieldOfViewModifier} scales the field of view
 * by the player's MOVEMENT_SPEED, which includes our slowdown modifiers. This
 * redirect hands it the speed with those modifiers taken back out:
 * <ul>
 * <li>the thirst walk penalties ({@code PARCHED_WALK_ID} and
 * {@code WEAKENED_WALK_ID}), via {@link ThirstTuning#speedWithoutOurWalkPenalty};</li>
 * <li>the cold walk penalty ({@code COLD_WALK_ID}), via
 * {@link TemperatureTuning#speedWithoutOurColdPenalty}.</li>
 * </ul>
 */
@Mixin(AbstractClientPlayer.class)
public class AbstractClientPlayerFovMixin {
	/**
	 * Only the getAttributeValue call inside getFieldOfViewModifier is redirected; require = 1
	 * fails loudly if that call is no longer found.
	 */
	@Redirect(
			method = "getFieldOfViewModifier(ZF)F",
			at = @At(value = "INVOKE",
					target = "Lnet/minecraft/client/player/AbstractClientPlayer;" +
							"getAttributeValue(Lnet/minecraft/core/Holder;)D"),
			require = 1)
	private double dktVitals$speedWithoutOurPenalties(AbstractClientPlayer player, Holder<Attribute> attribute) {
		double speed = player.getAttributeValue(attribute);
		// Other attributes read by the same method pass through unchanged.
		if (!attribute.equals(Attributes.MOVEMENT_SPEED)) {
			return speed;
		}

		// With no instance there are no modifiers to take out, so the raw speed is kept.
		AttributeInstance instance = player.getAttribute(Attributes.MOVEMENT_SPEED);
		if (instance == null) {
			return speed;
		}
		// Thirst penalties come out first, then the cold penalty from that result; both helpers
		// get the multiplier amounts, with 0 for each one that is absent.
		double corrected = ThirstTuning.speedWithoutOurWalkPenalty(speed,
				dktVitals$amountOf(instance, ThirstEffects.PARCHED_WALK_ID),
				dktVitals$amountOf(instance, ThirstEffects.WEAKENED_WALK_ID));
		return TemperatureTuning.speedWithoutOurColdPenalty(corrected,
				dktVitals$amountOf(instance, TemperatureEffects.COLD_WALK_ID));
	}

	/** The modifier's amount when it is present as ADD_MULTIPLIED_TOTAL, otherwise 0. */
	private static double dktVitals$amountOf(AttributeInstance instance, Identifier id) {
		AttributeModifier modifier = instance.getModifier(id);
		// Only ADD_MULTIPLIED_TOTAL is reported; a modifier with the same id but a different
		// operation counts as 0, so it is not taken out.
		if (modifier == null || modifier.operation() != AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) {
			return 0.0;
		}
		return modifier.amount();
	}
}
