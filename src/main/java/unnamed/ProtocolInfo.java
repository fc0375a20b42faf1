package unnamed;

public class ProtocolInfo {
}
