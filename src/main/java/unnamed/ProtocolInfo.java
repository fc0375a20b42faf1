package unnamed;

/**
 * The version of the stream protocol this client speaks. Version 2 and above serves news stories
 * and alert contacts on request.
 */
public final class ProtocolInfo {

    public static int version = 2;
    public static int protocolVersion = version;
    public static int deviceProtocol = version;

    private ProtocolInfo() {
    }
}
