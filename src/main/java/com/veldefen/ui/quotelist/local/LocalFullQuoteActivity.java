/*
 * Loads the quote for the full-quote screen: it finds the workspace named in the arguments, stores
 * it in the inherited workspace field, takes the item with the given id, and asks the connection
 * manager for its quote.
 */
package com.veldefen.ui.quotelist.local;

import android.os.Bundle;

import com.veldefen.ui.fullquote.FullQuoteActivity;

import unnamed.DataProvider;
import unnamed.SymbolInfo;

public class LocalFullQuoteActivity extends FullQuoteActivity {

  @Override
  public void loadQuoteFromArguments(Bundle args) {
    String workspaceEntity = args.getString("WORKSPACE_NAME");
    // Falls back to -1 when the arguments hold no item id.
    int instrumentId = args.getInt("itemId", -1);

    DataProvider dp = getBaseApplication().getConnection();
    SymbolInfo info =
        (workspace = dp.getWorkspaces().findWorkspace(workspaceEntity)).getItems()
            .getItem(instrumentId);

    quote = dp.getConnectionManager().getQuoteItem(info);
  }
}
