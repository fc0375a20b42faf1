/*
 * Serializes a search request to a compact JSON object, with the type under "t" and any labels as
 * an array under "l". The constructor limits the type, and encode returns null if JSON building
 * fails.
 */
package unnamed;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search request with a type and an optional list of labels, serialized as JSON.
 */
public class SearchRequest3 implements JsonConvertible {
	public List<String> labels;
	public final int type;

	public SearchRequest3(int type) {
		this(null, type);
	}

	public SearchRequest3(List<String> labels, int type) {
		// Only 1 and 2 pass; any other value, 0 included, throws.
		if (type != 1 && type != 2) {
			throw new IllegalArgumentException("Search type can only be 1 or 0");
		} else {
			this.labels = labels;
			this.type = type;
		}
	}

	@Override
	public String encode() {
		try {
			JSONObject json = new JSONObject();
			json.put("t", this.type);
			// A null or empty label list leaves out "l", giving for example {"t":1}.
			if (this.labels != null && !this.labels.isEmpty()) {
				JSONArray labelsJson = new JSONArray();

				for (String label : this.labels) {
					labelsJson.put(label);
				}

				json.put("l", labelsJson);
			}

			return json.toString();
        } catch (JSONException e) {
            // Callers of encode must handle null on a JSONException.
            e.printStackTrace();
            return null;
        }
	}

	public int getType() {
		return this.type;
	}
}
