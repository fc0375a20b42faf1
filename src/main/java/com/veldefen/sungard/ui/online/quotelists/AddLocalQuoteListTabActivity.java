/*
 * Adds a tab for a local workspace. getTabFromIntent finds the workspace named by the
 * WORKSPACE_NAME extra. restoreTab takes the unbound tab with that workspace's id, binds it to the
 * class named in CLASS_NAME and makes it visible.
 */
package com.veldefen.sungard.ui.online.quotelists;

import android.content.Intent;

import com.veldefen.sungard.ui.tabs.AbstractAddItemTabActivity;
import com.veldefen.ui.views.editableTabs.TabItem;

import java.io.IOException;

import unnamed.BaseRequest;
import unnamed.NavigationHelper;

public class AddLocalQuoteListTabActivity extends AbstractAddItemTabActivity {
    @Override
    public void restoreTab(Intent intent, BaseRequest workspace) throws ClassNotFoundException, IllegalArgumentException, IllegalStateException, IOException {
        final String className = intent.getStringExtra("CLASS_NAME");
        // An unknown class name makes Class.forName throw ClassNotFoundException before any tab is
        // changed.
        final Class<?> clazz = Class.forName(className);
        final TabItem tabItem = NavigationHelper.findUnboundTabById(workspace.getId());
        tabItem.setVisible(true);
        tabItem.setClazz(clazz);
    }

    @Override
    public BaseRequest getTabFromIntent(Intent intent) {
        final String workspaceName = intent.getStringExtra("WORKSPACE_NAME");
        return session.getWorkspaces().findByName(workspaceName);
    }

    @Override
    public String getTabId(BaseRequest workspace) {
        return workspace.getId();
    }
}
