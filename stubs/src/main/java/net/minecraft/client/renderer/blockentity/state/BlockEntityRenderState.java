// Stand-in for Minecraft's BlockEntityRenderState: what a frame extracts from a block entity before drawing it.
package net.minecraft.client.renderer.blockentity.state;

public class BlockEntityRenderState {
    /** Block light in bits 4..7, sky light in bits 20..23. */
    public int lightCoords;
}
