// Stand-in for Fabric API's AttachmentTarget: typed data attached to a game object.
package net.fabricmc.fabric.api.attachment.v1;

public interface AttachmentTarget {
    <A> A getAttached(AttachmentType<A> type);

    <A> A setAttached(AttachmentType<A> type, A value);

    default <A> A getAttachedOrCreate(AttachmentType<A> type) {
        A value = getAttached(type);
        if (value == null && type.initializer() != null) {
            value = type.initializer().get();
            setAttached(type, value);
        }
        return value;
    }
}
