/*
 * Registers the operator-only /temperature tree and maps each branch to a handler that reads or
 * changes a player's temperature, armour lining or canteen buff. A branch with the optional player
 * argument resolves its target through target; without it, the branch uses self, which needs the
 * source to be a player. Lining and buff changes act on the sender. Handlers change state through
 * TemperatureAccess, InsulationAccess or ModTemperatureAttachments and then report through reply.
 * Commands that attempt a change broadcast to operators, and readouts do not. TemperatureTuning
 * supplies the value bounds, gulp signs and number formatting.
 */
package tv.cylavio.vitals.command;

import static net.minecraft.commands.Commands.argument;
import static net.minecraft.commands.Commands.literal;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import tv.cylavio.vitals.item.ModDataComponents;
import tv.cylavio.vitals.temperature.InsulationAccess;
import tv.cylavio.vitals.temperature.ModTemperatureAttachments;
import tv.cylavio.vitals.temperature.TemperatureAccess;
import tv.cylavio.vitals.temperature.TemperatureTuning;

/**
 * Operator-level debug commands for temperature, insulation linings and the
 * canteen buff.
 *
 * <ul>
 *   <li>{@code /temperature get [player]} — temperature readout.</li>
 *   <li>{@code /temperature set <value> [player]} — set the temperature in
 *       Celsius.</li>
 *   <li>{@code /temperature auto [player]} — release the pin.</li>
 *   <li>{@code /temperature lining wool|ice <units>} — line the item in the
 *       main hand.</li>
 *   <li>{@code /temperature lining status [player]} — readout of the cold and
 *       heat protection, in percent.</li>
 *   <li>{@code /temperature buff hot|cold} (self-target) — add one gulp of
 *       canteen buff.</li>
 *   <li>{@code /temperature buff clear} (self-target) — reset the buff.</li>
 *   <li>{@code /temperature buff status [player]} — buff readout
 *       (negative = cold-protection, positive = heat-protection).</li>
 * </ul>
 */
public final class TemperatureCommand {

    private TemperatureCommand() {
    }

