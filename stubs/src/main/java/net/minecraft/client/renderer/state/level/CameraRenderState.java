// Stand-in for Minecraft's CameraRenderState: the camera as a frame sees it (the mod's renderer reads nothing of it).
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
