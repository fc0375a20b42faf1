package com.veldefen.sungard.ui.otherlistings;

import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.fullquote.FullQuoteActivity;

import unnamed.DataProvider;

/**
 * Full quote activity that takes its workspace and quote from the application's data provider.
 */
public class OtherListingsFullQuoteActivity extends FullQuoteActivity {
    /**
     * The bundle is ignored: workspace and quote are looked up in the data provider under this
     * class, so the caller must store them there first.
     */
    @Override
    public void loadQuoteFromArguments(Bundle savedInstanceState) {
        final DataProvider dataProvider = ((AbstractCommonApplication) getBaseApplication()).getConnection();
        workspace = dataProvider.getRequest(OtherListingsFullQuoteActivity.class);
        quote = dataProvider.getQuoteItem(OtherListingsFullQuoteActivity.class);
    }
}
