// Stand-in for Minecraft's Biomes: a few vanilla biomes, by their vanilla temperature and precipitation.
package net.minecraft.world.level.biome;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Registers just four biomes, with vanilla's temperature and precipitation values.
 */
public final class Biomes {
    public static final ResourceKey<Biome> PLAINS = register("plains", 0.8F, true);
    public static final ResourceKey<Biome> SNOWY_PLAINS = register("snowy_plains", 0.0F, true);
    public static final ResourceKey<Biome> NETHER_WASTES = register("nether_wastes", 2.0F, false);
    public static final ResourceKey<Biome> THE_END = register("the_end", 0.5F, false);

    private Biomes() {}

    private static ResourceKey<Biome> register(String path, float temperature, boolean precipitation) {
        ResourceKey<Biome> key = ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace(path));
        Registry.register(BuiltInRegistries.BIOME, key, new Biome(temperature, precipitation));
        return key;
    }
}
