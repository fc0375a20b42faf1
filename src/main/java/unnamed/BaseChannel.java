package unnamed;

/**
 * A packet from the stream server. The kind is the packet's type byte on the wire.
 */
public abstract class BaseChannel {
    public final byte kind;

    public BaseChannel(byte kind) {
        this.kind = kind;
    }

    public byte getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[kind=" + kind + "]";
    }
}
