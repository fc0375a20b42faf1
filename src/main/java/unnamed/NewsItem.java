/*
 * Holds one news entry copied from a JobSpec, with an optional PBL value parsed from JSON that
 * follows '@' in the source text. Equality and hashing use only version, id and source.
 */
package unnamed;

import com.veldefen.news.feed.model.NewsAttachment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NewsItem {
	public final String source;
	public final int version;
	public final String id;
	public final String summary;
	public final List<NewsAttachment> attachments;
	public final boolean isPinned;
	public PblInfo info;

	public NewsItem(JobSpec request, String typeIdentifier) {
		source = request.getSource();
		version = request.getVersion();
		id = typeIdentifier;
		summary = request.getSummary();
		attachments = request.getAttachments();
		isPinned = request.isPinned();

		// the source may carry a JSON block after '@'
		int startIndex = source.indexOf("@");
		if (startIndex > 0) {
			String jSource = source.substring(startIndex + 1);
			try {
				JSONObject jsonObject = new JSONObject(jSource);
				info = new PblInfo(jsonObject);
			} catch (JSONException sourceInfoJsonEx) {
				// if we do not get pbl info, ignore it
			}
		}
	}

	public List<NewsAttachment> getAttachments() {
		return attachments;
	}

	public String getSummary() {
		return summary;
	}

	public String getId() {
		return id;
	}

	public String getPblValue() {
		return info != null ? info.getPbl() : null;
	}

	public String getSource() {
		return source;
	}

	/**
	 * Summary, attachments and isPinned are ignored, matching hashCode().
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof NewsItem)) {
			return false;
		}
		NewsItem o = (NewsItem) obj;
		if (version != o.version) {
			return false;
		}
		if (!id.equals(o.id)) {
			return false;
		}
		if (!source.equals(o.source)) {
			return false;
		}
		return true;

	}

	@Override
	public int hashCode() {
		int result = id.hashCode();
		result = 31 * result + version;
		result = 31 * result + source.hashCode();
		return result;
	}

	public int getVersion() {
		return version;
	}

	public boolean isPinned() {
		return isPinned;
	}

	public static class PblInfo {
		public final JSONObject json;
		public String pbl;

		/**
		 * getJSONObject throws if "Inf" is missing. optString gives an empty string when "PBL" is
		 * absent.
		 */
		public PblInfo(JSONObject json) throws JSONException {
			this.json = json;

			JSONObject inf = json.getJSONObject("Inf");
			pbl = inf.optString("PBL");
		}

		public String getPbl() {
			return pbl;
		}
	}
}
