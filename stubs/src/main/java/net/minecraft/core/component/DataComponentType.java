// Stand-in for Minecraft's DataComponentType: a typed item component with its save codec.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;

import net.minecraft.network.codec.StreamCodec;

public final class DataComponentType<T> {
    private final Codec<T> codec;

    /**
     * In this stub the stream codec is dropped, so nothing of network sync is kept, unlike
     * Minecraft's type.
     */
    private DataComponentType(Codec<T> codec, StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> streamCodec) {
        this.codec = codec;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    /** Null for a component that is not saved. */
    public Codec<T> codec() {
        return codec;
    }

    public static final class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> streamCodec;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super net.minecraft.network.RegistryFriendlyByteBuf, T> streamCodec) {
            this.streamCodec = streamCodec;
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>(codec, streamCodec);
        }
    }
}
