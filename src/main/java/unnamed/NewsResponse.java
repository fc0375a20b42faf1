package unnamed;

/**
 * A news request key built for a query: the key as given, or (in subclasses) the JSON query that
 * replaces it. getValue is what is sent; null when the request cannot be made.
 */
public class NewsResponse {
	public final String key;
	public final TimedName query;

	public NewsResponse(String key, TimedName query) {
		this.key = key;
		this.query = query;
	}

	public String getKey() {
		return key;
	}

	public TimedName getQuery() {
		return query;
	}

	public String resolve() {
		return getKey();
	}

	public String getValue() {
		return resolve();
	}
}
