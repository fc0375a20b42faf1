/*
 * Carries a map object as the reply to a numbered request and is built with channel type byte 34
 * for BaseChannel. The preferCompression flag is stored and shown by toString, but no getter reads
 * it.
 */
package unnamed;

import com.veldefen.core.alerts.map.impl.MapObject;

public class MapObjectResponse extends BaseChannel {
    public final int requestId;
    public final MapObject data;
    public final boolean preferCompression;

    public MapObjectResponse(final int requestId, final MapObject data, final boolean preferCompression) {
        super((byte) 34);
        this.requestId = requestId;
        this.data = data;
        this.preferCompression = preferCompression;
    }

    public MapObject getData() {
        return this.data;
    }

    public int getRequestId() {
        return this.requestId;
    }

    @Override
    public String toString() {
        return "MapObjectResponse [requestId=" + this.requestId + ", data=" + this.data + ", preferCompression=" + this.preferCompression + "]";
    }
}
