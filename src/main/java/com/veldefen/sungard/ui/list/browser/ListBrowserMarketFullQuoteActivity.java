/*
 * Opens the full quote for one instrument of a market list. The list is resolved from
 * "quoteListCode", and the entry at "itemPos" is mapped to a live quote item by the connection
 * manager.
 */
package com.veldefen.sungard.ui.list.browser;

import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.fullquote.FullQuoteActivity;

import unnamed.QuoteDataProvider;
import unnamed.SymbolInfo;

public class ListBrowserMarketFullQuoteActivity extends FullQuoteActivity {
    @Override
    public void loadQuoteFromArguments(Bundle extras) {
        AbstractCommonApplication app      = (AbstractCommonApplication) getBaseApplication();
        QuoteDataProvider         provider = app.getConnection();
        String                    code     = extras.getString("quoteListCode");
        // workspace must be set first, because the next steps read its items.
        super.workspace = provider.getSettings().findQuoteList(code);

        // Bundle.getInt returns 0 when the key is missing, so the first item is used then.
        int itemPos = extras.getInt("itemPos");
        SymbolInfo info = workspace.getItems().getItem(itemPos);
        quote = provider.getConnectionManager().getQuoteItem(info);
    }
}
