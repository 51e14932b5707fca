// Stand-in for Minecraft's FeatureFlagSet: every feature is on here.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
    static final FeatureFlagSet ALL = new FeatureFlagSet();

    private FeatureFlagSet() {}
}
