// Stand-in for Minecraft's WorldClocks: the overworld's clock.
package net.minecraft.world.clock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class WorldClocks {
    public static final ResourceKey<WorldClock> OVERWORLD = ResourceKey.create(
            BuiltInRegistries.WORLD_CLOCK.key(), Identifier.withDefaultNamespace("overworld"));

    static {
        Registry.register(BuiltInRegistries.WORLD_CLOCK, OVERWORLD, new WorldClock("overworld"));
    }

    private WorldClocks() {}
}
