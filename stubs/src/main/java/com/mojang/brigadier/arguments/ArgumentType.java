// Stand-in for Brigadier's ArgumentType: parses one argument of a command.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Only parse is here, whereas Brigadier's adds suggestions and examples.
 */
public interface ArgumentType<T> {
    /** Reads the argument from the reader's cursor, leaving the cursor after it. */
    T parse(StringReader reader) throws CommandSyntaxException;
}
