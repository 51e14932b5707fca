// Stand-in for Brigadier's CommandDispatcher: holds the command tree, parses input and runs commands.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Parses the input (without its slash) word by word down the tree, then runs the command of the
     * last node. Words are separated by single spaces.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandContext<S> context = new CommandContext<>(source);
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                if (!reader.canRead(2)) {
                    break;
                }
                reader.skip();
            }
            int start = reader.getCursor();
            List<CommandSyntaxException> errors = new ArrayList<>();
            CommandNode<S> next = null;
            for (CommandNode<S> child : node.getRelevantNodes(reader)) {
                if (!child.canUse(source)) {
                    continue;
                }
                try {
                    child.parse(reader, context);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException(
                                "Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                    }
                    next = child;
                    // The first child that parses wins here; Brigadier's dispatcher tries every
                    // relevant child and keeps the best of the parses.
                    break;
                } catch (CommandSyntaxException e) {
                    errors.add(e);
                    reader.setCursor(start);
                }
            }
            if (next == null) {
                if (errors.size() == 1) {
                    throw errors.get(0);
                }
                throw node == root ? unknownCommand(input, start)
                        : new CommandSyntaxException("Incorrect argument for command", input, start);
            }
            node = next;
        }
        if (reader.canRead()) {
            throw new CommandSyntaxException("Incorrect argument for command", input, reader.getCursor());
        }
        if (node.getCommand() == null) {
            throw unknownCommand(input, input.length());
        }
        return node.getCommand().run(context);
    }

    private static CommandSyntaxException unknownCommand(String input, int cursor) {
        return new CommandSyntaxException("Unknown or incomplete command, see below for error", input, cursor);
    }
}
