// Stand-in for Fabric API's AttachmentType: an attachment's id, initial value, save codec, sync codec and death rule.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/**
 * This is a final class with its own Builder; in Fabric API, AttachmentType is an interface and
 * its builder is AttachmentRegistry.Builder, got from AttachmentRegistry.builder().
 */
public final class AttachmentType<A> {
    private final Identifier identifier;
    private final Supplier<A> initializer;
    private final Codec<A> persistenceCodec;
    private final StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec;
    private final AttachmentSyncPredicate syncPredicate;
    private final boolean copyOnDeath;

    AttachmentType(Identifier identifier, Supplier<A> initializer, Codec<A> persistenceCodec,
                   StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec, AttachmentSyncPredicate syncPredicate, boolean copyOnDeath) {
        this.identifier = identifier;
        this.initializer = initializer;
        this.persistenceCodec = persistenceCodec;
        this.syncCodec = syncCodec;
        this.syncPredicate = syncPredicate;
        this.copyOnDeath = copyOnDeath;
    }

    public Identifier identifier() { return identifier; }
    public Supplier<A> initializer() { return initializer; }
    public Codec<A> persistenceCodec() { return persistenceCodec; }
    public boolean isPersistent() { return persistenceCodec != null; }
    public StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec() { return syncCodec; }
    public AttachmentSyncPredicate syncPredicate() { return syncPredicate; }
    public boolean copyOnDeath() { return copyOnDeath; }

    public static final class Builder<A> {
        private Supplier<A> initializer;
        private Codec<A> persistenceCodec;
        private StreamCodec<? super RegistryFriendlyByteBuf, A> syncCodec;
        private AttachmentSyncPredicate syncPredicate;
        private boolean copyOnDeath;

        Builder() {}

        public Builder<A> initializer(Supplier<A> initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder<A> persistent(Codec<A> codec) {
            this.persistenceCodec = codec;
            return this;
        }

        public Builder<A> syncWith(StreamCodec<? super RegistryFriendlyByteBuf, A> codec, AttachmentSyncPredicate predicate) {
            this.syncCodec = codec;
            this.syncPredicate = predicate;
            return this;
        }

        public Builder<A> copyOnDeath() {
            this.copyOnDeath = true;
            return this;
        }

        AttachmentType<A> build(Identifier id) {
            return new AttachmentType<>(id, initializer, persistenceCodec, syncCodec, syncPredicate, copyOnDeath);
        }
    }
}
