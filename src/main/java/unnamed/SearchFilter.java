package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A favourite news search: a named SearchFilter2, stored as {"name", "search"} in the user's
 * favourite filters.
 */
public class SearchFilter {
	public String name = "";
	public SearchFilter2 search;
	public String subtitle;

	public SearchFilter(SearchFilter2 search, String name) {
		this.search = search != null ? search : new SearchFilter2();
		this.name = name != null ? name : "";
	}

	public static SearchFilter fromJson(JSONObject json) throws JSONException {
		JSONObject search = json.optJSONObject("search");
		return new SearchFilter(search != null ? SearchFilter2.fromJson(search) : new SearchFilter2(),
				json.optString("name", ""));
	}

	public static SearchFilter fromString(String json) throws JSONException {
		if (json == null) {
			throw new JSONException("no filter");
		}
		return fromJson(new JSONObject(json));
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", name);
		json.put("search", search.toJson());
		return json;
	}

	/**
	 * A different name or a different search counts as a change; a null filter always does.
	 */
	public boolean differsFrom(SearchFilter other) {
		return other == null || !name.equals(other.name) || search.differsFrom(other.search);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SearchFilter2 getSearch() {
		return search;
	}

	public void setSearch(SearchFilter2 search) {
		this.search = search;
	}

	/**
	 * The search the filter runs.
	 */
	public SearchFilter2 getValue() {
		return search;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
