// Stand-in for Fabric API's AttachmentSyncPredicate: which players receive an attachment's value.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.BiPredicate;

import net.minecraft.server.level.ServerPlayer;

@FunctionalInterface
public interface AttachmentSyncPredicate extends BiPredicate<AttachmentTarget, ServerPlayer> {
    static AttachmentSyncPredicate targetOnly() {
        return (target, player) -> target == player;
    }
}
