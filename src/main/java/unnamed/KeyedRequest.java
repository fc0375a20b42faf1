package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Entry type 2: monitors the quote fields of one key. The layout is that of PriceRequest, and the
 * entry stays registered, so each update packet for its id reaches the callback.
 */
public class KeyedRequest extends SerialEntry {
    public final String symbol;
    public final String source;
    public final int requestId;
    public final MonitorCallback callback;

    public KeyedRequest(String symbol, String source, int requestId, MonitorCallback callback) {
        super((byte) 2, true);
        this.symbol = symbol;
        this.source = source;
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public boolean matches(BaseChannel update) {
        if (callback != null && update instanceof SymbolCodeTable) {
            callback.onMessage((SymbolCodeTable) update);
            return true;
        }
        return super.matches(update);
    }

    @Override
    public boolean accepts(int requestId, byte status) {
        if (callback != null) {
            callback.onError(requestId, status);
            return true;
        }
        return super.accepts(requestId, status);
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        dos.writeByte(type);
        dos.writeInt(requestId);
        dos.writeByte(getEnabledByte());
        dos.writeUTF(symbol);
        dos.writeUTF(source);
        dos.writeByte(0);
    }

    public String getKey() {
        return symbol + "|" + source;
    }
}
