/*
 * Watches the overworld rain timer each tick and, on the tick after a new dry spell is rolled,
 * rescales that gap by the current season through SeasonalWeather. Each dimension's last seen
 * timer is kept in a static map, which is how the reroll moment is detected. Dimensions without
 * seasons are left alone.
 */
package tv.cylavio.vitals.season;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.WeatherData;

import tv.cylavio.vitals.temperature.TemperatureTuning;

public final class RainRateTicker {
    /**
     * Marks that no earlier tick was seen, so the first tick cannot count as a reroll.
     */
    private static final int UNKNOWN_PREVIOUS_RAIN_TIME = Integer.MIN_VALUE;
    private static final int JUST_TOGGLED_RAIN_TIME = 0;

    /**
     * Lives for the JVM and keeps one entry per ticked dimension; entries are only overwritten,
     * never removed.
     */
    private static final Map<ResourceKey<Level>, Integer> LAST_RAIN_TIME = new HashMap<>();

    private RainRateTicker() {}

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(RainRateTicker::onEndServerTick);
    }

    private static void onEndServerTick(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        if (!SeasonTuning.dimensionHasSeasons(
                overworld.dimension().identifier().toString())) return;
        tickLevel(overworld);
    }

    private static void tickLevel(ServerLevel level) {
        WeatherData weather = level.getWeatherData();
        int previousRainTime = LAST_RAIN_TIME.getOrDefault(level.dimension(), UNKNOWN_PREVIOUS_RAIN_TIME);
        int currentRainTime = weather.getRainTime();
        // A reroll is a timer that was 0 last tick and is positive now. Only a dry timer, counting
        // down to the next rain, is rescaled.
        boolean justRerolled = previousRainTime == JUST_TOGGLED_RAIN_TIME && currentRainTime > 0;
        if (justRerolled && !weather.isRaining()) {
            int seasonCode = seasonCodeFor(level);
            int scaled = SeasonalWeather.scaledDryGapTicks(currentRainTime, seasonCode);
            if (scaled != currentRainTime) {
                weather.setRainTime(scaled);
                currentRainTime = scaled;
            }
        }
        // Records the possibly rescaled value, so the next tick does not see 0 and rescale again.
        LAST_RAIN_TIME.put(level.dimension(), currentRainTime);
    }

    /**
     * Uses the season ordinal, or SEASON_NONE when no season day is known.
     */
    private static int seasonCodeFor(ServerLevel level) {
        return SeasonState.currentSeasonDay(level)
                .map(day -> day.season.ordinal())
                .orElse(TemperatureTuning.SEASON_NONE);
    }
}
