package unnamed;

/**
 * Adds nothing to NewsRequestHolder2 beyond fixing its type to DelegatingNewsRequest.
 */
public class ConnectionModel extends NewsRequestHolder2<DelegatingNewsRequest> {
    public ConnectionModel(DelegatingNewsRequest requestType) {
        super(requestType);
    }
}
