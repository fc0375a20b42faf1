/*
 * Global symbol search opened for one watch of an online quote list, which loadWorkspace resolves
 * from the extras at itemPosition. Clicking a result's add control dismisses the popup and then
 * queues the list editor for the chosen quote as the application's pending action.
 */
package com.veldefen.sungard.ui.online.quotelists;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.online.OnlineQuoteListsActivity;
import com.veldefen.sungard.ui.search.SungardGlobalSearchActivity;

import unnamed.ActivityStarter;
import unnamed.ClientRequest;
import unnamed.QuoteItem2;
import unnamed.SymbolInfo;

public class OnlineQuoteListGlobalSearchActivity extends SungardGlobalSearchActivity {
    /**
     * Static forwarders used by the anonymous click listener in createAddListener.
     */
    public static void dismissSearch(OnlineQuoteListGlobalSearchActivity context) {
        context.dismissPopup();
    }

    public static void forwardOpenQuote(OnlineQuoteListGlobalSearchActivity context, final SymbolInfo symbol) {
        context.openEditorForQuote(symbol);
    }

    @Override
    public ClientRequest loadWorkspace(Bundle extras) {
        final AbstractCommonApplication application = getBaseApplication();
        final int itemPosition = extras.getInt("itemPosition");
        return OnlineQuoteListsActivity.getQuoteList(extras, application).getItems().get(itemPosition);
    }

    /**
     * Opens the editor for this list with the chosen quote's index under "com.veldefen.quote",
     * which OnlineQuoteListEditActivity turns into its target quote. Nothing starts here; the
     * starter is stored as the application's pending action.
     */
    public final void openEditorForQuote(SymbolInfo symbol) {
        final QuoteItem2 quote = getBaseApplication().getConnection().getConnectionManager().getQuoteItem(symbol);
        // createIntent writes the watch's client name and read-only flag. These are the extras
        // that OnlineQuoteListEditActivity passes to getQuoteList.
        final Intent intent = OnlineQuoteListsActivity.createIntent(this, OnlineQuoteListEditActivity.class, (ClientRequest) workspace);
        intent.putExtra("com.veldefen.quote", quote.getIndex());
        final ActivityStarter starter = new ActivityStarter(this, intent, 0, 0, false);
        getBaseApplication().setPendingAction(starter);
    }

    @Override
    public View.OnClickListener createAddListener(final SymbolInfo symbol) {
        // Each listener captures its own symbol, so every result row opens the editor for its own
        // quote.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSearch(OnlineQuoteListGlobalSearchActivity.this);
                forwardOpenQuote(OnlineQuoteListGlobalSearchActivity.this, symbol);
            }
        };
    }
}
