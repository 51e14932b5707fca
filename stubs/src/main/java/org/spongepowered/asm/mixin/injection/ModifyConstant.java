// Stand-in for Mixin's @ModifyConstant: replaces a constant in a target method.
package org.spongepowered.asm.mixin.injection;

public @interface ModifyConstant {
    String[] method();

    Constant[] constant();

    int require() default -1;
}
