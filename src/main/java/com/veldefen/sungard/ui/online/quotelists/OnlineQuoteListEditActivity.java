/*
 * Edits one watch of an online quote list, which getQuoteFromBundle picks at itemPosition in the
 * list found from the extras. When the intent carries a quote index, buildAvailableItems puts that
 * quote first among the available items and keeps it as targetQuote. hasListChanges then counts
 * the quote's presence as a change. Saving applies the chosen columns to every watch of the list
 * and runs SaveQuoteListTask3 on the session executor.
 */
package com.veldefen.sungard.ui.online.quotelists;

import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.online.OnlineQuoteListsActivity;
import com.veldefen.sungard.ui.quotelist.SungardEditQuotesActivity;

import java.util.HashMap;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.BaseRequest;
import unnamed.ClientCallback;
import unnamed.ClientRequest;
import unnamed.ListEntry;
import unnamed.SaveQuoteListTask3;
import unnamed.SymbolInfo;

public class OnlineQuoteListEditActivity extends SungardEditQuotesActivity {
    /**
     * Set only by buildAvailableItems, and null when the intent has no quote index.
     */
    public SymbolInfo targetQuote;

    @Override
    public BaseRequest getQuoteFromBundle(Bundle extras) {
        final AbstractCommonApplication application = getBaseApplication();
        final int itemPosition = extras.getInt("itemPosition");
        return (BaseRequest) OnlineQuoteListsActivity.getQuoteList(extras, application).getItems().get(itemPosition);
    }

    @Override
    public final boolean isCustomListEnabled() {
        return true;
    }

    @Override
    public boolean hasListChanges() {
        boolean result = super.hasListChanges();

        // Only check when a target quote was given.
        if (!result && targetQuote != null) {
            // Scans only level 0 of the available adapter and matches by source id. One match is
            // enough to report a change.
            final HashMap section = (HashMap) availableAdapter.getLevels().get(0);
            for (final Object entry : section.values()) {
                if (((ListEntry) entry).getItem().getSourceId() == targetQuote.getSourceId()) {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    @Override
    public void saveColumns(List<Short> columns, ClientCallback callback, AccountInfo defaultExchange) {
        final List<ClientRequest> watches = ((ClientRequest) quoteList).getClient().getItems();
        // Every watch of the list's client gets the same columns, not only the watch being edited.
        for (int idx = 0; idx < watches.size(); idx++) {
            final BaseRequest watch = watches.get(idx);
            // the workspace config's columns (with their suffix and decimals), as the list reads them
            watch.applyColumns(columns, callback, defaultExchange);
            // Mark the data as dirty.
            watch.getData().setDirty(true);
        }
    }

    @Override
    public void saveAndThen(int mode, Runnable runnable) {
        // The secondary profile value is passed as the account. The runnable goes to the task,
        // which runs on the session executor and not on the application's.
        final AbstractCommonApplication application = getBaseApplication();

        // Get current account.
        final String account = application.getProfile2().getSecondary();

        // Use task to save.
        new SaveQuoteListTask3(this, mode, account, (ClientRequest) quoteList, runnable, application).execute(session.getExecutor());
    }

    @Override
    public List<ListEntry> buildAvailableItems() {
        final List<ListEntry> items = super.buildAvailableItems();
        final Bundle extras = getIntent().getExtras();
        // Example: extras with com.veldefen.quote set to 7 look up item 7 in the connection
        // manager, and its quote becomes entry 0, ahead of the inherited entries.
        if (extras.containsKey("com.veldefen.quote")) {
            final int quoteIndex = extras.getInt("com.veldefen.quote");
            targetQuote = getBaseApplication().getConnection().getConnectionManager().findItem(quoteIndex).getQuote();
            items.add(0, new ListEntry(listItemFactory, 1, targetQuote.getName(), targetQuote));
        }
        return items;
    }
}
