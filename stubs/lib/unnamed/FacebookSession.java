package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.veldefen.api.share.facebook.DialogError;

import java.io.IOException;

/**
 * Stand-in for the old Facebook SDK's session object (sign-in and Graph requests). Facebook
 * sign-in is an outside service that is not rebuilt here: sign-in always ends in an error, and
 * a Graph request without a valid session answers the "not signed in" OAuth error.
 */
public class FacebookSession {

    /**
     * The sign-in outcome.
     */
    public interface AuthListener {
        void onSuccess(Bundle values);

        void onFacebookError(com.veldefen.api.share.facebook.FacebookError error);

        void onError(DialogError error);

        void onCancel();
    }

    public final String appId;
    public String accessToken;
    public long accessExpires;

    public FacebookSession(String appId) {
        this.appId = appId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * expiresIn is in seconds from now; "0" means the token does not expire.
     */
    public void setExpiresIn(String expiresIn) {
        if (expiresIn != null) {
            long seconds = Long.parseLong(expiresIn);
            setAccessExpires(seconds == 0 ? 0 : System.currentTimeMillis() + seconds * 1000L);
        }
    }

    public void setAccessExpires(long accessExpires) {
        this.accessExpires = accessExpires;
    }

    public long getAccessExpires() {
        return accessExpires;
    }

    public boolean isSessionValid() {
        return accessToken != null
                && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
    }

    public void authorize(Activity activity, String[] permissions, int activityCode,
            AuthListener listener) {
        listener.onError(new DialogError("Facebook sign-in is not available", -1, null));
    }

    public void authorizeOauth(Activity activity, String action, Bundle params,
            AuthListener listener) {
        listener.onError(new DialogError("Facebook sign-in is not available", -1, null));
    }

    /**
     * The Graph API answer for path: without a valid session, the OAuth error that asks for
     * sign-in.
     */
    public String request(String path, Bundle params, String method) throws IOException {
        if (!isSessionValid()) {
            return "{\"error\":{\"message\":\"An active access token must be used to query information"
                    + " about the current user.\",\"type\":\"OAuthException\",\"code\":"
                    + FacebookErrorCode.OAUTH_REQUIRED + "}}";
        }
        throw new IOException("Facebook Graph API is not reachable: " + path);
    }
}
