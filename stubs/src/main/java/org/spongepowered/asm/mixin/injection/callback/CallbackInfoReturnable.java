// Stand-in for Mixin's CallbackInfoReturnable: a CallbackInfo carrying the return value.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public R getReturnValue() {
        return returnValue;
    }

    public float getReturnValueF() {
        return (Float) returnValue;
    }

    /** Setting a return value cancels the target method. */
    public void setReturnValue(R returnValue) {
        this.returnValue = returnValue;
        cancel();
    }
}
