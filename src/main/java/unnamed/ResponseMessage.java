package unnamed;

/**
 * Answer to a ConnectPacket: the country of the client, as a code and a name.
 */
public class ResponseMessage extends BaseChannel {
    public final int requestId;
    public final String code;
    public final String name;

    public ResponseMessage(int requestId, String code, String name) {
        super((byte) 38);
        this.requestId = requestId;
        this.code = code;
        this.name = name;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
