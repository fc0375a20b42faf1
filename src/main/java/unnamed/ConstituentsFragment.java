/*
 * Opens a full-quote screen for a tapped constituent and rebuilds this fragment's quote list from
 * a saved code. createIntent registers the tapped item with the connection, keyed by the target
 * activity class, before building the intent. It then passes the request's text as
 * "quoteListCode", which is the same key restoreState reads back to look the list up in the
 * streaming settings.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.veldefen.common.ui.constituents.InstrumentConstituentsFullQuoteActivity;

public class ConstituentsFragment extends PagedListFragment {
    @Override
    public final TextValue getRequest() {
        // The cast assumes the request set on this fragment is a TextValue; any other request type
        // throws ClassCastException here and in createIntent.
        return (TextValue) super.getRequest();
    }

    @Override
    public final Intent createIntent(final BaseRequest request, final QuoteItem2 expand, final int position) {
        this.getBaseApplication().getConnection().putQuoteItem(InstrumentConstituentsFullQuoteActivity.class, expand);

        final TextValue state = this.getRequest();
        final Intent intent = new Intent(this.getActivity(), InstrumentConstituentsFullQuoteActivity.class);
        intent.putExtra("quoteListCode", state.getText());
        return intent;
    }

    @Override
    public final void restoreState(final Bundle bundle) {
        final String quoteListCode = bundle.getString("quoteListCode");
        setQuoteList(this.getBaseApplication().getConnection().getStreamingSettings().findQuoteList(quoteListCode));
    }

    @Override
    public final String getTitle() {
        return "Constituents";
    }
}
