// Stand-in for Brigadier's CommandSyntaxException: a command input error as the player sees it.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    /** The error is shown at the cursor position of the input. */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    /** The message, then a line with up to ten characters before the cursor, the rest and "<--[HERE]". */
    @Override
    public String getMessage() {
        if (input == null) {
            return super.getMessage();
        }
        int at = Math.min(cursor, input.length());
        // Brigadier stops at the cursor and adds the position.
        return super.getMessage() + "\n" + (at > 10 ? "..." : "")
                + input.substring(Math.max(0, at - 10)) + "<--[HERE]";
    }
}
