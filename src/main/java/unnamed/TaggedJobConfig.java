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
		json.optString("s", "");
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
	}

	public String getType()
	{
		return this.type;
	}

	public int getVersion2()
	{
		return this.version2;
	}
}
