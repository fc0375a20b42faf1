package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Request whose payload is rebuilt into a JSON search query when its tag matches.
 */
public class SearchRequest2 extends NewsResponse {
	/**
	 * The payload for this request, in the form "query|tag"
	 */
	public String payload;
	/**
	 * The tag a payload must carry to be rebuilt.
	 */
	public final String tag;
	/**
	 * Checks whether the requested source is known before a search is built
	 */
	public final SymbolData validator; 
	/**
	 * Search criteria taken from the parent, or empty ones
	 */
	public QuoteInfo criteria;
	
	/**
	 * A non-null parent must be a QuoteInfo, or the cast throws ClassCastException. Without a
	 * parent, the criteria are all empty, with -1 and a null flag.
	 */
	public SearchRequest2(String privt, TimedName parent, String tag, SymbolData validator) {
		super(null,parent);
		this.payload = privt;
		this.tag = tag;
		this.validator = validator;
		if (parent == null)
			this.criteria = new QuoteInfo("", -1L, "", "", "", "", null);
		else
			this.criteria = (QuoteInfo) parent;
	}

	/*
	 * Turns a code containing "=" into one or two "/" prefixed instrument filters
	 */
	public static String buildInstrument(String ric) {
		// A code without "=" is returned as it is. "ABC=X" gives "/ABC". When "=" is not at index
		// 3, "ABCDEF=X" gives "/ABC OR /DEF", so such codes need at least six characters.
		if (ric.indexOf("=") == -1)
			return ric;
		else {
			if (ric.indexOf("=") == 3)
				return "/" + ric.substring(0,3);
			else 
				return "/" + ric.substring(0,3) + " OR /" + ric.substring(3, 6); 
		}
	}
	/**
	 * Builds the JSON search request followed by "|" and the given tag
	 *  
	 * @param privt the source, optionally followed by "#" and an instrument code
	 * @param lp the search criteria
	 * @param nextCrumb the tag appended after the JSON
	 * @return the JSON request and the tag, separated by "|"
	 */
	public static String buildSearchJson(String privt, QuoteInfo lp, String nextCrumb) {
		JSONObject jo = new JSONObject();

		// Only an exact two-part split yields an instrument code. For "A#", the split drops the
		// trailing empty part, so the whole string, "#" included, becomes the source.
		String[] privateValues = privt.split("\\#");

		String requested;
		String ric = null;
		try {
			if (privateValues.length == 2) {
				requested = privateValues[0];
				ric = privateValues[1];
			} else {
				requested = privt;
			}
			jo.put("source", requested);
			jo.put("max_hours", -1);
			jo.put("androidTimestamp", System.currentTimeMillis());
			jo.put("count", 20);

			if (!StringUtils.isEmpty(lp.getKeywords()))
				jo.put("keywords", lp.getKeywords());
			// A symbol in the criteria takes precedence over the code carried in the payload.
			if (!StringUtils.isEmpty(lp.getSymbol()))
				jo.put("instrument", lp.getSymbol());
			else if (ric != null)
				jo.put("instrument", buildInstrument(ric));
			if (!StringUtils.isEmpty(lp.getExchangeCode()))
				jo.put("subject", lp.getExchangeCode());
			if (!StringUtils.isEmpty(lp.getDisplayName()))
				jo.put("currency", lp.getDisplayName());
			if (!StringUtils.isEmpty(lp.getCurrency()))
				jo.put("region", lp.getCurrency());
			if (lp.getDelayed() != null)
				jo.put("is_and", lp.getDelayed());
		} catch (JSONException e) {
			// A JSONException is only printed, and the fields put so far are still returned.
			e.printStackTrace();
		}

		return jo.toString() + "|" + nextCrumb;
	}
	
	@Override
	public String resolve() {
		String newPayload = payload;

		// The payload must contain a "|" with text after it; "query|" splits into one segment, and
		// reading index 1 throws.
		String[] segments = newPayload.split("\\|");
		// Payloads with another tag are passed on unchanged
		if (!tag.equals(segments[1])) {
			return newPayload;
		}

		String requested = segments[0];
		// the source before any "#" must be known before a request is built
		if (requested.indexOf("#") != -1) {
			if (!validator.isKnownProperty(requested.substring(0,requested.indexOf("#"))))
				return null;
		} else if (!validator.isKnownProperty(requested))
			return null;

		// The rebuilt request keeps this request's tag after the "|".
		return buildSearchJson(requested, criteria, tag);
	}
}
