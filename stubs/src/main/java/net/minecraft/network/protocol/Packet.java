// Stand-in for Minecraft's Packet: something one side sends and the other side's listener handles.
package net.minecraft.network.protocol;

public interface Packet<T> {
    void handle(T listener);
}
