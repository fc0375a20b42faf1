/*
 * Abstract set of hooks over OkHttp internals: comparing addresses, getting, releasing and
 * checking reuse of pooled connections, reaching the pool's route database, reading a response
 * builder's code, adding headers without strict checks, applying a TLS spec to a socket and
 * opening a socket. Callers reach an implementation through the static instance field.
 */
package unnamed;

import java.net.Socket;

import javax.net.ssl.SSLSocket;

import okhttp3.Address;
import okhttp3.Connection;
import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.Response;
import okhttp3.Route;

public abstract class ConnectionBridge {
  public abstract boolean equalAddresses(Address a, Address b);

  public abstract Connection acquireConnection(ConnectionPool pool, Address address,
      StreamAllocation streamAllocation, Route route);

  public abstract void releaseConnection(ConnectionPool pool, Connection connection);

  public abstract RouteDatabase getRouteDatabase(ConnectionPool connectionPool);

  public abstract int getResponseCode(Response.Builder response);

  public abstract void addLenientHeader(Headers.Builder headers, String line);

  public abstract void addLenientHeaderPair(Headers.Builder headers, String name, String value);

  public abstract void applyConnectionSpec(ConnectionSpec tlsConfiguration, SSLSocket sslSocket,
                                           boolean isFallback);

  public abstract boolean isReusable(ConnectionPool pool, Connection connection);

  public abstract Socket openSocket(ConnectionPool pool, Address address,
                                    StreamAllocation streamAllocation);

  /**
   * Null until some implementation is assigned here, so every call through it needs that
   * assignment first.
   */
  public static ConnectionBridge instance;
}
