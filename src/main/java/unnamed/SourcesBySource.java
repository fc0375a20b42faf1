/*
 * Parses a JSON catalogue of news sources for one language into read-only objects. The top level
 * gives the language and a list of sources, each source lists its types, and each type may list
 * countries. An entry whose own constructor throws JSONException is printed and skipped, so one
 * bad source or type doesn't stop the rest; missing top-level keys fail the whole parse.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SourcesBySource {

    private final String language;
    private final List<SourceDetails> sources;

    public SourcesBySource(JSONObject jsonObject) throws JSONException {
        // Keys l and s are required, and getString and getJSONArray throw JSONException when
        // either is missing.
        language = jsonObject.getString("l");
        JSONArray jsonArray = jsonObject.getJSONArray("s");

        List<SourceDetails> sds = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject sits outside the try, so an array element that is not an object aborts
            // the whole constructor instead of being skipped.
            JSONObject object = jsonArray.getJSONObject(i);
            try {
                SourceDetails sd = new SourceDetails(object);
                sds.add(sd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The unmodifiable wrapper means the parsed sources can't be changed through getSources.
        sources = Collections.unmodifiableList(sds);
    }

    public String getLanguage() {
        return language;
    }

    public List<SourceDetails> getSources() {
        return sources;
    }

    @Override
    public String toString() {
        return "SourcesBySource{" +
                "language='" + language + '\'' +
                ", sources=" + sources +
                '}';
    }

    public static class SourceDetails {
        private final String source;
        private final String sourceName;
        private final int newsCount;
        private final List<SourceDetailsType> types;

        public SourceDetails(JSONObject jsonObject) throws JSONException {
            source = jsonObject.getString("s");
            // The name falls back to the source id and the count to -1. The t array is required,
            // so a source without it is dropped by the caller's catch. For example, {s: X, t: []}
            // gives source X, name X, count -1 and no types.
            sourceName = jsonObject.optString("sn", source);
            newsCount = jsonObject.optInt("cnt", -1);
            JSONArray jsonArray = jsonObject.getJSONArray("t");
            List<SourceDetailsType> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // As at the top level, an element that is not an object throws past this try and
                // drops the whole source.
                JSONObject object = jsonArray.getJSONObject(i);
                try {
                    SourceDetailsType sd = new SourceDetailsType(object);
                    list.add(sd);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            types = Collections.unmodifiableList(list);
        }

        public String getSource() {
            return source;
        }

        public String getSourceName() {
            return sourceName;
        }

        @Override
        public String toString() {
            return "SourceDetails{" +
                    "source='" + source + '\'' +
                    ", sourceName='" + sourceName + '\'' +
                    ", newsCount=" + newsCount +
                    ", types=" + types +
                    '}';
        }
    }

    public static class SourceDetailsType {
        private final String type;
        private final String typeName;
        private final int newsCount;
        private final List<String> countries;

        public SourceDetailsType(JSONObject jsonObject) throws JSONException {
            type = jsonObject.getString("t");
            typeName = jsonObject.optString("tn", type);
            newsCount = jsonObject.optInt("cnt", -1);
            // c is optional, and without it the countries list is an empty immutable list rather
            // than null.
            JSONArray jsonArray = jsonObject.optJSONArray("c");
            if (jsonArray != null) {
                List<String> list = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A failure here throws out of this constructor, and SourceDetails then skips
                    // the whole type.
                    list.add(jsonArray.getString(i));
                }
                countries = Collections.unmodifiableList(list);
            } else {
                countries = Collections.emptyList();
            }
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("SourceDetailsType{");
            sb.append("type='").append(type).append('\'');
            sb.append(", typeName='").append(typeName).append('\'');
            sb.append(", newsCount=").append(newsCount);
            sb.append(", countries=").append(countries);
            sb.append('}');
            return sb.toString();
        }
    }
}
