package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Receives the outcome of an HTTP request: status, error, body and headers.
 */
public interface ResponseListener {
    void onResponse(String url, int statusCode, Throwable error, byte[] body, Map<String, List<String>> headers);
}
