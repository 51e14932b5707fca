/*
 * Lists three water temperature states, each with a serialized name, a chat colour and an optional
 * tooltip translation key. A stack's state lives in ModDataComponents.WATER_TEMPERATURE: of()
 * reads it with NORMAL as the fallback, and stampOn() writes it, removing the component for
 * NORMAL, so a missing component and NORMAL mean the same thing. Saved data uses the serialized
 * name through CODEC, while network sync sends the ordinal through STREAM_CODEC.
 */
package tv.cylavio.vitals.item;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import net.minecraft.ChatFormatting;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;

/**
 * Temperature states an item can explicitly carry.
 */
public enum WaterTemperature implements StringRepresentable {
    HOT("hot", ChatFormatting.RED, "tooltip.dkt_vitals.water_temperature.hot"),
    COLD("cold", ChatFormatting.AQUA, "tooltip.dkt_vitals.water_temperature.cold"),
    /** No explicit temperature component; not shown in tooltips. */
    NORMAL("normal", ChatFormatting.WHITE, null);

    public static final Codec<WaterTemperature> CODEC = StringRepresentable.fromEnum(WaterTemperature::values);
    /**
     * Sends the ordinal, so reordering the constants changes the ids both sides agree on; byId
     * maps ids back.
     */
    public static final StreamCodec<ByteBuf, WaterTemperature> STREAM_CODEC = ByteBufCodecs.idMapper(
            WaterTemperature::byId, Enum::ordinal);

    /**
     * Cached because values() returns a fresh array on every call.
     */
    private static final WaterTemperature[] BY_ID = values();

    private final String serializedName;
    private final ChatFormatting colour;
    private final String tooltipKey;

    WaterTemperature(String serializedName, ChatFormatting colour, String tooltipKey) {
        this.serializedName = serializedName;
        this.colour = colour;
        this.tooltipKey = tooltipKey;
    }

    @Override
    public String getSerializedName() {
        return serializedName;
    }

    public ChatFormatting colour() {
        return colour;
    }

    public String tooltipKey() {
        return tooltipKey;
    }

    /**
     * False only for NORMAL, the one constant with a null key.
     */
    public boolean showsInTooltip() {
        return tooltipKey != null;
    }

    /** Reads a stack's state, defaulting to {@link #NORMAL}. */
    public static WaterTemperature of(ItemStack stack) {
        WaterTemperature stored = stack.get(ModDataComponents.WATER_TEMPERATURE);
        return stored != null ? stored : NORMAL;
    }

    /**
     * Applies this temperature to the stack; {@link #NORMAL} removes the
     * component instead of storing it.
     */
    public ItemStack stampOn(ItemStack stack) {
        // Removing rather than storing NORMAL keeps stacks that were never stamped equal to stacks
        // reset to NORMAL.
        if (this == NORMAL) {
            stack.remove(ModDataComponents.WATER_TEMPERATURE);
        } else {
            stack.set(ModDataComponents.WATER_TEMPERATURE, this);
        }
        // Returns the same stack, changed in place, so calls can be chained.
        return stack;
    }

    private static WaterTemperature byId(int id) {
        // Out-of-range ids fall back to NORMAL: with three constants, id 1 gives COLD, while 3 or
        // -1 give NORMAL.
        return id >= 0 && id < BY_ID.length ? BY_ID[id] : NORMAL;
    }
}
