package unnamed;

import com.veldefen.core.alerts.map.impl.MapObject;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Entry type 34: a request to the alert service, carried as a MapObject. The service answers with
 * an object change packet for the same id.
 */
public class RequestBase extends SerialEntry {
    public int requestId;
    public final MapObject request;
    public final Options options;

    public RequestBase(MapObject request) {
        this(request, null);
    }

    public RequestBase(MapObject request, Options options) {
        super((byte) 34, false);
        this.requestId = -1;
        this.request = request;
        this.options = options;
    }

    /**
     * An enabled request stays registered, so every later object change for its id is passed to
     * it.
     */
    public RequestBase(int requestId, boolean enabled, MapObject request) {
        super((byte) 34, enabled);
        this.requestId = requestId;
        this.request = request;
        this.options = null;
    }

    public void setId(int requestId) {
        this.requestId = requestId;
    }

    public int getId() {
        return requestId;
    }

    public MapObject getRequest() {
        return request;
    }

    @Override
    public int getRequestId() {
        return requestId;
    }

    @Override
    public boolean matches(BaseChannel response) {
        if (options != null && response instanceof MapObjectResponse) {
            return options.onResponse((MapObjectResponse) response);
        }
        return super.matches(response);
    }

    @Override
    public void writeTo(DataOutputStream dos) throws IOException {
        dos.writeByte(type);
        dos.writeInt(requestId);
        MapObjectCodec.writeMapObject(dos, request);
    }

    /**
     * Handles the answer of one request; returning false hands it on to the stream's listener.
     */
    public interface Options {
        boolean onResponse(MapObjectResponse response);
    }
}
