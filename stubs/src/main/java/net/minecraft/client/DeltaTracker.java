// Stand-in for Minecraft's DeltaTracker: the time into the current tick a frame is drawn at (the stand-in draws one frame a tick).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {};
}
