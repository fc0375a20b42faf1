/*
 * Collects news filter settings and encodes them as a JSON request. The interface callbacks fill
 * the fields: subscribe sets newsSources, unsubscribe sets language, unsubscribeAll sets
 * countries, refreshSubscriptions sets newsTypes, and requestHistory appends an InstrumentJson.
 * encode turns the current state into a JSON string through buildRequest.
 */
package unnamed;

import com.veldefen.news.framework.exceptions.EncodingException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSourceAttributes implements InstrumentStreamClient<InstrumentJson> {

    public List<String> newsSources;
    public List<String> newsTypes;
    public List<InstrumentJson> instruments;

    public String language;
    public List<String> countries;

    @Override
    public JSONObject buildRequest() throws EncodingException {
        try {
            final JSONObject result = new JSONObject();
            // Null lists are left out of the request; an empty list is still written as an empty
            // array.
            if (newsSources != null) result.put("s", toJsonArray(newsSources));
            if (instruments != null) result.put("i", toJsonArray(instruments));
            if (newsTypes != null) result.put("t", toJsonArray(newsTypes));
            if (countries != null) result.put("c", toJsonArray(countries));
            // language is put unconditionally; org.json removes the key instead of storing it when
            // the value is null.
            result.put("l", language);
            return result;
        } catch (JSONException e) {
            throw new EncodingException(e);
        }
    }

    @Override
    public void subscribe(List<String> instruments) {
        this.newsSources = instruments;
    }

    @Override
    public void unsubscribe(String id) {
        this.language = id;
    }


    @Override
    public void requestHistory(String instrumentSymbol, String interval, String barSize) {
        // The list is created on first use and each call appends, so repeated calls with the same
        // arguments add duplicate entries.
        if (instruments == null) instruments = new ArrayList<InstrumentJson>();
        instruments.add(new InstrumentJson(instrumentSymbol, interval, barSize));
    }

    @Override
    public void unsubscribeAll(List<String> countries) {
        this.countries = countries;
    }

    @Override
    public void refreshSubscriptions(List<String> newsTypes) {
        this.newsTypes = newsTypes;
    }

    @Override
    public String encode() throws EncodingException {
        return (buildRequest()).toString();
    }

    /**
     * Elements implementing JsonConvertible are replaced by their encode() result, and others are
     * put as they are. The list must not be null, which buildRequest ensures by checking first.
     */
    public final JSONArray toJsonArray(List<?> l) throws EncodingException {
        final JSONArray a = new JSONArray();
        for (int i = 0; i < l.size(); i++) {
            final Object obj = l.get(i);
            if (obj instanceof JsonConvertible) {
                a.put(((JsonConvertible) obj).encode());
            } else {
                a.put(obj);
            }
        }
        return a;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("NewsSourceAttributeJson{");
        sb.append("newsSources=").append(newsSources);
        sb.append(", newsTypes=").append(newsTypes);
        sb.append(", instruments=").append(instruments);
        sb.append(", language='").append(language).append('\'');
        sb.append(", countries=").append(countries);

        try {
            // An encoding failure does not escape toString: the stack trace is printed and the
            // exception message is appended in place of the JSON.
            sb.append(", encode()=").append(encode());
        } catch (EncodingException e) {
            e.printStackTrace();
            sb.append(", encode()=").append(e.getMessage());
        }
        sb.append('}');
        return sb.toString();
    }
}
