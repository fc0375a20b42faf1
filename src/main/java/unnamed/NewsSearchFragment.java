/*
 * News list fragment that filters by instrument, subject, currency, region and an AND flag.
 * onCreate turns search criteria saved in per-user preferences into a Bundle, restoreArguments
 * copies a Bundle into the fields, and createRequest builds the news query from those fields for
 * NewsMonitor.
 */
package unnamed;

import android.os.Bundle;

import com.veldefen.sungard.ui.news.SungardNewsSearchActivity;

public class NewsSearchFragment extends NewsListFragment2
{
	public Bundle arguments;
	public AppPreferences2 newsRepository;
	public String instrument;
	public String currency;
	public String region;
	public String subject;
	public boolean isAnd;

	public NewsSearchFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		UserSession session = getBaseApplication().getConnection().getUserSession();
		// Preferences are opened for the session's user id, so each user's saved criteria stay
		// apart.
		newsRepository = new AppPreferences2(getContext(), session.getUserId());

		// Restore previous screen search conditions
		SearchFilter2 news = FilterFragment.restoreCriteria(newsRepository);
		if (news != null)
		{
			arguments = SungardNewsSearchActivity.toBundle(news);
		}
	}

	@Override
    public void restoreArguments(Bundle bundle)
	{
		super.restoreArguments(bundle);
		instrument = bundle.getString("instrument");
		subject = bundle.getString("subject");
		currency = bundle.getString("currency");
		region = bundle.getString("region");
		// Missing keys leave the string fields null and isAnd false.
		isAnd = bundle.getBoolean("is_and", false);
	}

	@Override
    public void unregisterListener()
	{
		// With no saved criteria a global request goes out without a query object; otherwise the
		// stored Bundle is applied as if it had just been restored.
		if (arguments == null)
		{
			NewsMonitor.requestGlobalNews(listener, null);
		}
		else
		{
			onArgumentsRestored(arguments);
		}
	}

	@Override
	public final void onArgumentsRestored(Bundle bundle)
	{
		// Built from the fields as they stood before restoreArguments overwrites them.
		QuoteInfo oldRequest = createRequest();
		arguments = bundle;
		restoreArguments(bundle);
		QuoteInfo newRequest = createRequest();
		if (oldRequest.getDelayed() == newRequest.getDelayed() && StringUtils.compare(oldRequest.getKeyword(), newRequest.getKeyword(), true) == 0 && StringUtils.compare(oldRequest.getDisplayName(), newRequest.getDisplayName(), true) == 0 && StringUtils.compare(oldRequest.getSymbol(), newRequest.getSymbol(), true) == 0 && StringUtils.compare(oldRequest.getCurrency(), newRequest.getCurrency(), true) == 0)
		{
			StringUtils.compare(oldRequest.getExchangeCode(), newRequest.getExchangeCode(), true);
		}
		NewsMonitor.requestGlobalNews(listener, newRequest);
	}

	@Override
    public QuoteInfo createRequest()
	{
		// The time argument is the literal 0L, and query comes from the parent fragment.
		return new QuoteInfo(query, 0L, instrument, region, subject, currency, isAnd);
	}
}
