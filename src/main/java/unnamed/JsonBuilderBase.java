package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object built field by field and posted as the body of an account page request.
 */
public class JsonBuilderBase extends JSONObject {

    public JsonBuilderBase() {
        super();
    }

    public JsonBuilderBase putString(String key, String value) throws JSONException {
        put(key, value);
        return this;
    }

    public JsonBuilderBase putBoolean(String key, boolean value) throws JSONException {
        put(key, value);
        return this;
    }

    public JsonBuilderBase addField(String key, String value) throws JSONException {
        put(key, value);
        return this;
    }

    public String getPostData() {
        return toString();
    }
}
