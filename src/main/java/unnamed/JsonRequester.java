package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a JSON answer of the account pages by GET. The pages answer with an array holding one
 * object ([{"r":0,...}]); that object is returned.
 */
public class JsonRequester {

    public JSONObject fetchJson(String url) throws JSONException, MalformedURLException, IOException {
        ServerResponse response = new HttpRequestSender().send(new ServerConfig(url, "GET", null));
        if (!response.isSuccess()) {
            throw new IOException("HTTP " + response.getStatusCode() + " for " + url);
        }
        String body = response.getBody().trim();
        if (body.startsWith("[")) {
            return new JSONArray(body).getJSONObject(0);
        }
        return new JSONObject(body);
    }
}
