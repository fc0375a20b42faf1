/*
 * Shows one instruments tab per watch of an online quote list. onInitIntent resolves the list from
 * the intent extras. loadSymbols builds the tabs at once when the list already has watches, and
 * otherwise starts QuoteListLoadTask2 to fetch them. Each tab fragment carries only its index,
 * which onCreateState maps back to the watch. Item intents reuse
 * OnlineQuoteListsActivity.createIntent plus itemPosition, so the edit and search screens can
 * resolve the same watch. For lists that are not read-only, a currency change is saved at once.
 */
package com.veldefen.sungard.ui.online.quotelists;

import android.content.Intent;
import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.online.OnlineQuoteListsActivity;
import com.veldefen.ui.quotelist.AbstractTabQuoteListInstrumentsActivity;

import java.util.List;

import unnamed.BaseRequest;
import unnamed.ClientRequest;
import unnamed.InstrumentsFragment;
import unnamed.QuoteListLoadTask2;
import unnamed.SaveQuoteListTask3;
import unnamed.WatchGroup;
import unnamed.WorkspaceList;

public class OnlineQuoteListInstrumentsActivity extends AbstractTabQuoteListInstrumentsActivity<InstrumentsFragment> {
    /**
     * Set in onInitIntent and read by loadSymbols, buildTabs, onCreateState, onExitRequested,
     * isSearchAvailable and getListKey.
     */
    public WatchGroup quoteList;

    public static void rebuildTabsAfterLoad(final OnlineQuoteListInstrumentsActivity context) {
        context.buildTabs();
    }

    @Override
    public void onInitIntent(Intent intent) {
        final String listCode = intent.getStringExtra("quoteListCode");
        // A missing flag defaults to true, the same as in getQuoteList.
        final boolean isSuperUser = intent.getBooleanExtra("IsSuperUserQuoteList", true);
        final AbstractCommonApplication application = (AbstractCommonApplication) getBaseApplication();
        quoteList = application.getHistoryStore().getQuote(listCode, isSuperUser);
    }

    @Override
    public void loadSymbols() {
        // An empty list triggers a load. A list that already has watches is shown as it is, with
        // no reload.
        if (quoteList.getItems().size() > 0) {
            buildTabs();
        } else {
            final AbstractCommonApplication application = (AbstractCommonApplication) getBaseApplication();

            // Some internal variables we'll need.
            final String account = application.getProfile2().getSecondary();
            final String version = application.getVersion();
            // Read-only lists are loaded under the primary profile value and all others under the
            // secondary account.
            final String owner = quoteList.isReadOnly() ? application.getProfile2().getPrimary() : account;

            // Load quote list items.
            new QuoteListLoadTask2(owner, session, quoteList, version) {
                // Only the error callback is overridden here. On failure the tabs are still built
                // from whatever the list holds, which may be nothing.
                @Override
                public void onError(final Exception e, final WatchGroup request) {
                    rebuildTabsAfterLoad(OnlineQuoteListInstrumentsActivity.this);
                }
            }.execute(application.getExecutor());
        }
    }

    @Override
    public void onExitRequested() {
        // Hands back the same two extras that createIntent writes, so the caller can resolve this
        // list with getQuoteList.
        final Intent result = new Intent();
        result.putExtra("quoteListCode", quoteList.getName());
        result.putExtra("IsSuperUserQuoteList", quoteList.isReadOnly());
        setResult(RESULT_OK, result);
    }

    public final Intent createItemIntent(InstrumentsFragment fragment, final int position,
                                         Class<?> newClass) {
        // Example: position 2 adds itemPosition 2, and the edit or search screen then reads
        // getItems().get(2) of the list found from the other extras.
        final Intent intent = OnlineQuoteListsActivity.createIntent(this, newClass, fragment.getQuoteRow());
        intent.putExtra("itemPosition", position);
        return intent;
    }

    @Override
    public Intent createSymbolIntent(InstrumentsFragment fragment, final int position) {
        return createItemIntent(fragment, position, OnlineQuoteListEditActivity.class);
    }

    @Override
    public Intent createSearchIntent(InstrumentsFragment fragment, final int position) {
        return createItemIntent(fragment, position, OnlineQuoteListGlobalSearchActivity.class);
    }

    @Override
    public InstrumentsFragment onCurrencyChanged(String currency) {
        final InstrumentsFragment fragment = super.onCurrencyChanged(currency);
        // Read-only lists skip the save. Otherwise the fragment's watch is saved with mode 0 and
        // no follow-up runnable.
        if (isSearchAvailable()) {
            // Prepare to save the currency.
            final AbstractCommonApplication application = (AbstractCommonApplication) getBaseApplication();
            final String account = application.getProfile2().getSecondary();
            final WorkspaceList workspaces = session.getWorkspaces();
            // Save watchgroup.
            new SaveQuoteListTask3(this, 0, account, fragment.getQuoteRow(), null, workspaces).execute(application.getExecutor());
        }
        return fragment;
    }

    /**
     * Each fragment carries its index under "indexKey", which onCreateState maps back;
     * three items give fragments 0, 1 and 2.
     */
    public final void buildTabs() {
        // Build tabs based on watches.
        final List<ClientRequest> portfolio = quoteList.getItems();
        // One fragment per watch, in list order. An empty list gives an empty array.
        final InstrumentsFragment[] items = new InstrumentsFragment[portfolio.size()];
        for (int i = 0; i < portfolio.size(); i++) {
            final InstrumentsFragment fragment = new InstrumentsFragment();

            // Tie fragment to an index.
            final Bundle arguments = new Bundle();
            arguments.putInt("indexKey", i);
            fragment.setArguments(arguments);

            // Save fragment.
            items[i] = fragment;
        }
        setSymbols(items);
    }

    @Override
    public BaseRequest onCreateState(Bundle extras) {
        // A missing indexKey yields -1, which List.get rejects with IndexOutOfBoundsException.
        final int index = extras.getInt("indexKey", -1);
        return (BaseRequest) quoteList.getItems().get(index);
    }

    @Override
    public boolean isSearchAvailable() {
        // Read-only lists offer no search, and onCurrencyChanged also uses this check to skip
        // saving.
        return !quoteList.isReadOnly();
    }

    @Override
    public String getListKey() {
        return quoteList.getId();
    }
}
