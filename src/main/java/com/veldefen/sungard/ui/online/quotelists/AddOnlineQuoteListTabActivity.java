/*
 * Adds a tab for an online quote list. getTabFromIntent resolves the list from the intent extras
 * into quoteList and returns null. restoreTab, getTabTitle and getTabId all read quoteList, so
 * getTabFromIntent has to run before them.
 */
package com.veldefen.sungard.ui.online.quotelists;

import android.content.Intent;

import com.veldefen.sungard.tabs.GeneralTabItem;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.online.OnlineQuoteListsActivity;
import com.veldefen.sungard.ui.tabs.AbstractAddItemTabActivity;

import java.io.IOException;

import unnamed.BaseRequest;
import unnamed.NavigationHelper;
import unnamed.WatchGroup;

public class AddOnlineQuoteListTabActivity extends AbstractAddItemTabActivity {
    public WatchGroup quoteList;

    @Override
    public void restoreTab(Intent intent, BaseRequest workspace) throws ClassNotFoundException, IllegalArgumentException, IllegalStateException, IOException {
        // Read-only lists get tab type 2 and all others type 1. The new tab is appended to the
        // navigation's tab items.
        final byte type = (byte) (quoteList.isReadOnly() ? 2 : 1);
        final GeneralTabItem tabItem = new GeneralTabItem(type, quoteList.getId(), quoteList.getName(), true);
        NavigationHelper.getTabItems().add(tabItem);
    }

    @Override
    public BaseRequest getTabFromIntent(Intent intent) {
        final AbstractCommonApplication application = (AbstractCommonApplication) getBaseApplication();
        quoteList = OnlineQuoteListsActivity.getQuoteList(intent.getExtras(), application);
        return null;
    }

    @Override
    public String getTabTitle(BaseRequest workspace) {
        // The title is the list's id, while getTabId below returns its name.
        return quoteList.getId();
    }

    @Override
    public String getTabId(BaseRequest workspace) {
        return quoteList.getName();
    }
}
