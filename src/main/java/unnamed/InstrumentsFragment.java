package unnamed;

import android.content.Intent;

import com.veldefen.sungard.ui.online.quotelists.OnlineFullQuoteListActivity;

/**
 * A page of an online quote list: the instruments of one item of the list.
 */
public class InstrumentsFragment extends ScreenFragment {

    /**
     * The list item this page shows.
     */
    public ClientRequest getQuoteRow() {
        return (ClientRequest) getRequest();
    }

    @Override
    public Intent createIntent(BaseRequest request, QuoteItem2 quoteItem, int clickedIndex) {
        // The page's own index is the list item; OnlineFullQuoteListActivity reads it as
        // "itemPosition" and the row's symbol id (the key its item set finds it by) as "itemPos".
        int itemPosition = getArguments().getInt("indexKey", -1);
        WatchGroup list = getQuoteRow().getClient();

        Intent i = new Intent(getActivity(), OnlineFullQuoteListActivity.class);
        i.putExtra("quoteListCode", list.getName());
        i.putExtra("IsSuperUserQuoteList", list.isReadOnly());
        i.putExtra("itemPosition", itemPosition);
        i.putExtra("itemPos", quoteItem.getIndex());
        return i;
    }
}
