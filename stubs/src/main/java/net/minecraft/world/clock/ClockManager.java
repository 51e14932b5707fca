// Stand-in for Minecraft's ClockManager: each clock's elapsed ticks.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class ClockManager {
    protected final Map<WorldClock, Double> totals = new HashMap<>();

    public long getTotalTicks(Holder<WorldClock> clock) {
        return (long) Math.floor(totals.getOrDefault(clock.value(), 0.0));
    }
}
