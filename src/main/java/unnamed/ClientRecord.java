/*
 * A plain holder linking a client context and id to its result session.
 */
package unnamed;

public final class ClientRecord {
    public ApiClientContext<?> clientContext;
    public int clientId;
    public ApiResultHolder session;
}
