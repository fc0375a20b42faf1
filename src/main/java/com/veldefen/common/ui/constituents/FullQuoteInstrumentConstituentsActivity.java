/*
 * Constituents screen that shows a full-quote page fragment. It also exposes a quote item fetched
 * from the connection, keyed by this class, alongside the list the parent class resolves.
 */
package com.veldefen.common.ui.constituents;

import android.content.Intent;

import com.veldefen.sungard.ui.AbstractCommonApplication;

import unnamed.BaseRequest;
import unnamed.FqPageFragment;
import unnamed.ConstituentsFragment;
import unnamed.AlertSource2;
import unnamed.FqPreviewHost;
import unnamed.QuoteItem2;

public class FullQuoteInstrumentConstituentsActivity extends InstrumentConstituentsActivity implements AlertSource2, FqPreviewHost {

	public QuoteItem2 quoteProvider;
	
	@Override
	public void onInitIntent(Intent intent) {
		// The parent resolves quoteList from the "quoteListCode" extra; the quote item is then
		// looked up on the same connection.
		super.onInitIntent(intent);
		
		AbstractCommonApplication app = getBaseApplication();
		quoteProvider = app.getConnection().getQuoteItem(FullQuoteInstrumentConstituentsActivity.class);
	}

	@Override
	public ConstituentsFragment createQuoteListFragment() {
		// loadSymbols calls this factory, so the single page shown by this screen is an
		// FqPageFragment.
		return new FqPageFragment();
	}

	@Override
	public QuoteItem2 getQuote() {
		return quoteProvider;
	}

	@Override
	public BaseRequest getWorkspace() {
		return null;
	}
}
