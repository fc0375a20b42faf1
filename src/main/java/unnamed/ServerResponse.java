/*
 * Holds both values in final fields.
 */
package unnamed;

/**
 * Status code and body text of one HTTP request.
 */
public class ServerResponse {
    public final int statusCode;
    public final String body;

    public ServerResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    /**
     * Only 2xx codes count as success: 200 and 299 pass, while 199, 300 and 304 fail.
     */
    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
