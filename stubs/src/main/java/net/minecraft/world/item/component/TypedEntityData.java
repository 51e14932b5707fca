// Stand-in for Minecraft's TypedEntityData: saved entity data tagged with its entity type.
package net.minecraft.world.item.component;

import net.minecraft.nbt.CompoundTag;

public record TypedEntityData<T>(T type, CompoundTag tag) {
    public static <T> TypedEntityData<T> of(T type, CompoundTag tag) {
        return new TypedEntityData<>(type, tag.copy());
    }

    public boolean contains(String key) {
        return tag.contains(key);
    }

    public CompoundTag getUnsafe() {
        return tag;
    }
}
