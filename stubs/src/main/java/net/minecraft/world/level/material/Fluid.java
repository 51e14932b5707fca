// Stand-in for Minecraft's Fluid: a fluid type by name.
package net.minecraft.world.level.material;

public final class Fluid {
    private final String name;
    final FluidState source;

    Fluid(String name) {
        this.name = name;
        this.source = new FluidState(this);
    }

    public FluidState defaultFluidState() {
        return source;
    }

    @Override
    public String toString() {
        return name;
    }
}
