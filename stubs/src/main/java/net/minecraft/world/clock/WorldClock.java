// Stand-in for Minecraft's WorldClock: a named clock of the world (day and night).
package net.minecraft.world.clock;

public record WorldClock(String name) {
}
