/*
 * Instrument search screen reused to pick symbols for a news filter. When the launching intent
 * carries an "instrumentList" extra, setupViews swaps in a list layout showing those entries.
 * openNewsAdvancedActivity sets a flag and rebuilds the search views without the list. Tapping a
 * permitted result returns the shown list plus the new entry. Leaving by back or up returns the
 * current list unchanged. Both results use the same "instrumentList" extra.
 */
package com.veldefen.sungard.ui.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.sungard.ui.search.SungardGlobalSearchActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LayoutIds;
import unnamed.PairListAdapter;
import unnamed.InstrumentInfo;
import unnamed.StringIds;
import unnamed.StringUtils;
import unnamed.SymbolData;
import unnamed.ViewIds;

public class InstrumentSearchActivityForNews extends SungardGlobalSearchActivity {
	
	/**
	 * Once true, setupViews no longer switches to the list layout, so the search views stay up.
	 */
	public boolean advancedRequested = false;
	public ListView listView = null;
	
	/**
	 * Encodes the pick as source|symbol, where source is "exchange,type", or just type when
	 * exchange is empty; e.g. exchange X, type 1, symbol ABC gives "X,1|ABC". The entry is
	 * appended only when not already in the list, then the activity finishes with RESULT_OK.
	 */
	public final void returnInstrument(InstrumentInfo quoteArgs) {
		List<String> instrumentList = new ArrayList<String>();
		Intent intent = new Intent();
		
		String instrumentId = quoteArgs.symbol;
		String source = quoteArgs.exchange;
		if(!StringUtils.isEmpty(source)) {
			source += "," + quoteArgs.type;
		}
		else {
			source = quoteArgs.type;
		}
		String sourceSymbol = source + "|" + instrumentId;
		List<String> currItems = null;
		// listView is null when the list layout was never shown, and then the result holds only
		// the new entry.
		if(listView != null && listView.getAdapter() != null)
			currItems = ((PairListAdapter)listView.getAdapter()).getItems();
		
		if(currItems != null)
			instrumentList.addAll(currItems);
		
		if(!instrumentList.contains(sourceSymbol))
			instrumentList.add(sourceSymbol);
		
		intent.putStringArrayListExtra("instrumentList", (ArrayList<String>)instrumentList);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public final void returnInstrumentList() {
		// Sets a result only when the list layout exists; otherwise whatever result was set
		// earlier stands.
		if(listView != null && listView.getAdapter() != null) {
			Intent intent = new Intent();
			List<String> instrumentList = ((PairListAdapter)listView.getAdapter()).getItems();
			intent.putStringArrayListExtra("instrumentList", (ArrayList<String>)instrumentList);
			setResult(RESULT_OK, intent);
		}
	}
	
	@Override
	public void onResultClicked(AdapterView<?> parent, View view, int position, long id) {
		Object item = resultList.getItemAtPosition(position);
		if (item instanceof InstrumentInfo) {
			InstrumentInfo quoteArgs = (InstrumentInfo) item;
			SymbolData data = getBaseApplication().getConnection().getQuoteFactory().getEntitlements();
			
			// A non-"more" row whose exchange is not entitled gets a toast. A "more" row loads
			// further results when the query is non-empty. Any other row that is not a header is
			// returned.
			if(!quoteArgs.isMore && !data.hasRenameValue(quoteArgs.exchange)) {
				Toast.makeText(this, getString(StringIds.symbolNotPermitted), Toast.LENGTH_SHORT).show();
			}
			else if(quoteArgs.isMore && !StringUtils.isEmpty(query)) {
				loadMoreResults(quoteArgs.directory);
			}
			else if(!quoteArgs.isMore && (!quoteArgs.isHeader)) {
				returnInstrument(quoteArgs);
			}
		}
	}
	
	@Override
    public void onBackPressed() {
		// The result is set before super finishes the activity.
		returnInstrumentList();
		super.onBackPressed();
    }
	
	@Override
	public AbstractCommonApplication getBaseApplication() {
		return super.getBaseApplication();
	}
	
	@Override
	public void initialize() {
		setUpNavigationTitle(14, getString(StringIds.symbols));
	}
	
	@Override
	public void closeActivity(View v) {}
	
	@Override
	public void showItemPopup(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public void goUp(View view) {
		returnInstrumentList();
		super.goUp(view);
	}

	public void openNewsAdvancedActivity(View v) { 
		advancedRequested = true;
		setupViews();
	}

	
	@Override
	public void setupViews() {
		super.setupViews();
		// Runs on every rebuild: hides the generic search header, the advanced slider and the
		// action spinner, and resets the app's search state.
		findViewById(ViewIds.search_header).setVisibility(View.GONE);
		advancedSearchSlider.setVisibility(View.GONE);
		actionSpinner.setVisibility(View.GONE);
		getBaseApplication().resetSearch();
		
		Intent intent = getIntent();
		if(!advancedRequested && intent.hasExtra("instrumentList")) {
			// Replaces the whole content view, so the search views set up by super are no longer
			// shown.
			this.setContentView(LayoutIds.instrumentListLayout);
			listView = (ListView)findViewById(ViewIds.instrumentList);
			
			Button button = (Button) findViewById(ViewIds.addSymbolButton);
			button.setText("Add new symbol");
			button.setVisibility(View.VISIBLE);
			
			initialize();
			
			// Fills a new adapter from the intent's list when the list view has none.
			if(listView.getAdapter() == null) {
				PairListAdapter adapter = new PairListAdapter(this);
				listView.setAdapter(adapter);
				adapter.setItems(getIntent().getStringArrayListExtra("instrumentList"));
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
}
