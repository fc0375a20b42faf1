package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaggedJobConfig extends NewsItem
{
	public final String type;
	public final List<String> tags;
	public int version2;

	public TaggedJobConfig(JobSpec jobSpec, String tag) throws JSONException
	{
		super(jobSpec, tag);
		// The payload must be valid JSON; otherwise the constructor throws JSONException before
		// any field is set.
		JSONObject json = new JSONObject(jobSpec.getPayload());
		this.type = json.optString("t", "");
		this.storySource = json.optString("s", "");
		tags = new ArrayList<>();
		JSONArray tagsArray = json.optJSONArray("tg");
		if (tagsArray != null)
		{
			for (int i = 0; i < tagsArray.length(); ++i)
			{
				String tgStr = tagsArray.optString(i, null);
				if (tgStr != null)
				{
					this.tags.add(tgStr);
				}
			}
		}
		// A missing or non-numeric "v" gives -1, just as a missing "t" gives an empty type.
		this.version2 = json.optInt("v", -1);
		this.url = jobSpec.getUrl();
		this.timestampSeconds = json.optLong("time", 0L);
		this.provider = json.optString("provider", null);
		this.hasStory = json.optBoolean("hs", false);
		this.flag = json.optInt("f", 1);
	}

	public String getType()
	{
		return this.type;
	}

	public int getVersion2()
	{
		return this.version2;
	}

	/** The source the item names ("s"), blank if it names none. */
	public String storySource;
	/** The page the item links to. */
	public String url;
	/** When the item was published, in seconds ("time"). */
	public long timestampSeconds;
	/** The provider the item names ("provider"), if it names one. */
	public String provider;
	/** Whether the server holds a story text for the item ("hs"). */
	public boolean hasStory;
	/** 0 when the item was withdrawn ("f"); the lists then drop it. */
	public int flag;

	/**
	 * The provider the item names, else that of the request it answers: its key is
	 * "provider|market".
	 */
	public String getProvider()
	{
		if (provider != null) return provider;
		int bar = source.indexOf('|');
		return bar < 0 ? source : source.substring(0, bar);
	}

	public String getUrl()
	{
		return url;
	}

	public long getTimestampSeconds()
	{
		return timestampSeconds;
	}

	public boolean hasStory()
	{
		return hasStory;
	}

	public int getFlag()
	{
		return flag;
	}
}
