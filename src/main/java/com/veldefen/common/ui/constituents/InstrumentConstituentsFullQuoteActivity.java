/*
 * Full-quote screen for a constituents list. It reads "quoteListCode" from its arguments, sets the
 * inherited workspace to the matching quote list, and sets the inherited quote to the connection's
 * quote item keyed by this class.
 */
package com.veldefen.common.ui.constituents;

import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.fullquote.FullQuoteActivity;

import unnamed.QuoteDataProvider;

public class InstrumentConstituentsFullQuoteActivity extends FullQuoteActivity {

    @Override
    public void loadQuoteFromArguments(Bundle bundle) {
        QuoteDataProvider quoteProvider = ((AbstractCommonApplication) getBaseApplication()).getConnection();
        String quoteListCode = bundle.getString("quoteListCode");
        workspace = quoteProvider.getStreamingSettings().findQuoteList(quoteListCode); 
        quote = quoteProvider.getQuoteItem(InstrumentConstituentsFullQuoteActivity.class);
    }
}
