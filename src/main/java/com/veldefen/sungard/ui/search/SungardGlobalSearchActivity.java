package com.veldefen.sungard.ui.search;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.search.GlobalSearchActivity;
import com.veldefen.ui.views.HoloRadioButton;
import com.veldefen.ui.views.HoloSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import unnamed.OptionsDialog;
import unnamed.ColorTheme;
import unnamed.DrawableIds;
import unnamed.DrawableUtils;
import unnamed.InstrumentSearchTask;
import unnamed.ListLoader;
import unnamed.LocalQuoteListTask;
import unnamed.SymbolInfo;
import unnamed.QuoteItem2;
import unnamed.ItemSet;
import unnamed.InstrumentInfo;
import unnamed.NavigationHelper;
import unnamed.QuoteData;
import unnamed.SelectionDialogHandler;
import unnamed.StringIds;
import unnamed.StringUtils;
import unnamed.SymbolData;
import unnamed.ViewIds;

/**
 * Adds market and instrument filters, a search type and an action choice to global search. Filters
 * are stored as full tree tokens, and only the code before the first '|' reaches the search.
 */
public class SungardGlobalSearchActivity extends GlobalSearchActivity {

	public String selectedInstrumentKey;
	public String selectedMarketKey;

	public HoloSpinner searchTypeSpinner; // Advanced search type
	public RelativeLayout advancedSearchSlider;

	public ImageView advancedToggleIcon; // Advanced menu icon (open slide)
	public TextView advancedLabel;

	public ImageView helpIcon;
	public TextView helpLabel;
	
	public Button instrumentButton;
	public Button marketButton;
	public HoloSpinner actionSpinner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public AbstractCommonApplication getBaseApplication() {
		return (AbstractCommonApplication) super.getBaseApplication();
	}

