package unnamed;

import com.veldefen.api.share.facebook.FacebookError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's response parser: turns a Graph API answer into JSON and its
 * error forms into a FacebookError.
 */
public final class FacebookUtil {

    private FacebookUtil() {
    }

    public static JSONObject parseJson(String response) throws JSONException, FacebookError {
        if (response.equals("false")) {
            throw new FacebookError("request failed");
        }
        if (response.equals("true")) {
            response = "{value : true}";
        }
        JSONObject json = new JSONObject(response);
        if (json.has("error")) {
            JSONObject error = json.getJSONObject("error");
            throw new FacebookError(error.getString("message"), error.optString("type"),
                    error.optInt("code"));
        }
        if (json.has("error_code") && json.has("error_msg")) {
            throw new FacebookError(json.getString("error_msg"), "", json.getInt("error_code"));
        }
        return json;
    }
}
