/*
 * Registers the operator-only /thirst tree, whose get, set and fill branches each act on either
 * the sender or a named player and report thirst in units and drops. Every handler reads and
 * writes the stored value through ModAttachments and builds its reply with describe, which joins
 * the units out of 20 with dropsText's conversion. Changes are read back after writing and
 * broadcast to other operators. get replies only to the caller and returns the units as the
 * command result.
 */
package tv.cylavio.vitals.command;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Locale;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import tv.cylavio.vitals.thirst.ModAttachments;

/**
 * Operator-level debug commands for thirst, in units out of 20.
 *
 * <ul>
 *   <li>{@code /thirst get [player]} — current units plus the drop equivalent.</li>
 *   <li>{@code /thirst set <value> [player]} — value in {@code 0..20}.</li>
 *   <li>{@code /thirst fill [player]} — refill thirst.</li>
 * </ul>
 */
public final class ThirstCommand {

    private ThirstCommand() {
    }

    /**
     * Subscribes build to Fabric's registration event, so the tree is added each time commands are
     * registered.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> build(dispatcher)
        );
    }

    /**
     * Brigadier limits the set argument to 0..20, matching the 20-unit scale shown in describe.
     * Branches without a player argument use self and fail for sources that are not players.
     */
    private static void build(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                literal("thirst")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(literal("get")
                                .executes(ctx -> get(ctx, self(ctx)))
                                .then(argument("player", EntityArgument.player())
                                        .executes(ctx -> get(ctx, target(ctx)))))
                        .then(literal("set")
                                .then(argument("value", IntegerArgumentType.integer(0, 20))
                                        .executes(ctx -> set(ctx, self(ctx), value(ctx)))
                                        .then(argument("player", EntityArgument.player())
                                                .executes(ctx -> set(ctx, target(ctx), value(ctx))))))
                        .then(literal("fill")
                                .executes(ctx -> fill(ctx, self(ctx)))
                                .then(argument("player", EntityArgument.player())
                                        .executes(ctx -> fill(ctx, target(ctx))))));
    }

    /**
     * Throws CommandSyntaxException when the source is not a player, and Brigadier reports that as
     * an error.
     */
    private static ServerPlayer self(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return ctx.getSource().getPlayerOrException();
    }

    private static ServerPlayer target(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return EntityArgument.getPlayer(ctx, "player");
    }

    private static int value(CommandContext<CommandSourceStack> ctx) {
        return IntegerArgumentType.getInteger(ctx, "value");
    }

    private static int get(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        int units = ModAttachments.getThirst(player);
        reply(ctx, describe(ctx, player, units), false);
        // Returning the units lets /execute store result capture thirst directly, so 14 units
        // gives a result of 14.
        return units;
    }

    private static int set(CommandContext<CommandSourceStack> ctx, ServerPlayer player, int units) {
        // The message reads thirst back with getThirst instead of echoing the argument, so it
        // shows what setThirst actually stored.
        ModAttachments.setThirst(player, units);
        reply(ctx, Component.literal("Set ").withStyle(ChatFormatting.GRAY)
                .append(describe(ctx, player, ModAttachments.getThirst(player))), true);
        return Command.SINGLE_SUCCESS;
    }

    private static int fill(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        // ModAttachments.fill decides the level that fill restores, and the reply reports the
        // value read back afterwards.
        ModAttachments.fill(player);
        reply(ctx, Component.literal("Filled ").withStyle(ChatFormatting.GRAY)
                .append(describe(ctx, player, ModAttachments.getThirst(player))), true);
        return Command.SINGLE_SUCCESS;
    }

    private static Component describe(CommandContext<CommandSourceStack> ctx, ServerPlayer player, int units) {
        // The name prefix is dropped only when the source entity is the player. The parts are
        // styled separately, so 7 units renders "Thirst: " in grey, "7/20" in aqua and the drops
        // text in dark aqua.
        String who = ctx.getSource().getEntity() == player ? "" : player.getName().getString() + " ";
        return Component.literal(who + "Thirst: ")
                .withStyle(ChatFormatting.GRAY)
                .append(Component.literal(units + "/20").withStyle(ChatFormatting.AQUA))
                .append(Component.literal(" (" + dropsText(units) + " drops)").withStyle(ChatFormatting.DARK_AQUA));
    }

    private static String dropsText(int units) {
        // Two units make a drop; odd counts are shown with one decimal.
        if (units % 2 == 0) {
            // Even counts divide exactly, so 14 units gives "7" with no decimal part.
            return Integer.toString(units / 2);
        }
        // Odd counts come from ModAttachments.toDrops and are shown to one decimal. Locale.ROOT
        // keeps the decimal separator a dot whatever the server locale, so 7 units shows
        // toDrops(7) in that form.
        return String.format(Locale.ROOT, "%.1f", ModAttachments.toDrops(units));
    }

    private static void reply(CommandContext<CommandSourceStack> ctx, Component message, boolean broadcastToOps) {
        // With the flag true, other operators also receive the message. get passes false, and set
        // and fill pass true.
        ctx.getSource().sendSuccess(() -> message, broadcastToOps);
    }
}
