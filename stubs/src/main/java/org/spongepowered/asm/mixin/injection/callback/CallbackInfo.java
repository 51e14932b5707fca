// Stand-in for Mixin's CallbackInfo: lets an injected callback cancel the target method.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    /**
     * Empty here; Mixin records the cancel.
     */
    public void cancel() {
    }
}
