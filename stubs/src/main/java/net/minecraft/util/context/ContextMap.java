// Stand-in for Minecraft's ContextMap: the values a slot display may read (none are needed here).
package net.minecraft.util.context;

public final class ContextMap {
    public static final ContextMap EMPTY = new ContextMap();

    private ContextMap() {}
}
