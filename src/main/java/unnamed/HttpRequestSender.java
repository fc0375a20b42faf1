/*
 * send opens an HttpURLConnection to the host and chooses the method. It applies timeouts and
 * headers, writes a JSON body for POST, then reads the reply with readText and wraps status and
 * text in a ServerResponse. The finally block disconnects whether the call returns or throws.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one request described by a ServerConfig: the host is the URL, the token the method
 * ("GET" or "POST") and the region the JSON body of a POST.
 */
public class HttpRequestSender {
    /**
     * Used for both the connect timeout and the read timeout. It is per instance, so a caller can
     * change it before send.
     */
    public int timeoutMillis = 15000;

    public ServerResponse send(ServerConfig request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getHost()).openConnection();
        try {
            // A null token means GET, and any other token is passed on as is. A method name the
            // connection does not accept makes setRequestMethod throw a ProtocolException, which
            // is an IOException.
            String method = request.getToken() == null ? "GET" : request.getToken();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            String body = request.getRegion();
            // A body is written only for POST with a non-null region. A region given with GET is
            // ignored.
            if ("POST".equals(method) && body != null) {
                byte[] data = body.getBytes("UTF-8");
                connection.setDoOutput(true);
                // This comes after the caller's headers, so it replaces any Content-Type they set.
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The length is the UTF-8 byte count, not the character count. For example, "é" is
                // one character but two bytes.
                connection.setFixedLengthStreamingMode(data.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            // A status of 400 or above reads the error stream instead, because getInputStream
            // would throw. The error stream can be null, and then the text is "".
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new ServerResponse(status, in == null ? "" : readText(in));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Reads until end of stream, decodes the bytes as UTF-8 and always closes the stream, even
     * when reading fails.
     */
    public static String readText(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            return buffer.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
