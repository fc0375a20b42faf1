package unnamed;

import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.alerts.map.impl.MapObject;

import java.util.Locale;

/**
 * Tells the alert service the language and country in which the user wants push messages
 * (MapObject 78: PUSH_COUNTRY = the locale's country, MONITOR = the chosen language).
 */
public class LocalizedRequest extends RequestBase {
    public static final int OBJECT_ID = 78;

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
