// Stand-in for Minecraft's GameRenderer: its blur pass draws nothing here (no rendering engine).
package net.minecraft.client.renderer;

public class GameRenderer {
    public void processBlurEffect() {
    }
}
