/*
 * A news query cache key that can become a backend JSON request. A key of the form source|locale
 * is turned into a JSON query followed by |locale only when its locale matches this request and
 * the SymbolData filter knows its feed code. Keys for other locales pass through unchanged, while
 * unknown feeds give null. Query fields come from the QuoteInfo, or from an empty placeholder when
 * none is given.
 */
package unnamed;

import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsQueryRequest extends NewsResponse {

    private String cacheKey;
    private QuoteInfo query;
    private final String locale;
    private final SymbolData filter;

    public NewsQueryRequest(String key, TimedName query, String locale, SymbolData filter) {
        super(key, query);
        this.cacheKey = key;
        this.locale = locale;
        this.filter = filter;
        // A non-null TimedName must be a QuoteInfo or the cast throws ClassCastException. A null
        // one gets a placeholder built from empty strings, -1L and null.
        if (query == null) {
            this.query = new QuoteInfo("", -1L, "", "", "", "", null);
        } else {
            this.query = (QuoteInfo) query;
        }
    }

    @Override
    public String getKey() {
        String key = cacheKey;

        // only keys of this locale are turned into a JSON query
        String[] arr = key.split("\\|");
        // The key must contain at least one "|", or arr[1] throws ArrayIndexOutOfBoundsException.
        String queryLocale = arr[1];
        if (!locale.equals(queryLocale)) {
            return key;
        }

        String source = arr[0];
        // For a source like AB#XYZ only AB is checked against the filter, and the whole source,
        // instrument included, goes on to buildQueryJson.
        if (source.indexOf("#") != -1) {
            String feedCode = source.substring(0, source.indexOf("#"));
            if (!filter.isKnownProperty(feedCode)) {
                return null;
            }
        } else if (!filter.isKnownProperty(source)) {
            return null;
        }
        key = buildQueryJson(source, query, locale);

        return key;
    }

    private static String buildQueryJson(String feed, QuoteInfo query, String locale) {
        JSONObject params = new JSONObject();
        String source = feed;
        String instrument = null;
        // Only a split into exactly two parts separates the instrument. A source with two "#", or
        // a trailing "#" (which split trims to one part), is sent whole as the source.
        String[] sourceParts = feed.split("\\#");

        if (sourceParts.length == 2) {
            source = sourceParts[0];
            instrument = sourceParts[1];
        }

        try {
            params.put("req_type", 11);
            params.put("source", source);
            params.put("count", 20);
            params.put("androidTimestamp", System.currentTimeMillis());
            params.put("keywords", query.getKeywords());
            // A symbol on the query takes precedence over the instrument taken from the source.
            if (!StringUtils.isNullOrEmpty(query.getSymbol())) {
                params.put("instrument", query.getSymbol());
            } else if (instrument != null) {
                params.put("instrument", buildInstrumentFilter(instrument));
            }
            if (!StringUtils.isNullOrEmpty(query.getExchangeCode())) {
                params.put("subject", query.getExchangeCode());
            }
            if (!StringUtils.isNullOrEmpty(query.getDisplayName())) {
                params.put("currency", query.getDisplayName());
            }
            if (!StringUtils.isNullOrEmpty(query.getCurrency())) {
                params.put("region", query.getCurrency());
            }
            // Both 0 and -1 mean no end date; otherwise the end is sent in seconds.
            if (query.getEndDate() != -1L && query.getEndDate() != 0L) {
                params.put("end_date", query.getEndDate() / 1000L);
                // GregorianCalendar months count from 0, so this start is 1 February 1970, 01:01
                // in the default time zone, converted to seconds.
                params.put("start_date", new GregorianCalendar(1970, 1, 1, 1, 1).getTimeInMillis() / 1000L);
            }
            if (query.getDelayed() != null) {
                params.put("is_and", query.getDelayed());
            }
        } catch (JSONException e) {
            // The exception is only printed, and whatever fields were already put are still
            // returned.
            e.printStackTrace();
        }

        return params.toString() + "|" + locale;
    }

    /**
     * ABC= gives /ABC, ABCDEF= gives /ABC OR /DEF, and a value without "=" is returned unchanged.
     * When "=" is not at index 3 the string needs at least six characters, or substring(3, 6)
     * throws.
     */
    private static String buildInstrumentFilter(String instrument) {
        if (instrument.indexOf("=") == -1) {
            return instrument;
        }
        if (instrument.indexOf("=") == 3) {
            String instrument0 = instrument.substring(0, 3);
            return "/" + instrument0;
        } else {
            String instrument0 = instrument.substring(0, 3);
            String instrument1 = instrument.substring(3, 6);
            return "/" + instrument0 + " OR /" + instrument1;
        }
    }
}
