package unnamed;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the account pages to send the confirmation email of an account again.
 */
public class ConfirmationService {
    public static final String PAGE = "ResendConfEmail.aspx";

    /**
     * Returns the answer's body: a JSON array holding one object.
     */
    public static String requestConfirmation(String serviceUrl, String appId, String credential) throws IOException {
        String url = serviceUrl + PAGE + "?id=" + URLEncoder.encode(credential, "UTF-8") + "&mobile=true"
                + "&appId=" + URLEncoder.encode(appId == null ? "" : appId, "UTF-8");
        ServerResponse response = new HttpRequestSender().send(new ServerConfig(url, "GET", null));
        if (!response.isSuccess()) {
            throw new IOException("HTTP " + response.getStatusCode() + " for " + url);
        }
        return response.getBody();
    }

    public static JSONObject parseResponse(String body) throws JSONException {
        String text = body.trim();
        if (text.startsWith("[")) {
            return new JSONArray(text).getJSONObject(0);
        }
        return new JSONObject(text);
    }
}
