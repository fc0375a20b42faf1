/*
 * Turns the quote list named by the intent's "quoteListCode" extra into a shortcut tab. The list
 * is looked up in the connection settings, and its text and title supply the tab's id and title.
 * When the tab is restored, the list's column keys are saved to a per-account store before a
 * general tab item is added to the shared navigation tab list.
 */
package com.veldefen.sungard.ui.list.browser;

import android.content.Intent;

import com.veldefen.sungard.tabs.GeneralTabItem;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.tabs.AbstractAddItemTabActivity;

import java.io.IOException;

import unnamed.BaseRequest;
import unnamed.NamedRequest;
import unnamed.NavigationHelper;
import unnamed.UserListStore;
import unnamed.UserSession;

public class AddListBrowserMartketTabActivity extends AbstractAddItemTabActivity {
    /**
     * Reads the list code from the result intent and resolves it through the connection settings.
     */
    @Override
    public NamedRequest getTabFromIntent(Intent data) {
        AbstractCommonApplication app = (AbstractCommonApplication) getBaseApplication();
        String code = data.getStringExtra("quoteListCode");
        return app.getConnection().getSettings().findQuoteList(code);
    }

    /**
     * The id is the list's text, which is the same market code that restoreTab passes to the new
     * GeneralTabItem.
     */
    @Override
    public String getTabId(BaseRequest tab) {
        // Casts, so a tab that is not a NamedRequest throws ClassCastException.
        return ((NamedRequest)tab).getText();
    }

    @Override
    public String getTabTitle(BaseRequest tab) {
        // the market's name; the list's name is its code
        return tab.getTitle();
    }

    @Override
    public void restoreTab(final Intent result, BaseRequest tab) throws ClassNotFoundException, IllegalArgumentException, IllegalStateException, IOException {
        NamedRequest quoteList = (NamedRequest)tab;

        String marketCode = quoteList.getText();
        String marketName = quoteList.getTitle();

        AbstractCommonApplication app = (AbstractCommonApplication) getBaseApplication();
        UserSession session = app.getConnection().getSession();

        // The list is stored under the account key, where the login reads the market lists, before the tab is created.
        UserListStore listStore = new UserListStore(this, session.getAccountKey());
        listStore.saveList(marketCode, marketName, quoteList.getColumnKeys());

        // tab type 5: list browser market
        final GeneralTabItem tabItem = new GeneralTabItem(
            (byte) 5,
            tab.getTitle(),
            marketCode,
            true
        );

        // Appends to the static list from NavigationHelper, which
        // ListBrowserMarketsActivity.findGeneralTab scans for type 5 tabs.
        NavigationHelper.getTabItems().add(tabItem);
    }
}
