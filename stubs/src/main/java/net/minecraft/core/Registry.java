// Stand-in for Minecraft's Registry: entries keyed by identifier, with the static register helpers.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    Identifier getKey(T value);

    T getValue(Identifier id);

    boolean containsKey(Identifier id);

    Set<Identifier> keySet();

    Stream<T> stream();

    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    Holder.Reference<T> getOrThrow(ResourceKey<T> key);

    Holder.Reference<T> add(ResourceKey<T> key, T value);

    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        registry.add(key, value);
        return value;
    }

    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<? super T> registry, Identifier id, T value) {
        Registry<V> r = (Registry<V>) registry;
        return register(r, ResourceKey.create(r.key(), id), value);
    }

    static <T> T register(Registry<? super T> registry, String id, T value) {
        return register(registry, Identifier.parse(id), value);
    }
}
