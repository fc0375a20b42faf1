/*
 * Holds a token with the app version and time it was saved, converting it to and from a JSON
 * string. decode also accepts a bare token string, and isStale treats a token as outdated after
 * seven days or once the app version differs.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenInfo
{
    public static final long MAX_AGE_MS;
    public final String appVersion;
    public final long timestamp;
    public final String token;
    
    static {
        // Seven days, which is 604,800,000 ms.
        MAX_AGE_MS = TimeUnit.DAYS.toMillis(7L);
    }
    
    public TokenInfo(final String token, final String appVersion, final long timestamp) {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }
    
    public static String getToken(final TokenInfo tokenInfo) {
        if (tokenInfo == null) {
            return null;
        }
        return tokenInfo.token;
    }
    
    /**
     * On a JSONException the failure is logged and null is returned instead of a string.
     */
    public static String encode(final String token, final String appVersion, final long timestamp) {
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("timestamp", timestamp);
            return jsonObject.toString();
        }
        catch (JSONException ex) {
            final String value = String.valueOf(ex);
            // The capacity 24 is the length of the fixed message prefix, so the builder needs no
            // growth.
            final StringBuilder sb = new StringBuilder(24 + value.length());
            sb.append("Failed to encode token: ");
            sb.append(value);
            Log.w("FirebaseInstanceId", sb.toString());
            return null;
        }
    }
    
    // Accepts the JSON form written by encode() as well as a bare legacy token string.
    public static TokenInfo decode(final String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // JSON text must carry all three keys; a missing or mistyped key makes parsing fail, which
        // logs and returns null.
        if (s.startsWith("{")) {
            try {
                final JSONObject jsonObject = new JSONObject(s);
                return new TokenInfo(jsonObject.getString("token"), jsonObject.getString("appVersion"), jsonObject.getLong("timestamp"));
            }
            catch (JSONException ex) {
                final String value = String.valueOf(ex);
                // The capacity 23 is the length of this message prefix.
                final StringBuilder sb = new StringBuilder(23 + value.length());
                sb.append("Failed to parse token: ");
                sb.append(value);
                Log.w("FirebaseInstanceId", sb.toString());
                return null;
            }
        }
        // A legacy token has a null version and timestamp 0, so isStale always reports it stale.
        return new TokenInfo(s, null, 0L);
    }
    
    public final boolean isStale(final String currentVersion) {
        // Example: saved at 1,000 ms, it turns stale once the clock passes 604,801,000 ms; a null
        // currentVersion throws NullPointerException.
        return System.currentTimeMillis() > this.timestamp + TokenInfo.MAX_AGE_MS || !currentVersion.equals(this.appVersion);
    }
}
