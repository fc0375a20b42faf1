/*
 * Collects attribute clients and encodes them as a JSON request. Its 'na' array holds each
 * attribute's buildRequest output and its 'hf' field holds the headline format type. Two sources
 * count as equivalent when these encodings match.
 */
package unnamed;

import com.veldefen.news.framework.exceptions.EncodingException;
import com.veldefen.news.framework.model.send.source.HeadlineFormat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NewsSource implementation using JSON formatted attributes.
 */
public class NewsSourceJson implements NewsSource {
	
	public List<InstrumentStreamClient> attributes;
	public HeadlineFormat headlineFormat = HeadlineFormat.JSON_EXTENDED;
	
	@Override
	public HeadlineFormat getHeadlineFormat() {
		return headlineFormat;
	}
	
	@Override
	public void addAttribute(InstrumentStreamClient attribute) {
		if(attributes == null)
			attributes = new ArrayList<>();
		attributes.add(attribute);		
	}

	@Override
	public String encode4() throws EncodingException {
		// Encoding needs at least one addAttribute call, since the first such call creates the
		// list.
		if(attributes == null) throw new NullPointerException("Must specify at least 1 attribute.");
		try {
			JSONObject root = new JSONObject();
			JSONArray attributes = new JSONArray();
			// The local array shadows the field; this.attributes is the source list, encoded in
			// insertion order.
			for(int i = 0; i < this.attributes.size(); ++i)
				attributes.put(this.attributes.get(i).buildRequest());
			root.put("na", attributes);
			root.put("hf", headlineFormat.getType());
			return root.toString();
		} catch (JSONException e) {
			throw new EncodingException(e);
		}
	}

	@Override
	public String toString() {
		final StringBuffer sb = new StringBuffer("NewsSourceJson{");
		sb.append("attributes=").append(attributes);
		sb.append(", responseHeadlineFormat=").append(headlineFormat);
		try {
			sb.append(", encode()=").append(encode4());
		} catch (EncodingException e) {
			e.printStackTrace();
			sb.append(", encode()=").append(e.getMessage());
		}
		sb.append('}');
		return sb.toString();
	}

	@Override
	public boolean isEquivalentTo(NewsSource other) {		
		try {
			// Encodings are compared case-insensitively; any exception, including one from a
			// source with no attributes, makes the sources non-equivalent.
			return other.encode4().equalsIgnoreCase( this.encode4());
		} catch (Exception ignored) {}
		return false;
	}
}
