/*
 * Shows config problems to operators when they join: each join reads a copy of the issue log and,
 * if it is non-empty and the player passes the gamemaster-level check, sends a header with the
 * issue count and then one translatable line per issue.
 */
package tv.cylavio.vitals.config;

import java.util.List;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sends {@link ConfigIssueLog}'s recorded issues to operator players when they
 * join, via Fabric's {@code ServerPlayConnectionEvents.JOIN}.
 */
public final class ConfigJoinReporter implements ModInitializer {

    @Override
    public void onInitialize() {
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> onJoin(handler.getPlayer()));
    }

    private static void onJoin(ServerPlayer player) {
        // The snapshot is a copy, so a reset or record on another thread cannot change the list
        // while the loop below runs.
        List<String> issues = ConfigIssueLog.snapshot();
        // Returns before the permission check, so no command source is built when there is nothing
        // to report.
        if (issues.isEmpty()) return;
        if (!isOperator(player)) return;

        player.sendSystemMessage(Component.translatable(
                "message.dkt_vitals.config.rejected_header", issues.size()));
        for (String issue : issues) {
            player.sendSystemMessage(Component.translatable(
                    "message.dkt_vitals.config.rejected_line", issue));
        }
    }

    /** Operator check at the gamemaster permission level. */
    private static boolean isOperator(ServerPlayer player) {
        var source = player.createCommandSourceStack();
        return Commands.hasPermission(Commands.LEVEL_GAMEMASTERS).test(source);
    }
}
