/*
 * Builds the MapObject sent by this request from a symbol and optional field, currency and
 * protocol values, plus the device protocol.
 */
package unnamed;

import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.alerts.map.impl.MapObject;

public class ProtocolRequest extends RequestBase {

    public ProtocolRequest(String symbol, int fields, int cur, int prot, RequestBase.Options options) {
        super(buildRequest(symbol, fields, cur, prot), options);
    }

    public static MapObject buildRequest(String symbol, int fields, int cur, int prot) {
        MapObject request = new MapObject(77);
        request.putString(2, symbol);
        // optional masks are only sent when set
        if (fields != 0) {
            request.putInt(95, fields);
        }
        if (cur != 0) {
            request.putInt(96, cur);
        }
        // The device protocol is always included, keyed by the ordinal of Fields.DEVICE_PROTOCOL;
        // for example, fields 0, cur 5 and prot 0 yield keys 2, 96 and that ordinal.
        request.putInt(Fields.DEVICE_PROTOCOL.ordinal(), ProtocolInfo.deviceProtocol);
        if (prot != 0) {
            request.putInt(97, prot);
        }
        return request;
    }
}
