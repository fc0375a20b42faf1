/*
 * A subscription request built with type byte 10 for the base class, carrying a request id, three
 * strings, a level, an index range and a mode byte. When a listener is set, matches hands each
 * response to it as a DataResponse and accepts forwards errors to it, and both then report the
 * event as handled. Without a listener, both defer to the base class. getSubscriptionKey joins the
 * name with a non-empty suffix using "|".
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public class SubscriptionMessage extends SerialEntry {
    public String name;
    public String suffix;
    public String label;
    public short level;
    public int startIndex;
    public int endIndex;
    public byte mode;
    public final int requestId;
    public final MessageHandler listener;

    public SubscriptionMessage(final String name, final String suffix, final String label, final short level, final int startIndex, final int endIndex, final byte mode, final int requestId, final MessageHandler listener) {
        super((byte) 10, false);

        this.name = name;
        this.suffix = suffix;
        this.label = label;
        this.level = level;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.mode = mode;
        this.requestId = requestId;
        this.listener = listener;
    }

    @Override
    public int getRequestId() {
        // The request id, the same int written right after the type byte.
        return requestId;
    }

    @Override
    public boolean accepts(final int port, final byte op) {
        final SampleListener sampleListener = this.listener;
        if (sampleListener != null) {
            sampleListener.onError(port, op);
            return true;
        }

        return super.accepts(port, op);
    }

    @Override
    public boolean matches(final BaseChannel response) {
        if (this.listener != null) {
            // The cast assumes every response routed here is a DataResponse; any other type throws
            // ClassCastException.
            this.listener.handle((DataResponse) response);
            return true;
        }

        return super.matches(response);
    }

    @Override
    public void writeTo(final DataOutputStream stream) throws IOException {
        // Wire order is type, requestId, name, suffix, label, level, startIndex, endIndex and
        // mode, and a reader must take the fields in exactly this order.
        stream.writeByte(this.type);
        stream.writeInt(this.requestId);

        // writeUTF throws NullPointerException on null, so all three strings must be non-null to
        // be sent, even though getSubscriptionKey accepts a null suffix.
        stream.writeUTF(this.name);
        stream.writeUTF(this.suffix);
        stream.writeUTF(this.label);

        stream.writeShort(this.level);
        stream.writeInt(this.startIndex);
        stream.writeInt(this.endIndex);
        stream.writeByte(this.mode);

    }

    public String getSubscriptionKey() {
        // Example: name "AAA" and suffix "X" give "AAA|X"; a null or empty suffix gives "AAA".
        return this.name + (this.suffix != null && !"".equals(this.suffix) ? "|" + this.suffix : "");
    }
}
