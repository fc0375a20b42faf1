/*
 * Parses a sources-by-type JSON object into a language and an unmodifiable list of types, each
 * holding an unmodifiable list of sources. Keys are short: "l" and "t" at the top level; "t", "tn"
 * and "s" per type; "s", "sn", "cnt" and "c" per source. A type or source missing a required key
 * is logged and dropped while its siblings are kept. A missing top-level "l" or "t" throws out of
 * the constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper class for a sources-by-type JSONObject
 */
public class SourcesByType {
    public final String language;
    public final List<TypeDetails> types;

    public static class TypeDetails {
        public final String typeCode;
        public final String typeName;
        public final List<SourceDetails> sources;

        public TypeDetails(final JSONObject type) throws JSONException {
            typeCode = type.getString("t");
            // A missing "tn" falls back to the code, so {"t":"N","s":[]} gives the name "N".
            typeName = type.optString("tn", typeCode);
            int cntAll = type.optInt("cnt", -1);

            // "s" is required. If it is missing, the JSONException leaves this constructor and the
            // loop in SourcesByType drops the whole type.
            final JSONArray sourcesArray = type.getJSONArray("s");
            List<SourceDetails> sources = new ArrayList<SourceDetails>();
            for (int i = 0; i < sourcesArray.length(); i++) {
                // getJSONObject sits outside the try, so a source entry that is not an object
                // throws out of the type instead of being skipped.
                final JSONObject sourceObj = sourcesArray.getJSONObject(i);
                try {
                    sources.add(new SourceDetails(sourceObj));
                } catch (JSONException jsEx) {
                    jsEx.printStackTrace();
                }
            }

            // The list is wrapped read-only so it cannot change after construction.
            this.sources = Collections.unmodifiableList(sources);
        }

        @Override
        public String toString() {
            return "TypeDetails{" +
                    "type='" + typeCode + '\'' +
                    ", typeName='" + typeName + '\'' +
                    ", types=" + sources +
                    '}';
        }
    }

    public static class SourceDetails {
        public final String sourceCode;
        public final String sourceName;
        public final int newsCount;
        public final List<String> countries;

        public SourceDetails(final JSONObject source) throws JSONException {
            sourceCode = source.getString("s");
            sourceName = source.optString("sn", sourceCode);
            // -1 marks an absent count. An entry {"s":"A"} gives the name "A", a count of -1 and
            // no countries.
            newsCount = source.optInt("cnt", -1);
            final JSONArray countriesArr = source.optJSONArray("c");
            if (countriesArr != null) {
                final List<String> countriesList = new ArrayList<String>(countriesArr.length());
                for (int j = 0; j < countriesArr.length(); j++) {
                    countriesList.add(countriesArr.getString(j));
                }
                this.countries = Collections.unmodifiableList(countriesList);
            } else {
                // An absent "c" array gives an empty list rather than null.
                this.countries = Collections.emptyList();
            }
        }

        @Override
        public String toString() {
            return new StringBuffer("TypeDetailsSource{")
                    .append("source='").append(sourceCode).append('\'')
                    .append(", sourceName='").append(sourceName).append('\'')
                    .append(", newsCount=").append(newsCount)
                    .append(", countries=").append(countries)
                    .append('}')
                    .toString();
        }
    }


    public SourcesByType(final JSONObject obj) throws JSONException {
        language = obj.getString("l");
        final JSONArray types = obj.getJSONArray("t");
        List<TypeDetails> typeDetails = new ArrayList<TypeDetails>();
        for (int i = 0; i < types.length(); i++) {
            TypeDetails details = null;
            // As with sources, a non-object entry throws here, outside the try, and fails the
            // whole object.
            final JSONObject type = types.getJSONObject(i);
            try {
                details = new TypeDetails(type);
                typeDetails.add(details);
            } catch (JSONException jsEx2) {
                jsEx2.printStackTrace();
            }
        }
        this.types = Collections.unmodifiableList(typeDetails);
    }

    @Override
    public String toString() {
        return "SourcesByType{" +
                "language='" + language + '\'' +
                ", types=" + types +
                '}';
    }
}
