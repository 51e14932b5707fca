// Stand-in for Fabric API's AttachmentRegistry: creates and records attachment types by id.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.resources.Identifier;

public final class AttachmentRegistry {
    private static final Map<Identifier, AttachmentType<?>> TYPES = new LinkedHashMap<>();

    private AttachmentRegistry() {}

    public static <A> AttachmentType<A> create(Identifier id, Consumer<AttachmentType.Builder<A>> configure) {
        AttachmentType.Builder<A> builder = new AttachmentType.Builder<>();
        configure.accept(builder);
        AttachmentType<A> type = builder.build(id);
        if (TYPES.putIfAbsent(id, type) != null) throw new IllegalStateException("Duplicate attachment type " + id);
        return type;
    }

    public static AttachmentType<?> get(Identifier id) {
        return TYPES.get(id);
    }
}
