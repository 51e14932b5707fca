// Stand-in for DataFixerUpper's Codec: turns a value into a gson JsonElement and back.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public interface Codec<A> {
    /**
     * INT and LONG decode with intValueExact and longValueExact, so 1.5 or a number beyond the
     * type's range is rejected; DFU's INT reads Number.intValue, which truncates 1.5 to 1 instead.
     */
    Codec<Integer> INT = number(n -> n.intValueExact(), "an int");
    Codec<Long> LONG = number(n -> n.longValueExact(), "a long");
    Codec<Float> FLOAT = number(BigDecimal::floatValue, "a float");
    Codec<Boolean> BOOL = primitive(JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, JsonPrimitive::new, "a boolean");
    Codec<String> STRING = primitive(JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new, "a string");

    JsonElement encode(A value);

    /** Bad input throws IllegalArgumentException. */
    A decode(JsonElement json);

    /** An INT whose decode rejects values outside min..max. */
    static Codec<Integer> intRange(int min, int max) {
        return INT.xmap(v -> {
            if (v < min || v > max) {
                throw new IllegalArgumentException("Value " + v + " outside of range [" + min + ":" + max + "]");
            }
            return v;
        }, v -> v);
    }

    default MapCodec<A> fieldOf(String name) {
        return field(name, null, false);
    }

    /** An absent key decodes as defaultValue. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return field(name, defaultValue, true);
    }

    private MapCodec<A> field(String name, A defaultValue, boolean optional) {
        Codec<A> codec = this;
        return new MapCodec<>() {
            @Override
            public void encode(A value, JsonObject into) {
                // The value is always written, even when it equals defaultValue; DFU's
                // optionalFieldOf leaves the key out when the value equals the default.
                into.add(name, codec.encode(value));
            }

            @Override
            public A decode(JsonObject from) {
                if (!from.has(name)) {
                    if (optional) {
                        return defaultValue;
                    }
                    throw new IllegalArgumentException("No key " + name + " in " + from);
                }
                try {
                    return codec.decode(from.get(name));
                } catch (IllegalArgumentException e) {
                    throw new IllegalArgumentException(name + ": " + e.getMessage(), e);
                }
            }
        };
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        Codec<A> codec = this;
        return new Codec<>() {
            @Override
            public JsonElement encode(B value) {
                return codec.encode(from.apply(value));
            }

            @Override
            public B decode(JsonElement json) {
                return to.apply(codec.decode(json));
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> codec = this;
        return new Codec<>() {
            @Override
            public JsonElement encode(List<A> value) {
                JsonArray array = new JsonArray();
                value.forEach(v -> array.add(codec.encode(v)));
                return array;
            }

            @Override
            public List<A> decode(JsonElement json) {
                if (!json.isJsonArray()) {
                    throw new IllegalArgumentException("Not a list: " + json);
                }
                List<A> list = new ArrayList<>();
                json.getAsJsonArray().forEach(e -> list.add(codec.decode(e)));
                return List.copyOf(list);
            }
        };
    }

    private static <N extends Number> Codec<N> number(Function<BigDecimal, N> convert, String what) {
        return primitive(JsonPrimitive::isNumber, p -> {
            try {
                return convert.apply(p.getAsBigDecimal());
            } catch (ArithmeticException e) {
                throw new IllegalArgumentException("Not " + what + ": " + p);
            }
        }, JsonPrimitive::new, what);
    }

    private static <T> Codec<T> primitive(Predicate<JsonPrimitive> accepts, Function<JsonPrimitive, T> read,
                                          Function<T, JsonElement> write, String what) {
        return new Codec<>() {
            @Override
            public JsonElement encode(T value) {
                return write.apply(value);
            }

            @Override
            public T decode(JsonElement json) {
                if (!json.isJsonPrimitive() || !accepts.test(json.getAsJsonPrimitive())) {
                    throw new IllegalArgumentException("Not " + what + ": " + json);
                }
                return read.apply(json.getAsJsonPrimitive());
            }
        };
    }
}
