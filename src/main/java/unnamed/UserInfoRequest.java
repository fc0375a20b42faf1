/*
 * A JSON request holding a user id, app id, last update and include-data value, each added as a
 * field.
 */
package unnamed;

import org.json.JSONException;

public class UserInfoRequest extends JsonBuilderBase {

    public UserInfoRequest(String userId, String appId, String lastUpdate, String includeData) throws JSONException {
        addField("userId", userId);
        addField("appId", appId);
        addField("lastUpdate", lastUpdate);
        addField("includeData", includeData);
    }
}
