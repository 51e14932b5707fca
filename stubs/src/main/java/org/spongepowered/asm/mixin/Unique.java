// Stand-in for Mixin's @Unique: a member added by the mixin alone.
package org.spongepowered.asm.mixin;

public @interface Unique {
}
