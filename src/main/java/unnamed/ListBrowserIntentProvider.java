/*
 * Paged list fragment that opens ListBrowserMarketFullQuoteActivity for a chosen quote, passing
 * the item's index and the request text as extras; opportunity and currencyPos are unused.
 */
package unnamed;

import android.content.Intent;

import com.veldefen.sungard.ui.list.browser.ListBrowserMarketFullQuoteActivity;

public class ListBrowserIntentProvider extends PagedListFragment {

	@Override
	public NamedRequest getRequest() {
		return (NamedRequest) super.getRequest();
	}

	@Override
	public Intent createIntent(BaseRequest opportunity, QuoteItem2 item, int currencyPos) {

		NamedRequest request = getRequest();
		Intent intent = new Intent(getActivity(), ListBrowserMarketFullQuoteActivity.class);

		intent.putExtra("itemPos", item.getIndex());
		intent.putExtra("quoteListCode", request.getText());
		return intent;
	}
}
