/*
 * Full-quote page that searches other listings of one symbol. onLoadData first reads the
 * entitlements and the post-trade market filters. It then runs an ISIN search, flattens the result
 * pages into instruments and keeps only those whose prefix passes the entitlement check. It posts
 * the kept rows to the UI thread. Tapping a row stores the item and request in the connection
 * under the activity class before starting that activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.otherlistings.OtherListingsFullQuoteActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

@SuppressLint("ValidFragment")
public class OtherListingsFragment extends ScreenFragment implements PageTypeProvider {


	public String symbol ;
	public SymbolData quoteListing;

	public OtherListingsFragment(String symbol) {
		this.symbol = symbol;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach(Activity activity) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public String getTitle() {
		return "Other listings";
	}

	/** The full quote's pager titles its pages by getTagOrEmpty. */
	@Override
	public String getTagOrEmpty() {
		return getTitle();
	}

	@Override
	public FqPageType getPageType() {
		return FqPageType.OTHER_LISTINGS;
	}

	@Override
	public Intent createIntent(BaseRequest data, QuoteItem2 item, int position) {
		// The item and request are put into the connection, keyed by
		// OtherListingsFullQuoteActivity.class, and the intent carries only an empty extras
		// bundle.
		QuoteDataProvider connection = (QuoteDataProvider) getBaseApplication().getConnection();
		connection.putQuoteItem(OtherListingsFullQuoteActivity.class, item);
		connection.putRequest(OtherListingsFullQuoteActivity.class, data);

		Intent intent = new Intent(getContext(), OtherListingsFullQuoteActivity.class);
		intent.putExtras(new Bundle());
		return intent;
	}

	@Override public final void onLoadData(Bundle savedInstanceState) {

		BaseApplication application = getBaseApplication();
		BaseRequest3 services = application.getServices();

		// The entitlements are stored before the search starts because the result callback filters
		// against this field through getListing.
		quoteListing = ((AbstractCommonApplication) getBaseApplication()).getConnection().getQuoteFactory().getEntitlements();

		final HashMap<String, String> filters = getBaseApplication().getCore().getSettings().getPostTradeMarkets();
		try {
			// The search looks up the symbol as an ISIN with a limit of 1000. Results arrive
			// through onSearchResults, which may contain several pages.
			services.search(symbol, null, null, "ISIN", 1000, new BaseRequest3.RequestContext() {
				@Override
				public void onSearchResults(List<PendingItems> result, String tag, boolean locallyStarted) {
					List<InstrumentInfo> rawQuotes = new ArrayList<>();
					// Every page's items are merged into one list before filtering.
					for (int i = 0; i < result.size(); i++) {
						rawQuotes.addAll(result.get(i).items);
					}

					BaseApplication application = getApplication(OtherListingsFragment.this);
					QuoteDataProvider connection = (QuoteDataProvider) application.getConnection();
					AccountInfo myAccountInfo = application.getAccountInfo();
					QuoteList resultQuoteList = connection.createQuoteList(getActivity(), "", myAccountInfo);

					for(int i = 0 ; i < rawQuotes.size(); i++) {
						InstrumentInfo instrument = rawQuotes.get(i);
						SymbolInfo symbolInfo = LocalQuoteListTask.createQuoteRequest(instrument);

						String prefix = symbolInfo.getPrefix ();
						// An instrument is kept only when its prefix passes applyParamsChecked
						// against the post-trade market filters. Rejected instruments are dropped
						// silently.
						if (getListing(OtherListingsFragment.this).applyParamsChecked(prefix, filters)) {
							resultQuoteList.getData().add(symbolInfo);
						}
					}
					addResults(OtherListingsFragment.this, resultQuoteList.getData());
				}
			});
		} catch (JSONException e) {
			// If the search request cannot be built, the stack trace is printed and no data is
			// shown.
			e.printStackTrace();
		}
	}



	public static void addResults(final OtherListingsFragment f, final BaseRequest results) {
		// The search answers on the stream's thread; the rows are shown on the UI thread.
		BaseApplication.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// showData runs on the UI thread with the filtered quote data.
				f.showData (results);
			}
		});
	}

	/**
	 * Static accessors let the anonymous search callback reach the fragment's application and the
	 * stored entitlements.
	 */
	public static BaseApplication getApplication(OtherListingsFragment f) {
		return f.getBaseApplication();
	}

	public static SymbolData getListing(OtherListingsFragment f) {
		return f.quoteListing;
	}
}
