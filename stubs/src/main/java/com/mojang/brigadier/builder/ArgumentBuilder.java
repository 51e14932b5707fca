// Stand-in for Brigadier's ArgumentBuilder: builds a command node with its children.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = s -> true;

    protected abstract T getThis();

    protected abstract CommandNode<S> createNode(Command<S> command, Predicate<S> requirement);

    /**
     * The child is built later, in build(), so changes made to it after then() still count;
     * Brigadier builds it at once inside then().
     */
    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    /** A node whose requirement fails for a source is treated as absent. */
    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public CommandNode<S> build() {
        CommandNode<S> node = createNode(command, requirement);
        children.forEach(child -> node.addChild(child.build()));
        return node;
    }
}
