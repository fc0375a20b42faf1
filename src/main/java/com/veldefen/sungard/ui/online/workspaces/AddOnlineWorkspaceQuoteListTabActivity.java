/*
 * Adds a tab for one online workspace quote list. getTabFromIntent looks the list up in the
 * application's online quote list repository from three intent extras and keeps it in quoteList.
 * restoreTab, getTabTitle and getTabId then read that field, so the lookup has to run before any
 * of them.
 */
package com.veldefen.sungard.ui.online.workspaces;

import android.content.Intent;

import com.veldefen.sungard.tabs.OnlineWorkspaceQuoteListTabItem;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.tabs.AbstractAddItemTabActivity;

import java.io.IOException;

import unnamed.BaseRequest;
import unnamed.NavigationHelper;
import unnamed.SectionGroup;

public class AddOnlineWorkspaceQuoteListTabActivity extends AbstractAddItemTabActivity {

    /**
     * Set only by getTabFromIntent and null until then.
     */
    public SectionGroup quoteList;

    @Override
    public void restoreTab(final Intent intent, final BaseRequest request) throws ClassNotFoundException, IllegalArgumentException,
            IllegalStateException, IOException {
        final String parentListCode = quoteList.getParent().getCode();
        // The parent's expandable flag is what the tab item receives as its super-user marker.
        final boolean isSuperUserList = quoteList.getParent().isExpandable();
        final String quoteListCode = quoteList.getCode();
        OnlineWorkspaceQuoteListTabItem item = new OnlineWorkspaceQuoteListTabItem(quoteList.getTitle(), parentListCode, quoteListCode, isSuperUserList, true);
        // Appends to the shared navigation tab list, and nothing here checks for a tab with the
        // same list code.
        NavigationHelper.getTabItems().add(item);
    }

    @Override
    public BaseRequest getTabFromIntent(Intent intent) {
        final AbstractCommonApplication application = (AbstractCommonApplication) getBaseApplication();
        final String parentListCode = intent.getStringExtra("parentQuoteListCode");
        final String quoteListCode = intent.getStringExtra("quoteListCode");
        // A missing extra defaults to true, so the super-user lists are searched.
        final boolean isSuperUserList = intent.getBooleanExtra("IsSuperUserQuoteList", true);
        quoteList = application.getOnlineQuoteListRepository().findQuoteList(parentListCode, quoteListCode, isSuperUserList);
        // The result is always null, and the found list travels through the quoteList field
        // instead.
        return null;
    }

    @Override
    public String getTabTitle(final BaseRequest request) {
        return quoteList.getTitle();
    }

    @Override
    public String getTabId(final BaseRequest request) {
        return quoteList.getCode();
    }

}
