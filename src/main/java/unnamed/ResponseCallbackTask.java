/*
 * Runnable that holds one response's url, status, error, body and headers and hands them all to a
 * listener when run. Only the listener goes through the null check; the other values are passed
 * through as given.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class ResponseCallbackTask implements Runnable {

    public final byte[] body;
    public final Throwable error;
    public final Map<String, List<String>> headers;
    public final ResponseListener listener;
    public final int statusCode;
    public final String url;
    
    public ResponseCallbackTask(String url, ResponseListener listener, int statusCode, Throwable error, byte[] body, Map<String, List<String>> headers) {
        Preconditions.requireNonNull(listener);
        this.listener = listener;
        this.statusCode = statusCode;
        this.error = error;
        this.body = body;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public final void run() {
        listener.onResponse(url, statusCode, error, body, headers);
    }
}
