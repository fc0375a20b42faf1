/*
 * Tab screen listing the constituents of one quote list. onInitIntent resolves the list from the
 * "quoteListCode" extra into quoteList. loadSymbols, the symbol, search and exit intents, the list
 * key and the saved state all read that field. onInitIntent must therefore have run with a code
 * that resolves; a null quoteList makes these methods throw NullPointerException.
 */
package com.veldefen.common.ui.constituents;

import android.content.Intent;
import android.os.Bundle;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.quotelist.AbstractTabQuoteListInstrumentsActivity;

import unnamed.BaseRequest;
import unnamed.ConstituentsFragment;
import unnamed.TextValue;

public class InstrumentConstituentsActivity extends AbstractTabQuoteListInstrumentsActivity<ConstituentsFragment> {

	/**
	 * Shared state for every method below; it is set only in onInitIntent.
	 */
	public TextValue quoteList;

	@Override
	public void onInitIntent(Intent intent) {
		String listCode = intent.getStringExtra("quoteListCode");
		AbstractCommonApplication application = getBaseApplication();
		quoteList = application.getConnection().getStreamingSettings().findQuoteList(listCode);
	}

	@Override
	public void loadSymbols() {
		// An overridable factory, so subclasses can change the fragment type while keeping the
		// argument and refresh setup below.
		final ConstituentsFragment fragment = createQuoteListFragment();
		Bundle bundle = new Bundle();
        // The list's text, not its title, is passed under "quoteListCode". The edit and full-quote
        // screens look lists up by this extra through findQuoteList.
        bundle.putString("quoteListCode", quoteList.getText());
		fragment.setArguments(bundle);
		// Exactly one fragment is supplied, so the tab host shows a single page.
		setSymbols(new ConstituentsFragment[] { fragment });
		fragment.refreshWhenResumed();
	}

	@Override
	public final void onExitRequested() {
		Intent data = new Intent();
		data.putExtra("quoteListCode", quoteList.getText());
		// RESULT_OK carries the list text back, so the caller can tell which list was shown.
		setResult(RESULT_OK, data);
	}

	public ConstituentsFragment createQuoteListFragment() {
		return new ConstituentsFragment();
	}

	@Override
	public final Intent createSymbolIntent(ConstituentsFragment fragment, int index) {
		// The index is ignored: tapping any symbol opens the editor for the whole list.
		Intent intent = new Intent(this, InstrumentConstituentsEditActivity.class);
		intent.putExtra("quoteListCode", quoteList.getText());
		return intent;
	}

	@Override
	public final Intent createSearchIntent(ConstituentsFragment fragment, int index) {
		AbstractCommonApplication application = getBaseApplication();
		Intent intent = new Intent(this, application.getMainClass());
		// Search opens the application's main class, with the list text passed as
		// "WORKSPACE_NAME".
		intent.putExtra("WORKSPACE_NAME", quoteList.getText());
		return intent;
	}

	@Override
	public final boolean isSearchAvailable() {
		return true;
	}

	@Override
	public final String getListKey() {
		return quoteList.getTitle();
	}

	@Override
	public final BaseRequest onCreateState(Bundle bundle) {
		// The bundle is ignored; the state is always the list resolved from the intent.
		return quoteList;
	}

	@Override
	public final AbstractCommonApplication getBaseApplication() {
		// The return type is narrowed with a cast, which throws ClassCastException if the
		// application is not an AbstractCommonApplication.
		return (AbstractCommonApplication) super.getBaseApplication();
	}
}
