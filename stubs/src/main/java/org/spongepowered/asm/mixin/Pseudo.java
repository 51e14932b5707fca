// Stand-in for Mixin's @Pseudo: the target class may be missing.
package org.spongepowered.asm.mixin;

public @interface Pseudo {
}
