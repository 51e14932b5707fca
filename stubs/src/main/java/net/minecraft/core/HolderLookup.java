// Stand-in for Minecraft's HolderLookup: looks up registries and their entries by key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface HolderLookup {
    interface Provider {
        <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey);

        default <T> Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
            @SuppressWarnings("unchecked")
            ResourceKey<? extends Registry<? extends T>> registryKey =
                    (ResourceKey<? extends Registry<? extends T>>) (ResourceKey<?>) ResourceKey.createRegistryKey(key.registry());
            // A missing registry throws in this stub, where Minecraft's version gives an empty
            // result.
            return this.<T>lookupOrThrow(registryKey).get(key);
        }
    }

    interface RegistryLookup<T> {
        Optional<Holder.Reference<T>> get(ResourceKey<T> key);

        Holder.Reference<T> getOrThrow(ResourceKey<T> key);
    }
}
