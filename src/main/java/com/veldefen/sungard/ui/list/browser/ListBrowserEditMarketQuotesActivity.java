/*
 * Edits the columns of the quote list named by the "quoteListCode" bundle entry. Saving runs a
 * BrowserFieldsSaveTask on the application's executor, keyed by the session's account id. The
 * spinner shows a single default label.
 */
package com.veldefen.sungard.ui.list.browser;

import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.quotelist.SungardEditQuotesActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRequest;
import unnamed.BrowserFieldsSaveTask;
import unnamed.NamedRequest;
import unnamed.QuoteDataProvider;
import unnamed.StringResources;

public class ListBrowserEditMarketQuotesActivity extends SungardEditQuotesActivity {
    @Override
    public BaseRequest getQuoteFromBundle(Bundle bundle) {
        QuoteDataProvider provider = getBaseApplication().getConnection();
        String code = bundle.getString("quoteListCode");
        return provider.getSettings().findQuoteList(code);
    }

    @Override
    public void saveAndThen(int cancel, Runnable andThen) {
        AbstractCommonApplication app    = getBaseApplication();
        String                    userId = app.getConnection().getSession().getAccountId();

        BrowserFieldsSaveTask save = new BrowserFieldsSaveTask( this, (NamedRequest) quoteList, cancel, andThen, userId );
        save.execute(app.getExecutor());
    }

    @Override
    public List<String> getSpinnerItems() {
        // Capacity 1 because the spinner only ever holds the default list label.
        List<String> sList = new ArrayList<>(1);
        sList.add(getString(StringResources.DEFAULT_LIST_LABEL));
        return sList;
    }
}
