package unnamed;

import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.alerts.map.impl.MapObject;

import java.util.Locale;

/**
 * Asks the alert service for the push source list in the user's language and country (MapObject
 * 57: PUSH_COUNTRY = the locale's country, MONITOR = the chosen language); the answer, object 57,
 * goes to AlertPushReceiver.savePushSources.
 */
public class LocalizedRequest extends RequestBase {
    public static final int OBJECT_ID = 57;

    public LocalizedRequest(Locale locale, String language, RequestBase.Options options) {
        super(buildRequest(locale, language), options);
    }

    public static MapObject buildRequest(Locale locale, String language) {
        MapObject request = new MapObject(OBJECT_ID);
        request.putString(Fields.PUSH_COUNTRY.ordinal(), locale.getCountry());
        request.putString(Fields.MONITOR.ordinal(), language);
        return request;
    }
}
