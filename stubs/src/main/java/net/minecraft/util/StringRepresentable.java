// Stand-in for Minecraft's StringRepresentable: a value with a name used in saved data.
package net.minecraft.util;

import com.mojang.serialization.Codec;

import java.util.Arrays;
import java.util.function.Supplier;

public interface StringRepresentable {
    String getSerializedName();

    /** Encodes a constant by its serialized name; an unknown name does not decode. */
    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        // An unknown name throws, where Minecraft's codec returns an error result.
        return Codec.STRING.xmap(name -> Arrays.stream(values.get())
                .filter(e -> e.getSerializedName().equals(name))
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("Unknown element name: " + name)),
                StringRepresentable::getSerializedName);
    }
}
