/*
 * Editor for a constituents list. It resolves the list from the bundle's "quoteListCode" and saves
 * edits through a SaveConstituentsTask run on the application's executor. Its spinner offers a
 * single entry.
 */
package com.veldefen.common.ui.constituents;

import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.quotelist.SungardEditQuotesActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRequest;
import unnamed.QuoteDataProvider;
import unnamed.UserSession;
import unnamed.TextValue;
import unnamed.StringIds;
import unnamed.SaveConstituentsTask;

public class InstrumentConstituentsEditActivity extends SungardEditQuotesActivity {

    @Override
    public BaseRequest getQuoteFromBundle(Bundle bundle) {
        AbstractCommonApplication application = getBaseApplication();
        QuoteDataProvider quoteProvider = application.getConnection();
        String quoteListCode = bundle.getString("quoteListCode");
        // The list is found by the same code that InstrumentConstituentsActivity puts in its edit
        // intent.
        return quoteProvider.getStreamingSettings().findQuoteList(quoteListCode);
    }

    @Override
    public void saveAndThen(int quoteToOpenPosition, Runnable task) {
        final AbstractCommonApplication application = getBaseApplication();
        UserSession settings = application.getConnection().getUserSettings();
        String user = settings.getUser();
        // The inherited quoteList is cast to TextValue, so it must hold one. Saving runs
        // asynchronously, and the follow-up task and the position to open are handed to the save
        // task rather than run here. The save is keyed by the session's getUser() value.
        new SaveConstituentsTask(this, (TextValue) quoteList, quoteToOpenPosition, task, user).execute(application.getExecutor());
    }

    @Override
    public List<String> getSpinnerItems() {
        // The capacity is 1 because the list only ever holds the one constituents label.
        List<String> items = new ArrayList<String>(1);
        items.add(getString(StringIds.constituentsSpinnerItem));
        return items;
    }
}
