/*
 * Sign-in turns the dialog's redirect into calls on an AuthListener, and request then uses the
 * token and expiry that were set on the session.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;

import com.veldefen.api.share.facebook.DialogError;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the old Facebook SDK's session object (sign-in and Graph requests): sign-in opens
 * the service's dialog page and takes the token from its redirect; Graph requests go over HTTP.
 * The addresses are settings (system properties acme.facebook.dialog.url, acme.facebook.graph.url);
 * tests point them at the replacement server. A request without a valid session answers the
 * "not signed in" OAuth error.
 */
public class FacebookSession {

    public static final String REDIRECT_URI = "fbconnect://success";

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

    /**
     * Opens the sign-in dialog page of the service in a WebViewDialog; its redirect to
     * fbconnect://success carries the token (or the error) back to the listener.
     */
    public void authorize(Activity activity, String[] permissions, int activityCode,
            AuthListener listener) {
        Bundle params = new Bundle();
        // activityCode is ignored here, so the web dialog is always used; the old SDK's
        // Facebook.authorize first tries sign-on through the installed Facebook app when the code
        // is zero or more.
        if (permissions.length > 0) {
            params.putString("scope", TextUtils.join(",", permissions));
        }
        authorizeOauth(activity, "oauth", params, listener);
    }

    public void authorizeOauth(Activity activity, String action, Bundle params,
            final AuthListener listener) {
        params.putString("client_id", appId);
        params.putString("redirect_uri", REDIRECT_URI);
        params.putString("type", "user_agent");
        params.putString("display", "touch");
        final WebViewDialog dialog = new WebViewDialog(activity, System.getProperty("acme.facebook.dialog.url", "https://m.facebook.com/dialog/") + action + "?" + encodeUrl(params));
        dialog.setCallback(new WebViewDialog.Callback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }
                // the answer comes in the query (errors) or the fragment (the token)
                Uri uri = Uri.parse(url.replace('#', url.contains("?") ? '&' : '?'));
                Bundle values = new Bundle();
                for (String name : uri.getQueryParameterNames()) {
                    values.putString(name, uri.getQueryParameter(name));
                }
                dialog.setCallback(null);
                dialog.dismiss();
                String error = values.getString("error");
                if ("access_denied".equals(error)) {
                    listener.onCancel();
                } else if (error != null) {
                    listener.onFacebookError(new com.veldefen.api.share.facebook.FacebookError(error, values.getString("error_reason"), 0));
                } else {
                    listener.onSuccess(values);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                dialog.setCallback(null);
                dialog.dismiss();
                listener.onError(new DialogError(description, errorCode, failingUrl));
            }

            @Override
            public void onClosed() {
                listener.onCancel();
            }

            @Override
            public void onLoadResource(WebView view, String url) {
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                dontResend.sendToTarget();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }
        });
        dialog.show();
    }

    /**
     * Sends a Graph API request and answers its body (an error body too). A GET carries the
     * parameters in the query; a POST sends them as multipart form data, byte arrays as files.
     */
    public String request(String path, Bundle params, String method) throws IOException {
        // Without a valid session this stub sends nothing and answers a fixed error body; the old
        // SDK sends the request anyway, only without an access token.
        if (!isSessionValid()) {
            return "{\"error\":{\"message\":\"An active access token must be used to query information"
                    + " about the current user.\",\"type\":\"OAuthException\",\"code\":"
                    + FacebookErrorCode.OAUTH_REQUIRED + "}}";
        }
        params.putString("format", "json");
        params.putString("access_token", getAccessToken());
        String url = System.getProperty("acme.facebook.graph.url", "https://graph.facebook.com/") + path;
        HttpURLConnection conn = (HttpURLConnection) new URL(method.equals("GET") ? url + "?" + encodeUrl(params) : url).openConnection();
        if (!method.equals("GET")) {
            String boundary = "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f";
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = new BufferedOutputStream(conn.getOutputStream());
            for (String key : params.keySet()) {
                Object value = params.get(key);
                byte[] data = value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes("UTF-8");
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + key + "\""
                        + (value instanceof byte[] ? "; filename=\"" + key + "\"\r\nContent-Type: application/octet-stream" : "")
                        + "\r\n\r\n").getBytes("UTF-8"));
                out.write(data);
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.flush();
        }
        InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }

    /** The string parameters as a query string. */
    public static String encodeUrl(Bundle params) {
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            if (params.get(key) instanceof String) {
                sb.append(sb.length() > 0 ? "&" : "").append(Uri.encode(key)).append('=').append(Uri.encode(params.getString(key)));
            }
        }
        return sb.toString();
    }
}