    /**
     * Only subscribes to Fabric's registration event; build creates the tree each time that event
     * fires.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> build(dispatcher)
        );
    }

    /**
     * TemperatureTuning.MIN_C and MAX_C bound the value argument, so Brigadier rejects
     * out-of-range input before set runs. The units argument has only a lower bound of 0, which
     * leaves any capacity check to InsulationAccess.trySetLining.
     */
    private static void build(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                literal("temperature")
                        .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(literal("get")
                                .executes(ctx -> get(ctx, self(ctx)))
                                .then(argument("player", EntityArgument.player())
                                        .executes(ctx -> get(ctx, target(ctx)))))
                        .then(literal("set")
                                .then(argument("value", IntegerArgumentType.integer(TemperatureTuning.MIN_C, TemperatureTuning.MAX_C))
                                        .executes(ctx -> set(ctx, self(ctx), value(ctx)))
                                        .then(argument("player", EntityArgument.player())
                                                .executes(ctx -> set(ctx, target(ctx), value(ctx))))))
                        .then(literal("auto")
                                .executes(ctx -> auto(ctx, self(ctx)))
                                .then(argument("player", EntityArgument.player())
                                        .executes(ctx -> auto(ctx, target(ctx)))))
                        .then(literal("lining")
                                .then(literal("wool")
                                        .then(argument("units", IntegerArgumentType.integer(0))
                                                .executes(ctx -> setLining(ctx, ModDataComponents.LiningType.WOOL))))
                                .then(literal("ice")
                                        .then(argument("units", IntegerArgumentType.integer(0))
                                                .executes(ctx -> setLining(ctx, ModDataComponents.LiningType.ICE))))
                                .then(literal("status")
                                        .executes(ctx -> liningStatus(ctx, self(ctx)))
                                        .then(argument("player", EntityArgument.player())
                                                .executes(ctx -> liningStatus(ctx, target(ctx))))))
                        .then(literal("buff")
                                .then(literal("hot")
                                        .executes(ctx -> buffGulp(ctx, TemperatureTuning.GULP_SIGN_HOT)))
                                .then(literal("cold")
                                        .executes(ctx -> buffGulp(ctx, TemperatureTuning.GULP_SIGN_COLD)))
                                .then(literal("clear")
                                        .executes(TemperatureCommand::buffClear))
                                .then(literal("status")
                                        .executes(ctx -> buffStatus(ctx, self(ctx)))
                                        .then(argument("player", EntityArgument.player())
                                                .executes(ctx -> buffStatus(ctx, target(ctx)))))));
    }

    /**
     * getPlayerOrException throws when the source is not a player, for example the server console
     * or a command block. Every self-targeted branch therefore fails there with an error.
     */
    private static ServerPlayer self(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return ctx.getSource().getPlayerOrException();
    }

    private static ServerPlayer target(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        return EntityArgument.getPlayer(ctx, "player");
    }

    /**
     * This is valid only on branches below the value argument; Brigadier throws if it is read
     * elsewhere.
     */
    private static int value(CommandContext<CommandSourceStack> ctx) {
        return IntegerArgumentType.getInteger(ctx, "value");
    }

    private static int get(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        reply(ctx, describe(ctx, player), false);
        // The command result is getAirTenths rather than SINGLE_SUCCESS, so /execute store result
        // can capture the reading. The readout goes only to the caller.
        return TemperatureAccess.getAirTenths(player);
    }

    private static int set(CommandContext<CommandSourceStack> ctx, ServerPlayer player, int celsius) {
        // describe runs after setAirC, so the echoed readout shows the stored state rather than
        // the raw argument.
        TemperatureAccess.setAirC(player, celsius);
        reply(ctx, Component.literal("Set ").withStyle(ChatFormatting.GRAY).append(describe(ctx, player)), true);
        return Command.SINGLE_SUCCESS;
    }

    private static int auto(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        // unpin releases the value set by /temperature set, and the readout after it shows
        // whatever TemperatureAccess now reports.
        TemperatureAccess.unpin(player);
        reply(ctx, Component.literal("Auto ").withStyle(ChatFormatting.GRAY).append(describe(ctx, player)), true);
        return Command.SINGLE_SUCCESS;
    }

    private static Component describe(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        // The name is left out only when the source entity is the player itself. A console source
        // has no entity, so its readouts always carry the name.
        String who = ctx.getSource().getEntity() == player ? "" : player.getName().getString() + " ";
        return Component.literal(who + TemperatureAccess.formatReadout(player)).withStyle(ChatFormatting.AQUA);
    }

    private static void reply(CommandContext<CommandSourceStack> ctx, Component message, boolean broadcastToOps) {
        // The flag chooses whether other operators also receive the message. Handlers pass false
        // for readouts and true for changes.
        ctx.getSource().sendSuccess(() -> message, broadcastToOps);
    }

    // -- lining ---------------------------------------------------------

    private static int setLining(
            CommandContext<CommandSourceStack> ctx,
            ModDataComponents.LiningType type
    ) throws CommandSyntaxException {
        // The target is the sender's main-hand stack. Nothing here checks for an empty hand, so
        // trySetLining alone decides the result.
        ServerPlayer player = self(ctx);
        ItemStack stack = player.getMainHandItem();
        int units = IntegerArgumentType.getInteger(ctx, "units");

        // The message is built after the attempt, so capacityOf and liningTypeOf read the stack as
        // trySetLining left it.
        InsulationAccess.LiningResult result = InsulationAccess.trySetLining(stack, type, units);
        reply(ctx, liningResultMessage(result, stack, type, units), true);
        // Refusals return 0, so /execute and command blocks see a failure, but the red refusal
        // message is still sent with broadcasting on.
        return (result == InsulationAccess.LiningResult.SET
                        || result == InsulationAccess.LiningResult.CLEARED)
                ? Command.SINGLE_SUCCESS : 0;
    }

    private static Component liningResultMessage(
            InsulationAccess.LiningResult result,
            ItemStack stack,
            ModDataComponents.LiningType type,
            int units
    ) {
        // This is a switch expression over the LiningResult enum with no default, so a new
        // constant there stops compilation until a case is added here. For SET with 3 units on a
        // piece whose capacityOf is 4, the text is "Lined: ", the type's serialized name, then " 3
        // / 4".
        return switch (result) {
            case SET -> Component.literal(
                    "Lined: " + type.getSerializedName() + " " + units
                            + " / " + InsulationAccess.capacityOf(stack)
            ).withStyle(ChatFormatting.GREEN);
            case CLEARED -> Component.literal("Cleared lining.")
                    .withStyle(ChatFormatting.GRAY);
            case REFUSED_NOT_ARMOUR -> Component.literal(
                    "Refused: this item cannot carry a lining."
            ).withStyle(ChatFormatting.RED);
            case REFUSED_OVER_CAPACITY -> Component.literal(
                    "Refused: this piece holds at most "
                            + InsulationAccess.capacityOf(stack) + " unit(s)."
            ).withStyle(ChatFormatting.RED);
            case REFUSED_TYPE_MISMATCH -> Component.literal(
                    "Refused: already lined with "
                            + InsulationAccess.liningTypeOf(stack).getSerializedName() + "."
            ).withStyle(ChatFormatting.RED);
        };
    }

    /**
     * Both protections come from InsulationAccess as integer hundredths for the given player, and
     * formatHundredthsPercent turns each one into the text that goes before its percent sign.
     */
    private static int liningStatus(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        int coldHundredths = InsulationAccess.coldProtectionHundredthsOf(player);
        int heatHundredths = InsulationAccess.heatProtectionHundredthsOf(player);
        String who = ctx.getSource().getEntity() == player ? "" : player.getName().getString() + " ";
        reply(ctx, Component.literal(
                who + "Cold: " + TemperatureTuning.formatHundredthsPercent(coldHundredths)
                        + "% / Heat: " + TemperatureTuning.formatHundredthsPercent(heatHundredths) + "%"
        ).withStyle(ChatFormatting.AQUA), false);
        return Command.SINGLE_SUCCESS;
    }

    // -- canteen buff ---------------------------------------------------

    private static int buffGulp(
            CommandContext<CommandSourceStack> ctx,
            int gulpSign
    ) throws CommandSyntaxException {
        // This is a read-modify-write. The current signed buff and the gulp sign go through
        // canteenBuffTicks, and the signed tick count it returns is stored and then echoed.
        ServerPlayer player = self(ctx);
        int current = ModTemperatureAttachments.getCanteenBuff(player);
        int updated = TemperatureTuning.canteenBuffTicks(current, gulpSign);
        ModTemperatureAttachments.setCanteenBuff(player, updated);
        reply(ctx, Component.literal("Buff: " + describeBuff(updated)).withStyle(ChatFormatting.AQUA), true);
        return Command.SINGLE_SUCCESS;
    }

    private static int buffClear(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        ServerPlayer player = self(ctx);
        // Uses TemperatureAccess.resetCanteenBuff instead of writing 0 through the attachment. The
        // reply prints "none" directly, as describeBuff would for 0.
        TemperatureAccess.resetCanteenBuff(player);
        reply(ctx, Component.literal("Buff: none").withStyle(ChatFormatting.AQUA), true);
        return Command.SINGLE_SUCCESS;
    }

    private static int buffStatus(CommandContext<CommandSourceStack> ctx, ServerPlayer player) {
        String who = ctx.getSource().getEntity() == player ? "" : player.getName().getString() + " ";
        // Reads the attachment value without changing it, and the readout goes only to the caller.
        int buff = ModTemperatureAttachments.getCanteenBuff(player);
        reply(ctx, Component.literal(who + "Buff: " + describeBuff(buff)).withStyle(ChatFormatting.AQUA), false);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Zero means no buff. Otherwise the sign picks the channel, and the signed count is passed
     * unchanged to formatBuffSeconds. For example, -400 gives "cold-protection " followed by
     * formatBuffSeconds(-400) and "s".
     */
    private static String describeBuff(int signedTicks) {
        if (signedTicks == 0) {
            return "none";
        }
        String channel = signedTicks < 0 ? "cold-protection" : "heat-protection";
        return channel + " " + TemperatureTuning.formatBuffSeconds(signedTicks) + "s";
    }
}
