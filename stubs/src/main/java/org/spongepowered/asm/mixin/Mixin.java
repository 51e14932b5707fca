// Stand-in for Mixin's @Mixin: names the classes a mixin is applied to (nothing is woven here).
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value() default {};

    String[] targets() default {};

    boolean remap() default true;
}
