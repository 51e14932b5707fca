// Stand-in for Minecraft's FogData: a frame's fog distances.
package net.minecraft.client.renderer.fog;

public class FogData {
    public float environmentalStart;
    public float environmentalEnd;
}
