// Stand-in for Minecraft's FriendlyByteBuf: a netty ByteBuf over another buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

/**
 * Has none of Minecraft's read and write helpers.
 */
public class FriendlyByteBuf extends WrappedByteBuf {
    public FriendlyByteBuf(ByteBuf source) {
        super(source);
    }
}
