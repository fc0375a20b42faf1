package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Entry type 6: chart history of one key. The server answers with a monitor response and then
 * monitor updates while the entry stays registered.
 */
public class QueryMessage extends SerialEntry {
    public final String name;
    public final String suffix;
    public final int fields;
    public final int days;
    public final int requestId;
    public final int interval;
    public final int filter;

    public QueryMessage(String name, String suffix, int fields, int days, int requestId, int interval, int filter) {
        super((byte) 6, true);
        this.name = name;
        this.suffix = suffix;
        this.fields = fields;
        this.days = days;
        this.requestId = requestId;
        this.interval = interval;
        this.filter = filter;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        dos.writeByte(type);
        dos.writeInt(requestId);
        dos.writeUTF(name);
        dos.writeUTF(suffix);
        dos.writeInt(fields);
        dos.writeShort(days);
        dos.writeInt(interval);
        dos.writeInt(filter);
    }
}
