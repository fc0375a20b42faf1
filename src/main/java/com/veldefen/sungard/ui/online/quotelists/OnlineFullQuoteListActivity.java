/*
 * Opens the full quote screen for one symbol of an online quote list. The list comes from the
 * intent extras, then the watch inside it at itemPosition, then the symbol at itemPos inside that
 * watch. The live quote for that symbol is then taken from the connection manager.
 */
package com.veldefen.sungard.ui.online.quotelists;

import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.fullquote.FullQuoteActivity;

import unnamed.BaseRequest;
import unnamed.SymbolInfo;

public class OnlineFullQuoteListActivity extends FullQuoteActivity {
    @Override
    public void loadQuoteFromArguments(Bundle extras) {
        final String listCode = extras.getString("quoteListCode");
        // Unlike getQuoteList, a missing flag here reads as false.
        final boolean isSuperUser = extras.getBoolean("IsSuperUserQuoteList");
        final int itemPosition = extras.getInt("itemPosition");
        final int itemPos = extras.getInt("itemPos");

        final AbstractCommonApplication application = (AbstractCommonApplication) getBaseApplication();
        workspace = (BaseRequest) application.getHistoryStore().getQuote(listCode, isSuperUser).getItems().get(itemPosition);
        final SymbolInfo symbol = workspace.getItems().getItem(itemPos);
        quote = getBaseApplication().getConnection().getConnectionManager().getQuoteItem(symbol);
    }
}
