/*
 * Shows the market tree in a searchable tree view and opens the instruments screen for a selected
 * list. Before opening, the list is saved to the settings store if it is missing, and the screen
 * is launched through a pending action with request code 1. The returned intent is held in
 * resultIntent between onActivityResult and onResume. On resume it can prompt to add a shortcut
 * tab, and confirming starts AddListBrowserMartketTabActivity.
 */
package com.veldefen.sungard.ui.list.browser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veldefen.sungard.tabs.GeneralTabItem;
import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.views.editableTabs.TabItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.AccountInfo;
import unnamed.AddShortcutDialog;
import unnamed.ActivityStarter;
import unnamed.AppContext;
import unnamed.AppPreferences2;
import unnamed.BaseRequest;
import unnamed.ColorTheme;
import unnamed.ConverterPopup;
import unnamed.MarketRequest;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.QuoteDataProvider;
import unnamed.SearchableTreeView;
import unnamed.StringResources;
import unnamed.TreeNode;
import unnamed.UserSession;
import unnamed.WorkspaceList;

public class ListBrowserMarketsActivity extends BaseActivity implements ConverterPopup.ItemSource {
    /**
     * Created in onCreate over the provider's quote tree.
     */
    public SearchableTreeView listView;
    /**
     * Holds the last OK result for request code 1 until onResume consumes it and clears it.
     */
    public Intent resultIntent;
    /**
     * Per-account preferences, built in onCreate; confirmAddTab reads isAskToAddShortcut from
     * them.
     */
    public AppPreferences2 tabManager;

    @Override
    public List<MenuItem2> getItems() {
        List<MenuItem2> items = new ArrayList<>();
        items.add(createOverflowItem());
        return items;
    }

    /**
     * Linear scan of the shared tab list that returns the first type 5 GeneralTabItem whose id
     * equals the code. It returns null when none matches, which confirmAddTab reads as meaning no
     * shortcut exists yet.
     */
    public final GeneralTabItem findGeneralTab(String id) {
        List<TabItem> tabs = NavigationHelper.getTabItems();
        for (int i = 0; i < tabs.size(); i++) {
            TabItem tabItem = tabs.get(i);
            if (tabItem instanceof GeneralTabItem) {
                GeneralTabItem generalTab = (GeneralTabItem)tabItem;
                // tab type 5: list browser market
                if (generalTab.getType() == 5 && generalTab.getId().equals(id)) {
                    return generalTab;
                }
            }
        }
        return null;
    }

    public final void setupActionBar() {
        setLogoActionBarAndItems(getString(StringResources.MARKETS_TITLE), getItems());

        // The home button acts as back.
        actionBar.setOnMenuListener(new ActionBarView.HomeClickInterceptor() {
            @Override
            public boolean handleHomeClick(View v) {
                onBackPressed();
                // Returning true marks the home click as handled.
                return true;
            }
        });
    }

    /**
     * Offers a shortcut only when the stored result carries a list code.
     */
    public final void openPendingQuoteList() {
        if (resultIntent != null && resultIntent.hasExtra("quoteListCode")) {
            String pendingListKey = resultIntent.getStringExtra("quoteListCode");
            // Removing the extra stops a second call with the same intent from prompting again.
            resultIntent.removeExtra("quoteListCode");
            confirmAddTab(pendingListKey);
        }
    }

    /**
     * Static bridge used by the dialog's onConfirm to reach the outer activity.
     */
    public static void onAddTabConfirmed(ListBrowserMarketsActivity activity, String listItem) {
        activity.startAddTabActivity(listItem);
    }

    public final void confirmAddTab(final String code) {
        // No dialog appears when the preference is off or a tab already exists. For example, code
        // "A" with a type 5 tab of id "A" already present returns here at once.
        if (!tabManager.isAskToAddShortcut() || findGeneralTab(code) != null) {
            return;
        }

        AbstractCommonApplication app = (AbstractCommonApplication) getBaseApplication();
        // The resolved list supplies the title shown in the dialog.
        BaseRequest quoteList = app.getConnection().getSettings().findQuoteList(code);

        AddShortcutDialog dialog = new AddShortcutDialog(this, quoteList.getTitle()) {
            @Override
            public void onConfirm() {
                onAddTabConfirmed(ListBrowserMarketsActivity.this, code);
            }
        };
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored. Android delivers this before
        // onResume, which is where resultIntent is consumed.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            resultIntent = data;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AbstractCommonApplication app      = (AbstractCommonApplication)getBaseApplication();
        QuoteDataProvider         provider = app.getConnection();
        UserSession session  = provider.getSession();
        // Tab preferences are scoped to the logged-in account id.
        tabManager = new AppPreferences2(this, session.getAccountId());

        ColorTheme theme = app.getSessionInfo();
        TreeNode markets = provider.getQuoteTree();

        listView = new SearchableTreeView(this, markets, theme) {
            @Override
            public void onItemSelected(TreeNode node) {
                // Nodes with a null value are not opened; only nodes with a value reach
                // onQuoteListSelected.
                if (node.getValue() != null) {
                    onQuoteListSelected(ListBrowserMarketsActivity.this, node);
                }
            }
        };

        setContentView(listView);
        setupActionBar();
    }

    public final void openQuoteListInstruments(TreeNode list) {
        AbstractCommonApplication app   = (AbstractCommonApplication) getBaseApplication();
        MarketRequest             store = app.getSettingsStore2();

        // The node's name becomes the list name, and its value becomes the quote list code used as
        // the store key and the intent extra.
        String code  = list.getName();
        String value = list.getValue();

        // Saves only when the list is absent, so an existing list keeps its columns; new lists
        // start with the streaming fields.
        if (!store.hasQuoteList(value)) {
            AppContext appContext          = app.getCore();
            UserSession session             = app.getConnection().getSession();
            Collection<Short> columns     = BaseRequest.getStreamingFields();
            String mKey                    = appContext.getAccountKey();
            String tokenMKey               = session.getAccountToken();
            WorkspaceList              workspaces          = appContext.getWorkspaceList();
            AccountInfo accountInfo             = appContext.getAccount().getAccountInfo();

            app.getSettingsStore2().saveQuoteList(value, code, columns, mKey, tokenMKey, workspaces, accountInfo);
        }

        Intent intent = new Intent(this, ListBrowserMarketInstrumentsActivity.class);
        intent.putExtra("ACTION_BAR_DISPLAY_OPTIONS", 14);
        intent.putExtra("quoteListCode", value);

        // request code 1 brings the chosen list back in onActivityResult
        ActivityStarter starter = new ActivityStarter(this, intent, 0, 0, false, Integer.valueOf(1));
        // The start is handed to the application as a pending action rather than started directly.
        app.setPendingAction(starter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after any onActivityResult, then clears the result so a later resume without a new
        // result does nothing.
        openPendingQuoteList();
        resultIntent = null;
    }

    /**
     * Uses the ActivityStarter form without a request code, unlike openQuoteListInstruments.
     */
    public final void startAddTabActivity(String value) {
        Intent intent = new Intent(this, AddListBrowserMartketTabActivity.class);
        intent.putExtra("quoteListCode", value);

        ActivityStarter starter = new ActivityStarter(this, intent, false);
        getBaseApplication().setPendingAction(starter);
    }

    /**
     * Static bridge used by the tree view's anonymous subclass.
     */
    public static void onQuoteListSelected(ListBrowserMarketsActivity activity, TreeNode node) {
        activity.openQuoteListInstruments(node);
    }
}
