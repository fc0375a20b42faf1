/*
 * A request entry with type byte 4 that writes its id, title and value, and that can pass replies
 * and errors to a DataSink. When a handler is set, replies go to it instead of the base
 * SerialEntry behaviour. It writes its type byte, request id, title and value, in that order, to a
 * DataOutputStream.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public class SettingEntry extends SerialEntry {

	public String value;
    public final DataSink handler;
    public String title;
    public int requestId;

    public SettingEntry(String title, String state, int requestId, DataSink handler) {
        super((byte) 4, false);
        this.title = title;
        this.value = state;
        this.requestId = requestId;
        this.handler = handler;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public boolean matches(BaseChannel s) {
        if(handler != null) {
            // Every reply passed in is cast to SymbolRequest2, so a reply of another type fails
            // here. Returning true reports the reply as handled.
            handler.accept((unnamed.SymbolRequest2) s);
            return true;
        }
        return super.matches(s);
    }

    @Override
    public boolean accepts(int objectID, byte statusCode) {
        if(handler != null) {
            // The error goes to the handler, and true reports it as accepted, so readStatusUpdate
            // takes no further action for it.
            handler.onError(objectID, statusCode);
            return true;
        }
        return super.accepts(objectID, statusCode);
    }

    @Override
    public void writeTo(DataOutputStream output) throws IOException {
        // The field order must match what the receiver reads. writeUTF rejects a null title or
        // value with an exception.
        output.writeByte(type);
        output.writeInt(requestId);
        output.writeUTF(title);
        output.writeUTF(value);
    }
}
