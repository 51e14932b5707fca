// Stand-in for Minecraft's ByteBufCodecs: stream codecs for plain values on a netty ByteBuf.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Boolean> BOOL =
            StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    public static final StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    public static final StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
    /** Seven bits a byte, low bits first; the top bit says another byte follows. */
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of((buf, value) -> {
        long v = value;
        while ((v & ~0x7FL) != 0) {
            buf.writeByte((int) (v & 0x7F) | 0x80);
            v >>>= 7;
        }
        buf.writeByte((int) v);
    }, buf -> {
        long v = 0;
        int shift = 0;
        byte b;
        // No byte limit here; Minecraft throws past ten bytes, or five for a VarInt.
        do {
            b = buf.readByte();
            v |= (long) (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return v;
    });
    /** As VAR_LONG over the int's 32 bits, so a negative int takes five bytes. */
    public static final StreamCodec<ByteBuf, Integer> VAR_INT = VAR_LONG.map(Long::intValue, v -> v & 0xFFFFFFFFL);
    /** The UTF-8 byte count as a VAR_INT, then the bytes. */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buf, value) -> {
        // No length cap; Minecraft's throws above 32767 characters.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        VAR_INT.encode(buf, bytes.length);
        buf.writeBytes(bytes);
    }, buf -> buf.readCharSequence(VAR_INT.decode(buf), StandardCharsets.UTF_8).toString());

    private ByteBufCodecs() {
    }

    /** A value sent as its id, a VAR_INT. */
    public static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return VAR_INT.map(byId::apply, toId::applyAsInt);
    }
}
