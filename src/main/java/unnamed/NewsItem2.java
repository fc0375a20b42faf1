package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a news list. Its source is the key of the request that brought it
 * ("provider[#ISIN]|market"); its content is the entry's text. Content that is a JSON object
 * carries the story id ("id"), the time in seconds ("time") and the headline ("headline"), plus
 * any fields of its own (calendar events: f1...f15). Items sort newest first; an item made from
 * null is the "load more" row.
 */
public class NewsItem2 implements SourcedQuote, Comparable<NewsItem2> {
    public final boolean placeholder;
    public final boolean isMoreItem;
    public boolean read;
    public final String source;
    public final String content;
    public final String title;
    public final String storyId;
    public final long timestamp;
    /**
     * The two-letter codes of the countries the story concerns, run together ("usgb"); empty when
     * the entry names none.
     */
    public final String countryCodes;

    public NewsItem2(NewsUpdate update) {
        if (update == null) {
            placeholder = true;
            isMoreItem = true;
            source = "";
            content = "";
            title = "";
            storyId = "";
            timestamp = 0L;
            countryCodes = "";
            return;
        }
        countryCodes = update.getDescription() == null ? "" : update.getDescription();
        placeholder = false;
        isMoreItem = false;
        String key = update.getSource();
        // a JSON request key ({"source":"DJN",...}|acme) stands for its source key ("DJN|acme"),
        // as the news list reads it
        if (key != null && key.startsWith("{") && key.lastIndexOf('}') > 0) {
            try {
                key = new JSONObject(key.substring(0, key.lastIndexOf('}') + 1)).getString("source")
                        + key.substring(key.lastIndexOf('}') + 1);
            } catch (JSONException e) {
                // not JSON: kept as it is
            }
        }
        source = key == null ? "" : key;
        content = update.getName() == null ? "" : update.getName();
        JSONObject json = null;
        if (content.startsWith("{")) {
            try {
                json = new JSONObject(content);
            } catch (JSONException e) {
                json = null;
            }
        }
        if (json != null) {
            title = json.optString("headline", json.optString("f1", ""));
            storyId = json.optString("id", String.valueOf(update.getCode()));
            timestamp = json.optLong("time", json.optLong("f12", 0L)) * 1000L;
        } else {
            title = content;
            storyId = String.valueOf(update.getCode());
            timestamp = 0L;
        }
    }

    /**
     * The key under which a story is asked for: "storyId|provider".
     */
    public static String buildSourceKey(String provider, String storyId) {
        return storyId + "|" + provider;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStoryId() {
        return storyId;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String getSource() {
        return source;
    }

    /**
     * The provider part of the source key (before any '#' or '|').
     */
    public String getProvider() {
        int end = source.length();
        int hash = source.indexOf('#');
        int bar = source.indexOf('|');
        if (hash >= 0) {
            end = hash;
        } else if (bar >= 0) {
            end = bar;
        }
        return source.substring(0, end);
    }

    @Override
    public String getName() {
        return buildSourceKey(getProvider(), storyId);
    }

    @Override
    public String getSymbol() {
        return title;
    }

    @Override
    public boolean isDelayed() {
        return !placeholder && storyId.length() > 0;
    }

    public String formatDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }

    @Override
    public int compareTo(NewsItem2 other) {
        if (placeholder != other.placeholder) {
            return placeholder ? 1 : -1;
        }
        if (timestamp != other.timestamp) {
            return timestamp > other.timestamp ? -1 : 1;
        }
        return getName().compareTo(other.getName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewsItem2)) {
            return false;
        }
        NewsItem2 other = (NewsItem2) o;
        return placeholder == other.placeholder && getName().equals(other.getName());
    }

    @Override
    public int hashCode() {
        return getName().hashCode();
    }

    public String getCountryCodes() {
        return countryCodes;
    }
}
