/*
 * Registers the operator-only /season command tree and sends each subcommand to a handler that
 * acts on the server's overworld. The handlers share one pattern. Each resolves the overworld,
 * changes state through SeasonState, BlizzardState, AutumnFogOverride or PlayerRecord, and then
 * echoes the result through reply, which also reaches other operators. For season changes,
 * SeasonAnnouncer.announceNow runs before the reply, and describe rebuilds the reply text from the
 * state just written. register only subscribes to the registration event, so it has to run before
 * the server registers its commands.
 */
package tv.cylavio.vitals.command;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;
import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import tv.cylavio.vitals.season.BlizzardState;
import tv.cylavio.vitals.season.PlayerRecord;
import tv.cylavio.vitals.season.SeasonAnnouncer;
import tv.cylavio.vitals.season.SeasonState;
import tv.cylavio.vitals.season.SeasonTuning;
import tv.cylavio.vitals.season.net.AutumnFogOverride;

public final class SeasonCommand {

    private SeasonCommand() {
    }

    /**
     * Subscribes to Fabric's command registration event instead of registering directly. build
     * runs each time the event fires, and the registry access and environment arguments are
     * ignored.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> build(dispatcher)
        );
    }

    /**
     * The permission check sits on the root literal, so every subcommand below it needs gamemaster
     * level, and a bare /season runs report. Each season literal and each fog literal passes a
     * fixed enum constant to a shared handler instead of parsing an argument.
     */
    private static void build(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                literal("season")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(SeasonCommand::report)
                        .then(literal("set")
                                .then(literal("spring").executes(ctx -> set(ctx, SeasonTuning.Season.SPRING)))
                                .then(literal("summer").executes(ctx -> set(ctx, SeasonTuning.Season.SUMMER)))
                                .then(literal("autumn").executes(ctx -> set(ctx, SeasonTuning.Season.AUTUMN)))
                                .then(literal("winter").executes(ctx -> set(ctx, SeasonTuning.Season.WINTER)))
                        )
                        .then(literal("skip")
                                .executes(SeasonCommand::skip)
                        )
                        .then(literal("blizzard")
                                .then(literal("start").executes(SeasonCommand::blizzardStart))
                                .then(literal("stop").executes(SeasonCommand::blizzardStop))
                        )
                        .then(literal("fog")
                                .then(literal("on").executes(ctx -> fog(ctx, AutumnFogOverride.Mode.ON)))
                                .then(literal("off").executes(ctx -> fog(ctx, AutumnFogOverride.Mode.OFF)))
                                .then(literal("auto").executes(ctx -> fog(ctx, AutumnFogOverride.Mode.AUTO)))
                        )
                        .then(literal("record")
                                .then(literal("clear")
                                        .then(argument("player", EntityArgument.player())
                                                .executes(SeasonCommand::recordClear)))
                        )
        );
    }

    /**
     * A read-only status that prints describe's text for the overworld, such as "autumn day 3" for
     * AUTUMN with dayWithinSeason 3.
     */
    private static int report(CommandContext<CommandSourceStack> ctx) {
        ServerLevel overworld = overworld(ctx);
        reply(ctx, describe(overworld));
        return Command.SINGLE_SUCCESS;
    }

    private static int set(CommandContext<CommandSourceStack> ctx, SeasonTuning.Season season) {
        ServerLevel overworld = overworld(ctx);
        // The state is written before announceNow and describe run, so both see the new season
        // rather than the old one.
        SeasonState.setSeason(overworld, season);
        SeasonAnnouncer.announceNow(overworld);
        reply(ctx, Component.literal("Set ").withStyle(ChatFormatting.GRAY).append(describe(overworld)));
        return Command.SINGLE_SUCCESS;
    }

    private static int skip(CommandContext<CommandSourceStack> ctx) {
        ServerLevel overworld = overworld(ctx);
        // SeasonState.skipToNextSeason decides which season comes next, and describe reads the
        // result back afterwards for the reply.
        SeasonState.skipToNextSeason(overworld);
        SeasonAnnouncer.announceNow(overworld);
        reply(ctx, Component.literal("Skipped to ").withStyle(ChatFormatting.GRAY).append(describe(overworld)));
        return Command.SINGLE_SUCCESS;
    }

    private static int blizzardStart(CommandContext<CommandSourceStack> ctx) {
        ServerLevel overworld = overworld(ctx);
        BlizzardState.startNow(overworld);
        reply(ctx, Component.literal("Blizzard warning started.").withStyle(ChatFormatting.GRAY));
        return Command.SINGLE_SUCCESS;
    }

    private static int blizzardStop(CommandContext<CommandSourceStack> ctx) {
        ServerLevel overworld = overworld(ctx);
        // stopAndClear ends the blizzard and also drops its schedule, which the reply text tells
        // the operator.
        BlizzardState.stopAndClear(overworld);
        reply(ctx, Component.literal("Blizzard stopped and its schedule cleared.").withStyle(ChatFormatting.GRAY));
        return Command.SINGLE_SUCCESS;
    }

    private static int recordClear(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // getPlayer throws CommandSyntaxException when the selector matches no player, and
        // Brigadier turns that into an error message. So PlayerRecord.clear only receives a
        // resolved player.
        ServerPlayer target = EntityArgument.getPlayer(ctx, "player");
        PlayerRecord.clear(target);
        reply(ctx, Component.literal("Cleared temperature record for " + target.getName().getString() + ".")
                .withStyle(ChatFormatting.GRAY));
        return Command.SINGLE_SUCCESS;
    }

    private static int fog(CommandContext<CommandSourceStack> ctx, AutumnFogOverride.Mode mode) {
        ServerLevel overworld = overworld(ctx);
        // The fog override is only accepted while it is autumn.
        boolean isAutumn = SeasonState.currentSeasonDay(overworld)
                .map(day -> day.season == SeasonTuning.Season.AUTUMN)
                .orElse(false);
        // If currentSeasonDay is empty, orElse(false) counts it as not autumn too, so the override
        // is left untouched and only a red notice goes back.
        if (!isAutumn) {
            reply(ctx, Component.literal("Fog only works in autumn.").withStyle(ChatFormatting.RED));
            return Command.SINGLE_SUCCESS;
        }
        // AutumnFogOverride.set takes no level argument. The reply lowercases the mode name with
        // Locale.ROOT, so AUTO becomes "auto".
        AutumnFogOverride.set(mode);
        reply(ctx, Component.literal("Fog set to " + mode.name().toLowerCase(Locale.ROOT) + ".")
                .withStyle(ChatFormatting.GRAY));
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Every handler goes through this helper, so the season, blizzard and fog commands act on the
     * overworld whichever dimension the source is in.
     */
    private static ServerLevel overworld(CommandContext<CommandSourceStack> ctx) {
        return ctx.getSource().getServer().overworld();
    }

    /**
     * Turns the current season day into a one-line component. An empty Optional gives a grey
     * notice. Otherwise the result is the lowercase season name and dayWithinSeason in aqua, so
     * WINTER with day 5 gives "winter day 5".
     */
    private static Component describe(ServerLevel overworld) {
        Optional<SeasonTuning.SeasonDay> current = SeasonState.currentSeasonDay(overworld);
        if (current.isEmpty()) {
            return Component.literal("No season here.").withStyle(ChatFormatting.GRAY);
        }
        SeasonTuning.SeasonDay day = current.get();
        String seasonName = day.season.name().toLowerCase(Locale.ROOT);
        return Component.literal(seasonName + " day " + day.dayWithinSeason).withStyle(ChatFormatting.AQUA);
    }

    /**
     * Passing true makes the feedback also go to other operators as an admin message, so changes
     * and read-only /season reports are both visible to them.
     */
    private static void reply(CommandContext<CommandSourceStack> ctx, Component message) {
        ctx.getSource().sendSuccess(() -> message, true);
    }
}
