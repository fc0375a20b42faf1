/*
 * Lists the instruments of one market quote list and offers search. onInitIntent resolves the list
 * from "quoteListCode" into the quoteList field, which every later callback reads, so it must run
 * before them. On exit the list code is returned as a RESULT_OK result, which
 * ListBrowserMarketsActivity uses to offer a shortcut tab.
 */
package com.veldefen.sungard.ui.list.browser;

import android.content.Intent;
import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.quotelist.AbstractTabQuoteListInstrumentsActivity;

import unnamed.BaseRequest;
import unnamed.ListBrowserIntentProvider;
import unnamed.NamedRequest;

public class ListBrowserMarketInstrumentsActivity extends AbstractTabQuoteListInstrumentsActivity<ListBrowserIntentProvider> {
    /**
     * Null until onInitIntent runs; onExitRequested and the intent factories dereference it.
     */
    public NamedRequest quoteList;

    @Override
    public void onInitIntent(Intent intent) {
        String code = intent.getStringExtra("quoteListCode");
        quoteList = getBaseApplication().getConnection().getSettings().findQuoteList(code);
    }

    @Override
    public boolean isSearchAvailable() {
        return true;
    }

    @Override
    public void loadSymbols() {
        ListBrowserIntentProvider provider = new ListBrowserIntentProvider();
        setSymbols(new ListBrowserIntentProvider[] { provider });
        provider.refreshWhenResumed();
    }

    @Override
    public void onExitRequested() {
        Intent intent = new Intent();
        intent.putExtra("quoteListCode", this.quoteList.getText());
        setResult(RESULT_OK, intent);
    }

    @Override
    public Intent createSymbolIntent(ListBrowserIntentProvider symbol, int position) {
        Intent result = new Intent(this, ListBrowserEditMarketQuotesActivity.class);
        result.putExtra("quoteListCode", this.quoteList.getText());
        return result;
    }

    @Override
    public Intent createSearchIntent(ListBrowserIntentProvider symbol, int position) {
        AbstractCommonApplication app = getBaseApplication();
        Intent result = new Intent(this, app.getMainClass());
        result.putExtra("WORKSPACE_NAME", quoteList.getText());
        return result;
    }

    @Override
    public AbstractCommonApplication getBaseApplication() {
        return (AbstractCommonApplication) super.getBaseApplication();
    }

    @Override
    public String       getListKey () {
        return quoteList.getTitle();
    }

    @Override
    public BaseRequest onCreateState(Bundle extras) {
        return this.quoteList;
    }
}
