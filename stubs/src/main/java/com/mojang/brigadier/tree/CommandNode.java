// Stand-in for Brigadier's CommandNode: one literal or argument of a command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/** A node with no argument type is a literal matching its name as a whole word. */
public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public Command<S> getCommand() {
        return command;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public void addChild(CommandNode<S> child) {
        // Replaces a same-named child; Brigadier merges the two.
        children.put(child.name, child);
    }

    /** The literal child naming the word at the cursor, or else every argument child. */
    public List<CommandNode<S>> getRelevantNodes(StringReader reader) {
        int start = reader.getCursor();
        CommandNode<S> literal = children.get(reader.readUnquotedString());
        reader.setCursor(start);
        if (literal != null && literal.type == null) {
            return List.of(literal);
        }
        List<CommandNode<S>> arguments = new ArrayList<>();
        children.values().stream().filter(c -> c.type != null).forEach(arguments::add);
        return arguments;
    }

    /** Moves the reader past this node's word; an argument is stored in the context under its name. */
    public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        if (type == null) {
            // Skips without checking the word; Brigadier throws when it differs.
            reader.setCursor(reader.getCursor() + name.length());
        } else {
            context.putArgument(name, type.parse(reader));
        }
    }
}
