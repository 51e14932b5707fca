// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record codec from fields and a constructor.
package com.mojang.serialization.codecs;

import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One field of a record: a MapCodec and the getter that reads it from the record. A field that is a
 * whole MapCodec has its keys inlined into the record's object.
 */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> Codec<O> create(Function<Instance<O>, MapCodec<O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    @SafeVarargs
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <O> MapCodec<O> build(Function<Object[], O> constructor, RecordCodecBuilder<O, ?>... fields) {
        return new MapCodec<>() {
            @Override
            public void encode(O value, JsonObject into) {
                for (RecordCodecBuilder field : fields) {
                    field.codec.encode(field.getter.apply(value), into);
                }
            }

            @Override
            public O decode(JsonObject from) {
                Object[] args = new Object[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    // The first field that fails to decode throws, and no later field is read; DFU
                    // returns a DataResult that can carry the errors of several fields.
                    args[i] = fields[i].codec.decode(from);
                }
                return constructor.apply(args);
            }
        };
    }

    /** Where a record codec's fields are grouped. */
    public static final class Instance<O> {
        /**
         * Only groups of one, two, three, five or six fields exist here, and Function8 has no
         * matching group; DFU's Instance has groups for every size from one to sixteen.
         */
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return new P1<>(f1);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new P2<>(f1, f2);
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(
                RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2,
                RecordCodecBuilder<O, T3> f3) {
            return new P3<>(f1, f2, f3);
        }

        public <T1, T2, T3, T4, T5> P5<O, T1, T2, T3, T4, T5> group(
                RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2,
                RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4,
                RecordCodecBuilder<O, T5> f5) {
            return new P5<>(f1, f2, f3, f4, f5);
        }

        public <T1, T2, T3, T4, T5, T6> P6<O, T1, T2, T3, T4, T5, T6> group(
                RecordCodecBuilder<O, T1> f1,
                RecordCodecBuilder<O, T2> f2,
                RecordCodecBuilder<O, T3> f3,
                RecordCodecBuilder<O, T4> f4,
                RecordCodecBuilder<O, T5> f5,
                RecordCodecBuilder<O, T6> f6) {
            return new P6<>(f1, f2, f3, f4, f5, f6);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> f1) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function<T1, O> constructor) {
            return build(a -> constructor.apply((T1) a[0]), f1);
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, BiFunction<T1, T2, O> constructor) {
            return build(a -> constructor.apply((T1) a[0], (T2) a[1]), f1, f2);
        }
    }

    public record P3<O, T1, T2, T3>(
            RecordCodecBuilder<O, T1> f1,
            RecordCodecBuilder<O, T2> f2,
            RecordCodecBuilder<O, T3> f3) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function3<T1, T2, T3, O> constructor) {
            return build(a -> constructor.apply((T1) a[0], (T2) a[1], (T3) a[2]), f1, f2, f3);
        }
    }

    public record P5<O, T1, T2, T3, T4, T5>(
            RecordCodecBuilder<O, T1> f1,
            RecordCodecBuilder<O, T2> f2,
            RecordCodecBuilder<O, T3> f3,
            RecordCodecBuilder<O, T4> f4,
            RecordCodecBuilder<O, T5> f5) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function5<T1, T2, T3, T4, T5, O> constructor) {
            return build(a -> constructor.apply(
                    (T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4]),
                    f1, f2, f3, f4, f5);
        }
    }

    public record P6<O, T1, T2, T3, T4, T5, T6>(
            RecordCodecBuilder<O, T1> f1,
            RecordCodecBuilder<O, T2> f2,
            RecordCodecBuilder<O, T3> f3,
            RecordCodecBuilder<O, T4> f4,
            RecordCodecBuilder<O, T5> f5,
            RecordCodecBuilder<O, T6> f6) {
        @SuppressWarnings("unchecked")
        public MapCodec<O> apply(Instance<O> instance, Function6<T1, T2, T3, T4, T5, T6, O> constructor) {
            return build(a -> constructor.apply(
                    (T1) a[0], (T2) a[1], (T3) a[2], (T4) a[3], (T5) a[4], (T6) a[5]),
                    f1, f2, f3, f4, f5, f6);
        }
    }

    @FunctionalInterface
    public interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    @FunctionalInterface
    public interface Function5<T1, T2, T3, T4, T5, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5);
    }

    @FunctionalInterface
    public interface Function6<T1, T2, T3, T4, T5, T6, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6);
    }

    @FunctionalInterface
    public interface Function8<T1, T2, T3, T4, T5, T6, T7, T8, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8);
    }
}
