/*
 * A search screen for the calendar. It lists recent search suggestions from a content provider and
 * narrows them as the user types. Choosing a suggestion, or pressing the keyboard's search action,
 * starts CalendarActivity with a search intent and closes this screen. The views are set up only
 * when the session is valid. The results list and the empty view start hidden and are shown
 * together once there are suggestions.
 */
package com.veldefen.common.ui.calendar;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.calendar.CalendarActivity;
import com.veldefen.ui.views.pagerindicator.IcsLinearLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimIds;
import unnamed.ChoiceListAdapter;
import unnamed.ColorTheme;
import unnamed.DrawableUtils;
import unnamed.LayoutIds;
import unnamed.StringResources;
import unnamed.ViewIds;

public final class CommonCalendarSearchActivity extends BaseActivity {
	public ListView resultList;
	public View emptyView;
	public String queryText;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		// On an invalid session no layout is set and no listeners are attached.
		if (isSessionValid()) {
			setContentView(LayoutIds.calendarSearchActivity);
			clearActionBar();
			
			final ColorTheme theme = getBaseApplication().getSessionInfo();
			
			IcsLinearLayout layout = (IcsLinearLayout)findViewById(ViewIds.searchContainer);
			layout.setBackgroundColor(theme.getBackgroundColor());
			layout.setOrientation(IcsLinearLayout.VERTICAL);
			
			ShapeDrawable divider = new ShapeDrawable();
			divider.setColorFilter(theme.getConfiguredIconColor(), PorterDuff.Mode.SRC);
			// One density-independent pixel, scaled by the screen density.
			divider.setIntrinsicHeight((int)(1 * BaseApplication.density));
			
			// Dividers are applied only on Honeycomb and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				layout.setDividerDrawable(divider);
				layout.setShowDividers(IcsLinearLayout.SHOW_DIVIDER_MIDDLE);
			}
			
			resultList = (ListView)findViewById(ViewIds.resultList);
			resultList.setFastScrollEnabled(true);
			resultList.setCacheColorHint(theme.getBackgroundColor());
			resultList.setVisibility(View.GONE);
			emptyView = findViewById(ViewIds.emptyView);
			emptyView.setVisibility(View.GONE);
			emptyView.setBackgroundDrawable(DrawableUtils.getListBackground(false));
			
			EditText queryInput = (EditText)findViewById(ViewIds.queryInput);
			queryInput.setHint(StringResources.searchHint);
			queryInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
			queryInput.setLines(1);
			queryInput.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void afterTextChanged(Editable s)
				{
					queryText = s.toString();
					
					// Whitespace-only text triggers no query and leaves the current list in place.
					// Non-blank text replaces the adapter with the matching suggestions.
					if (queryText.trim().length() > 0) {
						ColorTheme theme = getBaseApplication().getSessionInfo();
						List<CharSequence> resultDetails = querySuggestions(queryText);
						
						resultList.setAdapter(new ChoiceListAdapter(CommonCalendarSearchActivity.this, android.R.layout.simple_list_item_1, resultDetails, theme.getNormalFontColor()));
						
						if (resultList.getVisibility() != View.VISIBLE) {
							resultList.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.VISIBLE);
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after)
				{
					
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count)
				{
					
				}
			});
			queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event)
				{
					// Searches with the last text seen by afterTextChanged. Returning false lets
					// the default editor handling go on.
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						CommonCalendarSearchActivity.this.launchSearch(queryText);
					}
					
					return false;
				}

			});
			
			// A null query selects every stored suggestion, so the list is filled before anything
			// is typed.
			List<CharSequence> resultDetails = querySuggestions(null);
			
			if (resultDetails.size() > 0) {
				resultList.setAdapter(new ChoiceListAdapter(this, android.R.layout.simple_list_item_1, resultDetails, theme.getNormalFontColor()));
				
				resultList.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.VISIBLE);
				
				resultList.setCacheColorHint(theme.getBackgroundColor());
				resultList.setBackgroundColor(theme.getBackgroundColor());
			}
			
			resultList.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					// Adapter items come from Cursor.getString, so the cast to String holds.
					CommonCalendarSearchActivity.this.launchSearch((String)parent.getItemAtPosition(position));
				}
			});
			
			resultList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id)
					{
						// Long presses are consumed and do nothing else.
						return true;
					}
			});
		}
		
	}
	
	@Override
	public void onPause()
	{
		// The exit animation applies only when the activity is closing, as after launchSearch
		// calls finish.
		if (isFinishing()) {
			this.overridePendingTransition(0, AnimIds.exit);
		}
		
		super.onPause();
	}

	public final List<CharSequence> querySuggestions(String queryText)
	{
		List<CharSequence> resultDetails = new ArrayList<CharSequence>();
		Cursor cursor = null;
		// The content URI authority is CalendarActivity.sharedKey, with the suggestions path.
		String avail = "content://" + CalendarActivity.sharedKey + "/suggestions";
		Uri suggestionsUri = Uri.parse(avail);
		String[] projection = SearchRecentSuggestions.QUERIES_PROJECTION_1LINE;
		
		if (queryText != null) {
			// Substring match: the text is wrapped in % on both sides, so "cpi" matches any stored
			// query that contains it.
			cursor = getContentResolver().query(suggestionsUri, projection, projection[2] + " LIKE ? ", new String[] {"%" + queryText + "%"}, null);
		} else {
			cursor = getContentResolver().query(suggestionsUri, projection, null, null, null);
		}
		
		// A null or empty cursor yields an empty list. Otherwise each row's column 2, the same
		// column the filter uses, is collected in cursor order.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				resultDetails.add(cursor.getString(2));
			} while (cursor.moveToNext());
		}
		
		if (cursor != null) {
			cursor.close();
		}
		
		return resultDetails;
	}
	
	public final void launchSearch(String queryText) 
	{
		// The query travels as the SearchManager.QUERY extra, and finish() then removes this
		// screen from the back stack.
		Intent i = new Intent(this, CalendarActivity.class);
		i.setAction(Intent.ACTION_SEARCH);
		i.putExtra(SearchManager.QUERY, queryText);
		startActivity(i);
		finish();
	}
}
