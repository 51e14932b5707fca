// Stand-in for Mixin's @Constant: the constant a @ModifyConstant replaces.
package org.spongepowered.asm.mixin.injection;

public @interface Constant {
    int intValue() default 0;
}
