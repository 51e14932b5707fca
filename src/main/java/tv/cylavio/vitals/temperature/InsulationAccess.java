package tv.cylavio.vitals.temperature;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import tv.cylavio.vitals.item.ModDataComponents;

/**
 * Server-side entrypoints that read/write armour-lining state on individual
 * {@link ItemStack} instances and sum player-wide protection from the armour
 * stack.
 *
 * Whether a lining may be written is decided by
 * {@link TemperatureTuning#liningDecision}.
 */
public final class InsulationAccess {
    private InsulationAccess() {}

    /** Outcome of a {@link #trySetLining} call. */
    public enum LiningResult {
        /** Applied; the stack now carries the new lining component. */
        SET,
        /** The lining component was removed from the stack. */
        CLEARED,
        /** The stack is not a lining target. */
        REFUSED_NOT_ARMOUR,
        /** The units would exceed the tier's capacity. */
        REFUSED_OVER_CAPACITY,
        /** The stack already carries a different lining type. */
        REFUSED_TYPE_MISMATCH,
    }

    /**
     * Armour tier for the given item, looked up by its item ID.
     */
    public static String armourTierOf(ItemStack stack) {
        // The item registry is a defaulted registry, so an empty slot yields the air item's id
        // rather than null. Its tier is whatever armourTierForItemId returns for that id.
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return TemperatureTuning.armourTierForItemId(id.toString());
    }

    public static ModDataComponents.Lining liningOf(ItemStack stack) {
        // Null when the stack has no lining component.
        return stack.get(ModDataComponents.LINING);
    }

    public static int liningUnitsOf(ItemStack stack) {
        ModDataComponents.Lining lining = liningOf(stack);
        // An unlined stack counts as 0 units.
        return lining != null ? lining.units() : 0;
    }

    public static ModDataComponents.LiningType liningTypeOf(ItemStack stack) {
        ModDataComponents.Lining lining = liningOf(stack);
        // Null for an unlined stack. Callers pass that on as "no existing lining".
        return lining != null ? lining.type() : null;
    }

    /**
     * Writes, clears or refuses a lining on the given armour stack, as
     * decided by the tuning rules.
     */
    public static LiningResult trySetLining(ItemStack stack, ModDataComponents.LiningType type, int units) {
        ModDataComponents.LiningType existing = liningTypeOf(stack);
        // The integer codes 0 to 4 map one-to-one onto LiningResult. A new code from
        // liningDecision must get a case here, or this throws.
        int decision = TemperatureTuning.liningDecision(
                armourTierOf(stack),
                existing != null ? existing.getSerializedName() : null,
                type.getSerializedName(),
                units);
        return switch (decision) {
            case TemperatureTuning.LINING_SET -> {
                // Replaces the whole component, so the stored type and units are exactly the
                // arguments.
                stack.set(ModDataComponents.LINING, new ModDataComponents.Lining(type, units));
                yield LiningResult.SET;
            }
            case TemperatureTuning.LINING_CLEARED -> {
                // Removes type and units together. liningOf then returns null.
                stack.remove(ModDataComponents.LINING);
                yield LiningResult.CLEARED;
            }
            case TemperatureTuning.LINING_REFUSED_NOT_ARMOUR -> LiningResult.REFUSED_NOT_ARMOUR;
            case TemperatureTuning.LINING_REFUSED_OVER_CAPACITY -> LiningResult.REFUSED_OVER_CAPACITY;
            case TemperatureTuning.LINING_REFUSED_TYPE_MISMATCH -> LiningResult.REFUSED_TYPE_MISMATCH;
            default -> throw new IllegalStateException("unhandled lining decision " + decision);
        };
    }

    public static int capacityOf(ItemStack stack) {
        return TemperatureTuning.capacityFor(armourTierOf(stack));
    }

    /**
     * Sums cold protection (hundredths) across all four humanoid armour slots.
     * Only wool linings contribute cold protection.
     */
    public static int coldProtectionHundredthsOf(ServerPlayer player) {
        return channelProtection(player, ModDataComponents.LiningType.WOOL);
    }

    /**
     * Sums heat protection (hundredths) across all four humanoid armour slots.
     * Only ice linings contribute heat protection.
     */
    public static int heatProtectionHundredthsOf(ServerPlayer player) {
        return channelProtection(player, ModDataComponents.LiningType.ICE);
    }

    private static int channelProtection(ServerPlayer player, ModDataComponents.LiningType channel) {
        // Parallel arrays indexed in ARMOUR_SLOTS order. Every slot passes its tier, even when it
        // contributes no units.
        String[] tiers = new String[ARMOUR_SLOTS.length];
        int[] units = new int[ARMOUR_SLOTS.length];
        for (int i = 0; i < ARMOUR_SLOTS.length; i++) {
            ItemStack piece = player.getItemBySlot(ARMOUR_SLOTS[i]);
            ModDataComponents.Lining lining = liningOf(piece);
            tiers[i] = armourTierOf(piece);
            // A lining of the other channel counts as 0 here. Wool never adds heat protection and
            // ice never adds cold protection.
            units[i] = (lining != null && lining.type() == channel) ? lining.units() : 0;
        }
        return TemperatureTuning.totalProtection(tiers, units);
    }

    /**
     * The order HEAD, CHEST, LEGS, FEET fixes the index order that totalProtection receives.
     */
    private static final EquipmentSlot[] ARMOUR_SLOTS = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET,
    };
}
