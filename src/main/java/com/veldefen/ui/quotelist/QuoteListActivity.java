/*
 * Shows one tab panel per item of a quote list, looked up by the code passed in the intent. Panels
 * are built at once when the list is already loaded, or otherwise after an asynchronous
 * LocalQuoteListTask finishes. Each panel stores only its index, which onCreateState maps back to
 * the list item. The list code is passed on when opening a symbol, when starting a search and when
 * returning a result, and a currency change saves the list in the background.
 */
package com.veldefen.ui.quotelist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.veldefen.ui.BaseApplication;

import unnamed.BaseRequest;
import unnamed.LocalQuoteListTask;
import unnamed.AlertSource;
import unnamed.LocalFullQuoteIntent;
import unnamed.QuoteList;
import unnamed.QuoteList2;
import unnamed.UserSession;
import unnamed.SaveQuoteListTask2;
import unnamed.AccountInfo;

/**
 * Activity showing the panels of a single quote list.
 */
public final class QuoteListActivity extends AbstractTabQuoteListInstrumentsActivity<LocalFullQuoteIntent> {

    //FIELDS
    public QuoteList quoteList;

    //INIT
    @Override
    public void onInitIntent(Intent intent) {
        // The list is resolved from the workspaces by the code in the intent, and every other
        // method here reads quoteList.
        final String listId = intent.getStringExtra("quoteListCode");
        quoteList = getBaseApplication().getConnection().getWorkspaces().findList(listId).getQuoteList();
    }

    //PUBLIC
    @Override
    public void loadSymbols() {
        if (quoteList.isLoaded()) { //if the list data is already available
            // build the panels
            createPanels();
        } else {
            // Otherwise the list is fetched first, and the panels are built when the task
            // completes.
            loadQuoteList();
        }
    }

    @Override
    public void onFullRefresh() {
        // A full refresh always reloads, even if the list is already loaded.
        loadQuoteList();
    }

    @Override
    public void onExitRequested() {
        //we are activity .. set the list info back
        Intent intent = new Intent();
        intent.putExtra("quoteListCode", quoteList.getCode());
        setResult(RESULT_OK, intent);
    }

    @Override
    public Intent createSymbolIntent(LocalFullQuoteIntent info, int position) {
        final Class c = getBaseApplication().getHomeClass();
        final Intent intent = new Intent(this, c);
        intent.putExtra("quoteListCode", quoteList.getCode());
        intent.putExtra("itemPosition", position);
        intent.putExtra("com.veldefen.user_wk_market", true);
        return intent;
    }

    @Override
    public Intent createSearchIntent(LocalFullQuoteIntent info, int position) {
        final Class c = getBaseApplication().getMainClass();
        final Intent intent = new Intent(this, c);
        intent.putExtra("WORKSPACE_NAME", quoteList.getCode());
        return intent;
    }

    @Override
    public LocalFullQuoteIntent onCurrencyChanged(final String item) {
        final LocalFullQuoteIntent f = super.onCurrencyChanged(item);
        // The request of the panel returned by the superclass is cast to QuoteList2 and saved on
        // the app executor.
        final SaveQuoteListTask2 task = new SaveQuoteListTask2(this, 0, (QuoteList2) f.getRequest(), null, true);
        task.execute(getBaseApplication().getExecutor());
        return f;
    }

    public final void loadQuoteList() {
        final BaseApplication ctx = getBaseApplication();
        final Handler handler = ctx.getHandler();
        final AlertSource alertSource = ctx.getCore().getAlertSource();
        final AccountInfo accountInfo = ctx.getAccountInfo();
        final UserSession conn = ctx.getConnection().getSession();
        final LocalQuoteListTask task = new LocalQuoteListTask(this, conn, accountInfo, quoteList, alertSource, handler) {
            @Override
            public void onPostExecute(Exception e2, QuoteList list) {
                // Panels are built whatever the outcome: the exception and the returned list are
                // ignored, so panels come from quoteList as it then stands.
                createPanels();
            }
        };
        task.execute(ctx.getExecutor());
    }

    /**
     * creates one panel per entry of the list
     */
    public final void createPanels() {
        // Each panel carries only its index, which onCreateState resolves against quoteList
        // later. Panels therefore follow the list's current item order. An empty list yields no
        // panels.
        final int count = quoteList.getCount();
        final LocalFullQuoteIntent[] panels = new LocalFullQuoteIntent[count];
        for (int i = 0; i < count; i++) {
            final LocalFullQuoteIntent wk = new LocalFullQuoteIntent();
            final Bundle arg = new Bundle();
            arg.putInt("indexKey", i);
            wk.setArguments(arg);
            panels[i] = wk;
        }

        setSymbols(panels);
    }


    @Override
    public BaseRequest onCreateState(Bundle args) {
        // A missing index yields -1, which is passed to getItem unchanged.
        final int index = args.getInt("indexKey", -1);
        return quoteList.getItem(index);
    }

    @Override
    public String getListKey() {
        return quoteList.getKey();
    }

    @Override
    public boolean usesTabs() {
        return true;
    }

    @Override
    public boolean isSearchAvailable() {
        return true;
    }
}
