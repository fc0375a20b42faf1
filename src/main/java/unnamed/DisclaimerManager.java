package unnamed;

import android.content.SharedPreferences;
import android.util.Base64;

import com.veldefen.core.login.Disclaimer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Disclaimer manager.
 */
public class DisclaimerManager {

    /**
     * Preferences where the accepted disclaimer id and the acceptance time are stored.
     */
    public final SharedPreferences prefs;
    public final LoginService client;
    public final String accountId;
    /**
     * Null until setDisclaimer is called; nothing else in this class assigns it.
     */
    public Disclaimer disclaimer;

    /**
     * The Disclaimer manager constructor.
     *
     * @param settingsProvider the settings provider.
     * @param loginClient      the login client.
     * @param accessToken      the id sent when a disclaimer is accepted.
     * @param metadataUrl      not used.
     */
    public DisclaimerManager(UserSettingsStore settingsProvider,
                             LoginService loginClient,
                             String accessToken,
                             String metadataUrl) {
        this.prefs = settingsProvider.getPreferences();
        this.client = loginClient;
        this.accountId = accessToken;
    }

    /**
     * Get the disclaimer from the server.
     *
     * @param loginClient the login client.
     * @param accessToken the id sent with the request.
     * @return the Disclaimer.
     * @throws JSONException on JSON parsing error or when nothing was received.
     */
    public static Disclaimer fetchDisclaimer(final LoginService loginClient,
                                             final String accessToken)
            throws JSONException {
        final UserInfoRequest disclaimerParams = new UserInfoRequest("", accessToken, "0", Boolean.TRUE.toString());

        final String data = loginClient.requestDisclaimer(disclaimerParams);
        // A null response is reported as a JSONException, so callers handle one exception type for
        // both failure cases.
        if (data == null) {
            throw new JSONException("Could not retrieve disclaimer");
        }

        return parseDisclaimer(data);
    }

    /**
     * Parses the disclaimer from the server response.
     *
     * @param data the server response.
     * @return the disclaimer.
     * @throws JSONException on JSON parsing error.
     */
    public static Disclaimer parseDisclaimer(
            final String data) throws JSONException {
        // The response is a JSON array. Only its first object is read, and "r" == 0 means success.
        final JSONArray jRoot = new JSONArray(data);
        final JSONObject jData = jRoot.getJSONObject(0);
        final int result = jData.getInt("r");

        Disclaimer disclaimer = null;
        // A non-zero "r", or a missing "v" array, makes this return null.
        if (result == 0) {
            if (jData.has("v")) {
                JSONArray disclaimers = jData.getJSONArray("v");
                final int size = disclaimers.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jDisclaimer = disclaimers.getJSONObject(i);
                    String disclaimerText = jDisclaimer.optString("disclaimer", null);
                    String type = jDisclaimer.optString("type", "");
                    // An entry without an "id" gets -1.
                    int id = jDisclaimer.optInt("id", -1);
                    // Only entries of type "General" (in any case) that carry text are used. If
                    // several match, the last one wins.
                    if (disclaimerText != null && "General".equalsIgnoreCase(type)) {

                        // The text is Base64 of deflated bytes. It is inflated, then decoded with
                        // the platform default charset.
                        final byte[] deflated = Base64.decode(disclaimerText, Base64.DEFAULT);
                        final byte[] decompressed = Decompressor.inflate(deflated, 0, deflated.length);
                        disclaimerText = new String(decompressed);
                        disclaimer = new Disclaimer(disclaimerText, type, id);
                    }
                }
            }
        }
        return disclaimer;
    }

    /**
     * Accepts the disclaimer at the server and, on success,
     * saves its version.
     *
     * @param disclaimer the disclaimer to be validated.
     * @throws JSONException on JSON parsing error.
     */
    public void validateDisclaimer(Disclaimer disclaimer)
            throws JSONException {

        // The disclaimer must be non-null. Its id is sent as a decimal string.
        final DisclaimerParams params = new DisclaimerParams(accountId, String.valueOf(disclaimer.getId()));
        final String resultJson = client.acceptDisclaimer(params);

        // The version is saved only when "r" == 0. Any other result stores nothing and raises no
        // error.
        int result = new JSONArray(resultJson).getJSONObject(0).getInt("r");
        if (result == 0) {
            saveDisclaimerVersion(disclaimer);
        }
    }

    /**
     * Gets the disclaimer.
     *
     * @return the disclaimer.
     */
    public Disclaimer getDisclaimer() {
        return disclaimer;
    }

    /**
     * Saves the Disclaimer version.
     */
    public final void saveDisclaimerVersion(Disclaimer disclaimer) {
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("disclaimer_version", disclaimer.getId());
        // Epoch seconds, cast to int.
        e.putInt("disclaimer_last_update",
                 (int) (System.currentTimeMillis() / 1000));
        e.apply();
    }

    public void setDisclaimer(Disclaimer disclaimer) {
        this.disclaimer = disclaimer;
    }
}
