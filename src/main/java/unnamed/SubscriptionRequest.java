/*
 * Serialises a type-11 subscription for the rows from..to of one key, and exposes its request id
 * through getRequestId. It also builds the key string that the subscription is known by.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Entry type 11: subscribes to the rows from..to of one key; the entry stays registered.
 */
public class SubscriptionRequest extends SerialEntry {
    public final String name;
    public final String suffix;
    public final int from;
    public final int to;
    public final int requestId;

    public SubscriptionRequest(String name, String suffix, int from, int to, int requestId) {
        // The true flag goes to SerialEntry; per the class comment, it means the entry stays
        // registered after it is sent.
        super((byte) 11, true);
        this.name = name;
        this.suffix = suffix;
        this.from = from;
        this.to = to;
        this.requestId = requestId;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        // The wire order is type byte, request id, name, suffix, from, to. writeUTF throws
        // NullPointerException on null, so the name and suffix must both be set before writing,
        // even though getSubscriptionKey accepts a null suffix.
        dos.writeByte(type);
        dos.writeInt(requestId);
        dos.writeUTF(name);
        dos.writeUTF(suffix);
        dos.writeInt(from);
        dos.writeInt(to);
    }

    public String getSubscriptionKey() {
        // A null or empty suffix gives just the name, e.g. ("EURUSD", "") gives "EURUSD", while
        // ("EURUSD", "L1") gives "EURUSD|L1".
        return name + (suffix != null && !"".equals(suffix) ? "|" + suffix : "");
    }
}
