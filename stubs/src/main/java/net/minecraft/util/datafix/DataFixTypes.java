// Stand-in for Minecraft's DataFixTypes: names which data fixer a save passes through (none run here).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    SAVED_DATA_WANDERING_TRADER
}
