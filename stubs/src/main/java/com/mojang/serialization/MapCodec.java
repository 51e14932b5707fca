// Stand-in for DataFixerUpper's MapCodec: reads and writes a value as keys of a gson JsonObject.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;
import java.util.function.Supplier;

public interface MapCodec<A> {
    void encode(A value, JsonObject into);

    /** Bad input throws IllegalArgumentException. */
    A decode(JsonObject from);

    /** A codec with no keys: decode makes a fresh value from the factory. */
    static <A> MapCodec<A> unit(Supplier<A> factory) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject into) {
            }

            @Override
            public A decode(JsonObject from) {
                return factory.get();
            }
        };
    }

    /** The value as a JsonObject of its own. */
    default Codec<A> codec() {
        MapCodec<A> map = this;
        return new Codec<>() {
            @Override
            public JsonElement encode(A value) {
                JsonObject json = new JsonObject();
                map.encode(value, json);
                return json;
            }

            @Override
            public A decode(JsonElement json) {
                if (!json.isJsonObject()) {
                    throw new IllegalArgumentException("Not a JSON object: " + json);
                }
                return map.decode(json.getAsJsonObject());
            }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
