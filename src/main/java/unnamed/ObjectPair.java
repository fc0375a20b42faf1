/*
 * Mutable holder for one RemoteCall and one ApiMethod, both typed on ServiceContract2.Client.
 */
package unnamed;

public final class ObjectPair {
    public RemoteCall<ServiceContract2.Client, ?> newsSourceCache;
    public ApiMethod<ServiceContract2.Client, ?> newsSourceFactory;
}