	@Override
	public void setupViews(){

		super.setupViews();

		ColorTheme sessionInfo = getBaseApplication().getSessionInfo();

		RelativeLayout header = (RelativeLayout) findViewById(ViewIds.search_header);
		int color = sessionInfo.getBackgroundColor();
		header.setBackgroundColor(color);

		// Sets the opening icon
		advancedToggleIcon = (ImageView) findViewById(ViewIds.advanced_toggle_icon);
		Drawable icon = DrawableUtils.getTintedDrawable(DrawableIds.expand_icon, sessionInfo.getIconColorOrDefault());
		advancedToggleIcon.setImageDrawable(icon);

		advancedLabel = (TextView) findViewById(ViewIds.advanced_label);
		advancedLabel.setText("As:");
		advancedLabel.setTextColor(sessionInfo.getNormalFontColor());

		// Search Type Filter
		String[] spinnerContent = {"BEST", "SYMBOL", "NAME", "NAMESTART", "NSIN", "ISIN"};
		// The chosen label is passed unchanged to InstrumentSearchTask as the search type, so
		// these labels are the values the search receives.
		searchTypeSpinner = (HoloSpinner) findViewById(ViewIds.search_type_spinner);

		AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// This also fires for the spinner's first selection after layout. performSearch
				// does nothing while the query is empty.
				performSearch();
            }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Nothing
			}
        };

		HoloSpinner.createSpinner(this, Arrays.asList(spinnerContent), listener, searchTypeSpinner);
		searchTypeSpinner.setAdapter(HoloSpinner.createAdapter(Arrays.asList(spinnerContent)));

		advancedSearchSlider = (RelativeLayout) findViewById(ViewIds.advanced_search_slider);

		// Long press information icon
		helpIcon = (ImageView) findViewById(ViewIds.help_icon);
		DrawableUtils.setTintedImage(helpIcon, DrawableIds.info_icon,
				sessionInfo.getIconColorOrDefault(), sessionInfo.getStateColor());

		helpIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showLongPressHint();
			}
		});

		helpLabel = (TextView) findViewById(ViewIds.help_label);
		helpLabel.setTextColor(sessionInfo.getNormalFontColor());

		// Actions
		String [] spinnerContent2 = {"Quote Details", "Add to Quotelist"};
		// These labels are compared literally in onResultClicked. "Quote Details" opens details;
		// any other choice adds to a quotelist.
		actionSpinner = (HoloSpinner) findViewById(ViewIds.action_spinner);

		List<String> spinner2Items = new ArrayList<String>(2);
		spinner2Items.add("Quote Details");
		spinner2Items.add("Add to Quotelist");
		List<String>spinnerItems2 = Arrays.asList(spinnerContent2);

		HoloSpinner.createSpinner(this, spinnerItems2, null, actionSpinner);

		TextView actionTitle = (TextView) findViewById(ViewIds.action_title);
		actionTitle.setTextColor(sessionInfo.getNormalFontColor());

		TextView advancedTitle = (TextView) findViewById(ViewIds.advanced_title);
		advancedTitle.setTextColor(sessionInfo.getNormalFontColor());

		// Advanced search button for instruments
		instrumentButton = (Button) findViewById(ViewIds.instrument_button);
		instrumentButton.setText("All Instruments");

		// Advanced search button for markets
		marketButton = (Button) findViewById(ViewIds.market_button);
		marketButton.setText("All Markets");

		// Hides the dash icon
		ImageView dashIcon = (ImageView) findViewById(ViewIds.dash_icon);
		dashIcon.setVisibility(View.GONE);

		HoloRadioButton advanced_searchRB = null;
		if(scopeGroup != null){
			// The second child of the scope group is taken as the advanced option.
			advanced_searchRB = (HoloRadioButton) scopeGroup.getChildAt(1);
		}
		// Advanced controls are shown when there is no scope group or when the advanced option is
		// checked.
		if(advanced_searchRB == null || advanced_searchRB.isChecked()){
			advancedToggleIcon.setVisibility(View.VISIBLE);
			advancedLabel.setVisibility(View.VISIBLE);
			searchTypeSpinner.setVisibility(View.VISIBLE);
		}
	}

	@Override
	/** Method called for checking for any change in search scope. */
	public void onScopeChanged(RadioGroup group, int checkedId) {	
		super.onScopeChanged(group, checkedId);
		updateAdvancedVisibility(checkedId);
	}

	/** Changes the visibility of the advanced slider, based on the current search scope */
	public final void updateAdvancedVisibility(int checkedId){

		// Ids other than the two scope radios leave visibility unchanged.
		if(checkedId == ViewIds.scope_advanced_radio){
			advancedToggleIcon.setVisibility(View.VISIBLE);
			advancedLabel.setVisibility(View.VISIBLE);
			searchTypeSpinner.setVisibility(View.VISIBLE);
		}
		else if(checkedId == ViewIds.scope_basic_radio){
			advancedToggleIcon.setVisibility(View.GONE);
			advancedLabel.setVisibility(View.GONE);
			searchTypeSpinner.setVisibility(View.GONE);
			// Closing the slider also resets the icon to "expand", keeping it in step with
			// openCloseAdvancedSearchSlider.
			advancedSearchSlider.setVisibility(View.GONE);

			ColorTheme sessionInfo = getBaseApplication().getSessionInfo();
			Drawable icon = DrawableUtils.getTintedDrawable(DrawableIds.expand_icon, sessionInfo.getIconColorOrDefault());
			advancedToggleIcon.setImageDrawable(icon);
		}
	}

	/** Shows a hint about the extra actions available on long press */
	public void showLongPressHint(){

		OptionsDialog fp = new OptionsDialog(this);
		fp.setIconResource(android.R.drawable.ic_dialog_alert);
		fp.setMessage("Long press item for extra actions.");

		fp.setButton(DialogInterface.BUTTON_NEUTRAL, BaseApplication.instance.getString(StringIds.dismiss_label),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		fp.show();
	}

	@Override
	public void showItemPopup(AdapterView<?> parent, View view, int position,
			long id) {
		Object object = resultList.getItemAtPosition(position);
		if(object instanceof InstrumentInfo)
		{
			InstrumentInfo item = (InstrumentInfo) resultList.getItemAtPosition(position);
			String marketRkey = item.exchange;
			// Load-more rows skip the entitlement check. Quote rows open the popup only for an
			// entitled market key.
			SymbolData table = getBaseApplication().getConnection().getQuoteFactory().getEntitlements();

			// Check if market is entitled
			if(item.isMore || table.hasRenameValue(marketRkey)){
				super.showItemPopup(parent, view, position, id);
			}
			else{
				// Market is not entitled
				Toast.makeText(this, "Market not entitled!", Toast.LENGTH_SHORT).show();
			}
		}
		else
			super.showItemPopup(parent, view, position, id);
	}

	/** Loads more results, or opens the quote details or adds the item to a quotelist, depending on the selected action */
	@Override
	public void onResultClicked(AdapterView<?> parent, View view, final int position, long id){

		ItemSet default_q = null;

		if(workspace!= null){
			default_q = workspace.getItemSet();
		}

		// Gets the spinner option
		String optionSelected = (String) actionSpinner.getSelectedItem();

		Object item = resultList.getItemAtPosition(position);
		if (item instanceof InstrumentInfo) {
			InstrumentInfo quoteNode = (InstrumentInfo) item;
			// Load-more with an empty query does nothing, and header rows are ignored.
			if (quoteNode.isMore  && !StringUtils.isEmpty(query)) {
				// Load more results
				loadMoreResults(quoteNode.directory);
			} 
			else if(!quoteNode.isMore && !quoteNode.header){
				String marketRkey = quoteNode.exchange;
				SymbolData table = getBaseApplication().getConnection().getQuoteFactory().getEntitlements();

				if(table.hasRenameValue(marketRkey)){

					if("Quote Details".equals(optionSelected)){
						NavigationHelper.openFullQuote(quoteNode, this);
					}
					else{
						// Adds ticker to a chosen quotelist
						SymbolInfo tickerObject = LocalQuoteListTask.createQuoteRequest(quoteNode);

						SelectionDialogHandler dialogHandler = new SelectionDialogHandler(this, tickerObject, workspace != null ? workspace.getName() : null);
						dialogHandler.onClick(view);
					}
				} else {
					Toast.makeText(this, "Market not entitled!", Toast.LENGTH_SHORT).show();
				}
			}
		} 
		//This will only modify the workspace's default quote list and open a quote detail
		else if (item instanceof SymbolInfo) {

			// Instrument rows are handled only when the workspace has default quotes; otherwise
			// the click does nothing.
			if(default_q != null){

				SymbolInfo query = (SymbolInfo) item; 
				QuoteItem2 alertResult = getBaseApplication().getConnection().getConnectionManager().getQuoteItem(query);

				if("Quote Details".equals(optionSelected)){
					// Opens the Quote Details page. The position is the instrument's place in the part
					// of the workspace the full quote reads it from: hidden ones (enabled, sent as
					// IS_QUOTE_HIDDEN) from the second part.
					NavigationHelper.openChart(alertResult, (query.isEnabled() ? workspace.getItemSet().secondary : workspace.getItemSet().primary).indexOf(query), this, workspace, FullQuoteActivity.class);
				}
				else{
					// Adds ticker to a chosen quotelist
					SelectionDialogHandler dialogHandler = new SelectionDialogHandler(this, query, workspace.getName());

					dialogHandler.onClick(view);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		ArrayList<String> result = data != null ? data.getStringArrayListExtra("searchStringList") : null;
		String res = null;

		// A missing or empty list, including one from a cancelled picker, clears the filter for
		// that request code.
		if (data != null && result != null && !result.isEmpty()) {

			// Only the first returned token is used.
			String keyStringFromList = result.get(0); // Retrieves the string, containing market or instrument info

			if(keyStringFromList != null){

				String[] breakstring = keyStringFromList.split("\\|");
				// Field 1 of the token is the node name shown on the button; "A|Alpha|P|Parent"
				// shows "Alpha".
				res = breakstring[1];

				// 123 and 321 must match the request codes used in
				// openAdvancedSearchInstrumentActivity.
				if (requestCode == 123){

					// Request sent by the advanced search button for instruments
					instrumentButton.setText(res);
					selectedInstrumentKey = keyStringFromList;
				}

				else if (requestCode == 321){

					// Request sent by the advanced search button for markets
					marketButton.setText(res);
					selectedMarketKey = keyStringFromList;
				}
			}
		} 
		else {
			// In case no option was selected, reset the text in the buttons

			if (requestCode == 123){
				// Request sent by the advanced search button for instruments
				instrumentButton.setText("All instruments");
				selectedInstrumentKey = null;
			}
			else if (requestCode == 321){
				// Request sent by the advanced search button for markets
				marketButton.setText("All markets");
				selectedMarketKey = null;
			}
		}

		// The search reruns after every picker result, so a changed or cleared filter applies at
		// once.
		performSearch();

		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Opens the view that will contain either the instrument tree view or the markets tree view */
	public void openAdvancedSearchInstrumentActivity(View view) {

		if (view.getId() == ViewIds.market_button) {

			// Adds the values to be highlited in the tree (if previosly selected)
			Intent i = new Intent(this, AdvancedSearchComponentActivity.class);

			if(selectedMarketKey != null){
				ArrayList<String> previouslyChoosenKeys = new ArrayList<String>();
				previouslyChoosenKeys.add(selectedMarketKey);
				i.putStringArrayListExtra("keys", previouslyChoosenKeys);
				// multipleSearch is only put when a key was preset. Without one, the picker falls
				// back to its default of false.
				i.putExtra("multipleSearch", false);
			}

			// Creates the tree
			i.putExtra("treeStructure", ((AbstractCommonApplication)getApplication()).buildDefaultTree());
			// The tree travels as a Serializable extra, which the picker reads back with
			// getSerializableExtra.
			startActivityForResult(i, 321);

		} 

		else if (view.getId() == ViewIds.instrument_button) {

			// Adds the values to be highlited in the tree (if previosly selected)
			Intent i = new Intent(this, AdvancedSearchComponentActivity.class);

			if(selectedInstrumentKey != null){
				ArrayList<String> previouslyChoosenKeys = new ArrayList<String>();
				previouslyChoosenKeys.add(selectedInstrumentKey);
				i.putStringArrayListExtra("keys", previouslyChoosenKeys);
				i.putExtra("multipleSearch", false);
			}

			// Creates the tree
			i.putExtra("treeStructure", ((AbstractCommonApplication)getApplication()).getRootTree());
			startActivityForResult(i, 123);
		}
	}

	/**Runs the search task based on the search criteria (selected markets and instruments)*/
	@Override
	public void performSearch() {

		// Any running search is cancelled first, so an older task does not compete with the new
		// one.
		cancelCurrentTask();

		if (!StringUtils.isEmpty(query)) {
			// The market filter is sent as a one-element array holding the stored token's code,
			// and the instrument filter as a single code. Null means no filter.
			InstrumentSearchTask sTask = new InstrumentSearchTask(query,
					selectedMarketKey == null ? null : new String[]{selectedMarketKey.split("\\|")[0]},
							selectedInstrumentKey == null ? null : selectedInstrumentKey.split("\\|")[0], searchTypeSpinner.getSelectedItem().toString(),
							workspace, searchInWorkspace, searchListener, getSearchConfig()) {
				@Override
				public void onSearchResult(Exception e, boolean complete,
						Collection<ListLoader> result,
						List<SymbolInfo> extraResults, String query) {
					SungardGlobalSearchActivity.this.hideLoading();
					if (e == null) {
						SungardGlobalSearchActivity.this.results = result;
						// Extra results are dispatched only when there is no primary result, the
						// search is incomplete, and the response's query still equals the current
						// query. Answers for an older query are dropped.
						if(SungardGlobalSearchActivity.this.results == null && !complete
								&& query.equals(SungardGlobalSearchActivity.this.query)) {
							SungardGlobalSearchActivity.this.showResults(extraResults);
						}
					} else {
						SungardGlobalSearchActivity.this.hideResults();
						// The error message depends on whether the search had completed.
						int id = complete ? StringIds.search_error_complete : StringIds.search_error_incomplete;
						showSearchError(SungardGlobalSearchActivity.this, SungardGlobalSearchActivity.this.getString(id));
					}
				}
			};
			runSearchTask(sTask);
		}
	}

	@Override
	public void showLoading(){
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading(){
		progressBar.setVisibility(View.GONE);
	}

	/** Opens or closes the advanced search slider */
	public void openCloseAdvancedSearchSlider(View view) {

		ColorTheme sessionInfo = getBaseApplication().getSessionInfo();

		// The icon shows "collapse" while the slider is open and "expand" while it is closed.
		if (advancedSearchSlider.getVisibility() == View.VISIBLE){
			advancedSearchSlider.setVisibility(View.GONE);
			Drawable icon = DrawableUtils.getTintedDrawable(DrawableIds.expand_icon, sessionInfo.getIconColorOrDefault());
			advancedToggleIcon.setImageDrawable(icon);
		}
		else {
			advancedSearchSlider.setVisibility(View.VISIBLE);
			Drawable icon = DrawableUtils.getTintedDrawable(DrawableIds.collapse_icon, sessionInfo.getIconColorOrDefault());
			advancedToggleIcon.setImageDrawable(icon);
		}
	}



}
