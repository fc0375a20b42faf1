package unnamed;

/**
 * Adds nothing to NewsRequestHolder2 beyond fixing its type to ConnectionType.
 */
public class ConnectionModel extends NewsRequestHolder2<ConnectionType> {
    public ConnectionModel(ConnectionType requestType) {
        super(requestType);
    }
}
