package tv.cylavio.vitals.client.render;

import java.util.Optional;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.world.clock.ClockManager;
import net.minecraft.world.clock.WorldClock;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.level.Level;

import tv.cylavio.vitals.DktVitals;
import tv.cylavio.vitals.client.season.ClientAutumnFog;
import tv.cylavio.vitals.season.AutumnFogCurve;

/**
 * Autumn fog expressed through rain strength. There is no screen effect here:
 * the overlay maps the overworld clock onto {@link AutumnFogCurve} and offers
 * a rate-limited log line for the shader path.
 */
public final class AutumnFogOverlay {

    private AutumnFogOverlay() {}

    /**
     * Wires {@link ClientAutumnFog}.
     */
    public static void register() {
        ClientAutumnFog.register();
    }

    /**
     * The autumn fog curve as a rain strength for the given level, or 0 when
     * there is no overworld clock to read.
     */
    public static float fogAsRainStrength(ClientLevel level) {
        // A negative result is the only "no clock" signal, so a real clock never reads below zero
        // here.
        long ticks = overworldTicksOrNegative(level);
        if (ticks < 0L) {
            // no counter to read (not the overworld, or no overworld clock)
            return 0.0F;
        }
        return AutumnFogCurve.fogAsRainStrength(ticks, ClientAutumnFog.isFogActiveToday());
    }

    /**
     * The overworld clock's total ticks, or a negative value when there is
     * none to read.
     */
    private static long overworldTicksOrNegative(ClientLevel level) {
        // Every other dimension returns -1 here, so autumn fog only ever appears in the overworld.
        if (level.dimension() != Level.OVERWORLD) {
            return -1L;
        }
        // The overworld clock comes from the level's registries; a registry without it makes this
        // Optional empty, and the overlay then shows no fog.
        Optional<? extends Holder<WorldClock>> overworldClock = level.registryAccess().get(WorldClocks.OVERWORLD);
        if (overworldClock.isEmpty()) {
            return -1L;
        }
        ClockManager clocks = level.clockManager();
        return clocks.getTotalTicks(overworldClock.get());
    }

    /**
     * Shared by every caller, starts at 0, so the first call always logs and each later one is at
     * least 60,000 ms after the last that logged. Not synchronised.
     */
    private static long lastShaderRainLogMillis;

    /**
     * Logs at most once a minute that the shader rain strength was raised by
     * the fog, with the real and the raised value.
     */
    public static void noteShaderRainRaised(float real, float effective) {
        long now = System.currentTimeMillis();
        // Compares against wall-clock time, so a system clock set backwards makes the difference
        // negative and keeps the line quiet until it catches up.
        if (now - lastShaderRainLogMillis < 60_000L) {
            return;
        }
        lastShaderRainLogMillis = now;
        DktVitals.LOGGER.info("[dkt_vitals] autumn fog under shaders: Iris rainStrength raised {} -> {}", real, effective);
    }
}
