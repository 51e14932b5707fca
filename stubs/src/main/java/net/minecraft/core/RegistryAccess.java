// Stand-in for Minecraft's RegistryAccess: every registry of a world, built-in and data-driven.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess implements HolderLookup.Provider {
    public static final RegistryAccess INSTANCE = new RegistryAccess();

    private RegistryAccess() {}

    @Override
    @SuppressWarnings("unchecked")
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
        // Resolves only through BuiltInRegistries in this stub, one shared instance for every
        // world.
        MappedRegistry<?> registry = BuiltInRegistries.byKey(registryKey.identifier());
        if (registry == null) throw new IllegalStateException("Missing registry: " + registryKey.identifier());
        return (HolderLookup.RegistryLookup<T>) registry;
    }
}
