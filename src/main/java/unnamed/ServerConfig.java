/*
 * Mutable holder for a server's host, token and region, with a label that starts null and a header
 * map. getHeaders returns the live map, so changes made through it are kept.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ServerConfig {
    public String label;
    public String host;
    public String token;
    public String region;
    public Map<String, String> headers = new HashMap<>();

    public ServerConfig(String host, String token, String region) {
        this.host = host;
        this.token = token;
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public String getLabel() {
        return label;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getToken() {
        return token;
    }

    public String getHost() {
        return host;
    }
}
