/*
 * Registers the mod's four item data component types at class load, each with a Codec for saving
 * and a StreamCodec for syncing to clients. GULPS_REMAINING and MEDIUM_BUCKETS_USED hold plain
 * integers. WATER_TEMPERATURE reuses WaterTemperature's own codecs. LINING stores a Lining record
 * built from the nested LiningType enum and a unit count. init only forces the class to load so
 * these static registrations run.
 */
package tv.cylavio.vitals.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

import tv.cylavio.vitals.DktVitals;

public final class ModDataComponents {
    /**
     * Saved as a plain int and sent as a VarInt; the item classes shown clamp it when reading, and
     * the component itself enforces no range.
     */
    public static final DataComponentType<Integer> GULPS_REMAINING = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, DktVitals.id("gulps_remaining"),
            DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    /** The temperature of the water in a stack — see {@link WaterTemperature}. */
    public static final DataComponentType<WaterTemperature> WATER_TEMPERATURE = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, DktVitals.id("water_temperature"),
            DataComponentType.<WaterTemperature>builder()
                    .persistent(WaterTemperature.CODEC)
                    .networkSynchronized(WaterTemperature.STREAM_CODEC)
                    .build());

    /** What a lining is made of. */
    public enum LiningType implements StringRepresentable {
        WOOL("wool"),
        ICE("ice");

        /**
         * Saved by serialized name but sent by ordinal, so renaming "wool" or "ice" breaks saved
         * stacks, while reordering the constants changes only the network ids.
         */
        public static final Codec<LiningType> CODEC = StringRepresentable.fromEnum(LiningType::values);
        public static final StreamCodec<ByteBuf, LiningType> STREAM_CODEC =
                ByteBufCodecs.idMapper(LiningType::byId, Enum::ordinal);
        /**
         * Cached so that byId does not copy values() on every lookup.
         */
        private static final LiningType[] BY_ID = values();

        private final String serializedName;

        LiningType(String serializedName) {
            this.serializedName = serializedName;
        }

        @Override
        public String getSerializedName() {
            return serializedName;
        }

        // Unknown ids fall back to WOOL.
        private static LiningType byId(int id) {
            return id >= 0 && id < BY_ID.length ? BY_ID[id] : WOOL;
        }
    }

    /** A lining's type and how many units of it there are. */
    public record Lining(LiningType type, int units) {
        /**
         * Encoded as an object with "type" and "units" fields; units may be any int, since no
         * range is enforced here.
         */
        public static final Codec<Lining> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                LiningType.CODEC.fieldOf("type").forGetter(Lining::type),
                Codec.INT.fieldOf("units").forGetter(Lining::units)
        ).apply(instance, Lining::new));

        /**
         * The network form is the type by ordinal, followed by units as a VarInt.
         */
        public static final StreamCodec<ByteBuf, Lining> STREAM_CODEC = StreamCodec.composite(
                LiningType.STREAM_CODEC, Lining::type,
                ByteBufCodecs.VAR_INT, Lining::units,
                Lining::new);
    }

    public static final DataComponentType<Lining> LINING = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, DktVitals.id("lining"),
            DataComponentType.<Lining>builder()
                    .persistent(Lining.CODEC)
                    .networkSynchronized(Lining.STREAM_CODEC)
                    .build());

    public static final DataComponentType<Integer> MEDIUM_BUCKETS_USED = Registry.register(
            BuiltInRegistries.DATA_COMPONENT_TYPE, DktVitals.id("medium_buckets_used"),
            DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.VAR_INT)
                    .build());

    private ModDataComponents() {}

    /**
     * Loads the class, registering the components, and logs them.
     */
    public static void init() {
        // The logged ids are built separately from the registration calls, so renaming a component
        // id means changing it in both places.
        DktVitals.LOGGER.info("[dkt_vitals] data components registered: {}, {}, {}, {}",
                DktVitals.id("gulps_remaining"), DktVitals.id("water_temperature"),
                DktVitals.id("lining"), DktVitals.id("medium_buckets_used"));
    }
}
