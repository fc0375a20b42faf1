package com.veldefen.sungard.ui.tabs;

import android.content.Intent;

import com.veldefen.ui.quotelist.EditWorkspacesActivity;
import com.veldefen.ui.views.editableTabs.TabItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRequest;
import unnamed.NavigationHelper;
import unnamed.SymbolEntry;
import unnamed.UserSession;
import unnamed.UserSettingsStore;

/**
 * The base class of workspace activities which has an additional tab entry.
 */
public abstract class AbstractAddItemTabActivity extends EditWorkspacesActivity {
    /**
     * Set only in buildTabItems, from the start intent. The other overrides read it, so they rely
     * on buildTabItems having run first.
     */
    public BaseRequest selectedTab;


    /**
     * Get the caption of the temporary tab.
     *
     * @param tab The selected tab
     * @return The caption string
     */
    public String getTabTitle(BaseRequest tab) {
        return tab.getName();
    }

    /**
     * Get the ID of the tab, used for identifying the tab/workspace.
     *
     * @param tab The selected tab
     * @return The ID string
     */
    public abstract String getTabId(BaseRequest tab);

    /**
     * Get the selected tab.
     *
     * @param intent The intent object
     * @return The selected tab
     */
    public abstract BaseRequest getTabFromIntent(Intent intent);

    /**
     * Restore back the tab.
     *
     * @param intent The intent object
     * @param tab    The selected tab
     */
    public abstract void restoreTab(Intent intent, BaseRequest tab)
            throws ClassNotFoundException, IllegalArgumentException, IllegalStateException, IOException;


    /**
     * Hides the temporary tab from the workspace list. Only the first entry whose name equals the
     * tab ID is removed, and a list without a match is returned unchanged.
     */
    @Override
    public final ArrayList<SymbolEntry> buildWorkspaceItems(List<TabItem> tabItems) {
        ArrayList<SymbolEntry> workspaceItems = super.buildWorkspaceItems(tabItems);
        String tabId = getTabId(selectedTab);

        // don't show the "temporary" workspace
        for (int i = 0; i < workspaceItems.size(); i++) {
            if (workspaceItems.get(i).name.equals(tabId)) {
                workspaceItems.remove(i);
                break;
            }
        }

        return workspaceItems;
    }

    /**
     * Rebuilds selectedTab from the intent on every call and puts the temporary tab at index 0, so
     * it is always listed first among the tab items.
     */
    @Override
    public final ArrayList<SymbolEntry> buildTabItems(List<TabItem> tabItems) {
        ArrayList<SymbolEntry> workspaceItems = super.buildTabItems(tabItems);

        // "insert" the temporary tab as the first symbol entry
        Intent startIntent = getIntent();
        this.selectedTab = getTabFromIntent(startIntent);
        String tabId = getTabId(selectedTab);
        String tabTitle = getTabTitle(selectedTab);

        UserSession s = getBaseApplication().getConnection().getSession();
        workspaceItems.add(0, new SymbolEntry(1, tabId, tabTitle, null, 0L, s.getOwnerId()));

        return workspaceItems;
    }

    @Override
    public final List<TabItem> saveWorkspaceList(List<String> selectedIds, List<String> unselectedIds)
            throws IOException, ClassNotFoundException {

        // restore back the tab if it is selected
        String tabId = getTabId(selectedTab);
        for (int i = 0; i < selectedIds.size(); i++) {
            if (selectedIds.get(i).equals(tabId)) {
                restoreTab(getIntent(), selectedTab);
                break;
            }
        }

        List<TabItem> items = super.saveWorkspaceList(selectedIds, unselectedIds);

        // find the position of the tab among the visible tabs and store it
        // as the tab to select
        int index = -1;
        for (int i = 0; i < items.size(); i++) {
            TabItem item = items.get(i);
            if (item.isVisible()) {
                index++;
                if (tabId.equals(item.getId())) {
                    UserSession s = getBaseApplication().getConnection().getSession();
                    NavigationHelper.selectedTabIndex = index;
                    UserSettingsStore.getDefaultPreferences(this, s.getPreferencesKey()).edit()
                            .putInt("last_tab_index", NavigationHelper.selectedTabIndex)
                            .commit();
                    break;
                }
            }
        }

        return items;
    }

    /**
     * When the base class reports no changes, a selected temporary tab alone counts as an unsaved
     * change.
     */
    @Override
    public final boolean hasUnsavedChanges() {
        boolean hasChanges = super.hasUnsavedChanges();
        if (!hasChanges) {
            // a selected temporary tab counts as a change
            List<String> selectedIds = this.getSelectedIds();
            String id = getTabId(this.selectedTab);
            for (int i = 0; i < selectedIds.size(); i++) {
                if (selectedIds.get(i).equals(id)) {
                    hasChanges = selectedIds.get(i).equals(id);
                    break;
                }
            }
        }
        return hasChanges;
    }
}
