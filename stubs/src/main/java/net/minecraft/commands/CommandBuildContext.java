// Stand-in for Minecraft's CommandBuildContext: the registries command arguments may look up.
package net.minecraft.commands;

public interface CommandBuildContext {
}
