/*
 * Shows the workspaces of one online quote list as tabs. onInitIntent resolves the list from
 * intent extras into quoteList, and loadSymbols builds one tab factory per workspace that carries
 * only its index. onCreateState turns that index back into the workspace, so the list's item order
 * must not change between those calls. The edit and search intents carry extras that
 * getQuoteListItem reads back to find the same workspace. Lists whose parent is not expandable
 * allow search and save their parent group when the currency changes.
 */
package com.veldefen.sungard.ui.online.workspaces;

import android.content.Intent;
import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.quotelist.AbstractTabQuoteListInstrumentsActivity;

import java.util.List;

import unnamed.BaseRequest;
import unnamed.OnlineWorkspaceLoader;
import unnamed.QuoteListIntentFactory;
import unnamed.RequestParams;
import unnamed.SaveWorkspaceTask;
import unnamed.SectionGroup;

public class OnlineWorkspaceQuoteListInstrumentsActivity extends AbstractTabQuoteListInstrumentsActivity<QuoteListIntentFactory> {

    /**
     * Read by every callback below and set by onInitIntent.
     */
    public SectionGroup quoteList;

    /**
     * Static so other screens can resolve a workspace from the extras that buildItemIntent writes.
     * The itemPosition value indexes into the items of the found tab.
     */
    public static RequestParams getQuoteListItem(final Bundle args, final AbstractCommonApplication application) {
        final String parentListKey = args.getString("parentQuoteListCode");
        final String key = args.getString("quoteListCode");
        // Reads false when the key is missing, unlike onInitIntent, which defaults to true.
        final boolean isSuperUserList = args.getBoolean("IsSuperUserQuoteList");
        final int itemPos = args.getInt("itemPosition");
        final OnlineWorkspaceLoader workspaceLoader = application.getOnlineQuoteListRepository();
        return (isSuperUserList ? workspaceLoader.getSuperUserQuoteLists() : workspaceLoader.getUserQuoteLists())
                .findTab(parentListKey, key).getItems().get(itemPos);
    }

    @Override
    public void onInitIntent(final Intent createIntent) {
        final AbstractCommonApplication application = (AbstractCommonApplication) getBaseApplication();
        final String parentListCode = createIntent.getStringExtra("parentQuoteListCode");
        final String quoteListCode = createIntent.getStringExtra("quoteListCode");
        final boolean isSuperUserList = createIntent.getBooleanExtra("IsSuperUserQuoteList", true);
        quoteList = application.getOnlineQuoteListRepository().findQuoteList(parentListCode, quoteListCode, isSuperUserList);
    }

    @Override
    public void loadSymbols() {
        final List<RequestParams> list = quoteList.getItems();
        final QuoteListIntentFactory[] tabs = new QuoteListIntentFactory[list.size()];
        for (int i = 0; i < list.size(); i++) {
            final QuoteListIntentFactory tab = new QuoteListIntentFactory();
            final Bundle args = new Bundle();
            // For three workspaces the factories get indexKey 0, 1 and 2.
            args.putInt("indexKey", i);
            tab.setArguments(args);
            tabs[i] = tab;
        }
        setSymbols(tabs);
    }

    @Override
    public void onExitRequested() {
        final Intent result = new Intent();
        // The parent's name, not its code, goes under parentQuoteListCode, as in buildItemIntent.
        result.putExtra("parentQuoteListCode", quoteList.getParent().getName());
        result.putExtra("quoteListCode", quoteList.getCode());
        result.putExtra("IsSuperUserQuoteList", quoteList.getParent().isExpandable());
        // Only the result is set here, and nothing in this method finishes the activity.
        setResult(RESULT_OK, result);
    }

    public final Intent buildItemIntent(final QuoteListIntentFactory tab, final int pos, final Class<?> dest) {
        final RequestParams workspace = tab.getRequest();
        final Intent intent = new Intent(this, dest);
        intent.putExtra("quoteListCode", workspace.getSectionGroup().getCode());
        intent.putExtra("parentQuoteListCode", workspace.getSectionGroup().getParent().getName());
        // The parent's expandable flag is sent as the super-user flag.
        intent.putExtra("IsSuperUserQuoteList", workspace.getSectionGroup().getParent().isExpandable());
        intent.putExtra("com.veldefen.user_wk_market", true);

        // getQuoteListItem reads this back as itemPosition.
        intent.putExtra("itemPosition", pos);
        return intent;
    }

    @Override
    public Intent createSymbolIntent(final QuoteListIntentFactory tab, final int pos) {
        return buildItemIntent(tab, pos, OnlineWorkspaceQuoteListEditActivity.class);
    }

    @Override
    public Intent createSearchIntent(final QuoteListIntentFactory tab, final int pos) {
        return buildItemIntent(tab, pos, OnlineWorkspaceQuoteListGlobalSearchActivity.class);
    }

    @Override
    public QuoteListIntentFactory onCurrencyChanged(final String currencyCode) {
        final QuoteListIntentFactory fragmentBuilder = super.onCurrencyChanged(currencyCode);
        // Super-user lists, whose parent is expandable, are not saved. The save gets request id 0
        // and no callback.
        if (isSearchAvailable()) {
            final AbstractCommonApplication application = (AbstractCommonApplication) getBaseApplication();
            final String user = application.getProfile2().getSecondary();
            final SectionGroup section = fragmentBuilder.getRequest().getSectionGroup();
            new SaveWorkspaceTask(this, 0, user, section.getParent(), null).execute(application.getExecutor());
        }
        return fragmentBuilder;
    }

    @Override
    public BaseRequest onCreateState(final Bundle args) {
        // A missing indexKey gives -1, for which List.get throws IndexOutOfBoundsException.
        final int indexKey = args.getInt("indexKey", -1);
        return (BaseRequest) quoteList.getItems().get(indexKey);
    }

    @Override
    public boolean isSearchAvailable() {
        return !quoteList.getParent().isExpandable();
    }

    @Override
    public String getListKey() {
        return quoteList.getTitle();
    }
}
