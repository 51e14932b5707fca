// Stand-in for Minecraft's Potions: only the water bottle's potion.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Potions {
    /**
     * Water lives in a private registry here, not in Minecraft's built-in potion registry.
     */
    private static final MappedRegistry<Potion> POTIONS =
            new MappedRegistry<>(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("potion")), null);

    public static final Holder<Potion> WATER = POTIONS.add(
            ResourceKey.create(POTIONS.key(), Identifier.withDefaultNamespace("water")), new Potion("water"));

    private Potions() {}
}
