/*
 * Describes a price subscription for one symbol on one exchange. It serializes as a type byte of
 * 1, the request id, an enabled byte, the symbol and exchange strings, then a trailing filter
 * byte. toString prints only the symbol and the request id.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public class PriceRequest extends SerialEntry {

	public String symbol;
	public String exchange;
	public int requestId;

	public ShortSource sourceFilter;

	public PriceRequest(boolean enabled, String ticker, String ex, int reqId) {
		super((byte) 1, enabled);
		this.symbol = ticker;
		this.exchange = ex;
		this.requestId = reqId;
	}

	@Override
	public int getRequestId() {
		return requestId;
	}

	@Override
	public void writeTo(DataOutputStream dos) throws IOException {
		dos.writeByte(type);
		dos.writeInt(requestId);
		dos.writeByte(getEnabledByte());
		// writeUTF throws on null, so symbol and exchange must be set before writing.
		dos.writeUTF(symbol);
		dos.writeUTF(exchange);
		if (sourceFilter != null) {
			sourceFilter.getValues();
			throw null;
		} else {
			// A zero byte marks the absence of a source filter.
			dos.writeByte(0);
		}
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Price Requests: [" + symbol + "(" + requestId + ")]");
		return b.toString();
	}
}
