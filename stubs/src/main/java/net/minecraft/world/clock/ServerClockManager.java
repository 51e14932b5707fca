// Stand-in for Minecraft's ServerClockManager: advances each clock by its rate every tick.
package net.minecraft.world.clock;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class ServerClockManager extends ClockManager {
    private final Map<WorldClock, Float> rates = new HashMap<>();

    public void setRate(Holder<WorldClock> clock, float rate) {
        rates.put(clock.value(), rate);
    }

    public float getRate(Holder<WorldClock> clock) {
        return rates.getOrDefault(clock.value(), 1.0F);
    }

    public void setTotalTicks(Holder<WorldClock> clock, long ticks) {
        totals.put(clock.value(), (double) ticks);
    }

    public void tick(Iterable<WorldClock> clocks) {
        for (WorldClock clock : clocks) {
            totals.merge(clock, (double) rates.getOrDefault(clock, 1.0F), Double::sum);
        }
    }

    public Map<WorldClock, Double> totals() {
        return totals;
    }
}
