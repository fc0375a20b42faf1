/*
 * Mutable holder of an enabled flag and a token, starting as false and null, reachable both as
 * public fields and through getters and setters.
 */
package unnamed;

public class AuthSettings {

    public boolean enabled;
    public String token;

    public AuthSettings() {
    }

    public String getToken() {
        return token;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
