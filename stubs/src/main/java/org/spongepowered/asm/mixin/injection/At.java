// Stand-in for Mixin's @At: where in the target method an injector acts.
package org.spongepowered.asm.mixin.injection;

public @interface At {
    String value();

    String target() default "";

    int opcode() default -1;

    Shift shift() default Shift.NONE;

    enum Shift {
        NONE,
        AFTER
    }
}
