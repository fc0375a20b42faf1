/*
 * Opens the full quote view for one symbol of an online workspace. The arguments pick a quote
 * list, then a workspace within it, then a symbol within that workspace, and the connection
 * manager supplies the quote.
 */
package com.veldefen.sungard.ui.online.workspaces;

import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.fullquote.FullQuoteActivity;

import unnamed.BaseRequest;
import unnamed.OnlineWorkspaceLoader;
import unnamed.SymbolInfo;

public class OnlineWorkspaceFullQuoteListActivity extends FullQuoteActivity {

    @Override
    public void loadQuoteFromArguments(final Bundle args) {
        final String parentListKey = args.getString("parentQuoteListCode");
        final String key = args.getString("quoteListCode");
        // Bundle.getBoolean yields false when the key is absent, so a missing flag selects the
        // user lists.
        final boolean isSuperUserList = args.getBoolean("IsSuperUserQuoteList");
        final int itemPos = args.getInt("itemPosition");
        final AbstractCommonApplication application = (AbstractCommonApplication) getBaseApplication();
        final OnlineWorkspaceLoader workspaceLoader = application.getOnlineQuoteListRepository();
        workspace = (BaseRequest) (isSuperUserList ? workspaceLoader.getSuperUserQuoteLists() : workspaceLoader.getUserQuoteLists())
                .findTab(parentListKey, key).getItems().get(itemPos);
        // This key is separate from itemPosition, which chose the workspace, while itemPos chooses
        // the symbol. A missing key reads as 0.
        final int pos = args.getInt("itemPos");
        final SymbolInfo symb = workspace.getItems().getItem(pos);
        quote = application.getConnection().getConnectionManager().getQuoteItem(symb);
    }

}
