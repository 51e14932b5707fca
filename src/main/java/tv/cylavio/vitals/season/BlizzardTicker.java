/*
 * Once every 20 server ticks, advances the overworld's blizzard schedule and then syncs the world
 * weather. It does nothing if no overworld is loaded.
 */
package tv.cylavio.vitals.season;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

public final class BlizzardTicker {

    private BlizzardTicker() {
    }

    public static void register() {
        ServerTickEvents.END_SERVER_TICK.register(BlizzardTicker::onEndServerTick);
    }

    private static void onEndServerTick(MinecraftServer server) {
        if (server.getTickCount() % 20 != 0) return;
        ServerLevel overworld = server.overworld();
        if (overworld == null) return;
        // Scheduling runs first, so the sync below sees any storm it has just started.
        BlizzardState.tick(overworld);
        BlizzardState.syncWorldWeather(overworld);
    }
}
