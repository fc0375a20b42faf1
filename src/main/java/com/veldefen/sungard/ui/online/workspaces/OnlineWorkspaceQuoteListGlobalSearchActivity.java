/*
 * Global instrument search for one online workspace, which it loads from the same bundle keys as
 * the edit screen.
 */
package com.veldefen.sungard.ui.online.workspaces;

import android.os.Bundle;
import android.view.View;

import com.veldefen.sungard.ui.search.SungardGlobalSearchActivity;

import unnamed.RequestParams;
import unnamed.SymbolInfo;

public class OnlineWorkspaceQuoteListGlobalSearchActivity extends SungardGlobalSearchActivity {

    @Override
    public RequestParams loadWorkspace(final Bundle args) {
        return OnlineWorkspaceQuoteListInstrumentsActivity.getQuoteListItem(args, getBaseApplication());
    }

    @Override
    public View.OnClickListener createAddListener(final SymbolInfo symbol) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The popup closes before the selection handler runs.
                dismissPopup();
                onQuoteSelected(symbol);
            }
        };
    }

    public final void onQuoteSelected(final SymbolInfo symbol) {
    }
}
