/*
 * Hooks two server player events, joining and finishing a move to another level, and passes both
 * to TemperatureAccess.tryTriggerArrivalBuff, which decides whether the buff applies.
 */
package tv.cylavio.vitals.temperature;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityLevelChangeEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Tries to apply the arrival buff when a player changes level or joins.
 */
public final class ArrivalBuffHandler {
    private ArrivalBuffHandler() {}

    /**
     * Call once during initialisation; each call adds both listeners again.
     */
    public static void register() {
        ServerEntityLevelChangeEvents.AFTER_PLAYER_CHANGE_LEVEL.register(ArrivalBuffHandler::onChangeLevel);
        ServerPlayerEvents.JOIN.register(ArrivalBuffHandler::onJoin);
    }

    private static void onChangeLevel(ServerPlayer player, ServerLevel origin, ServerLevel destination) {
        TemperatureAccess.tryTriggerArrivalBuff(player);
    }

    private static void onJoin(ServerPlayer player) {
        TemperatureAccess.tryTriggerArrivalBuff(player);
    }
}
