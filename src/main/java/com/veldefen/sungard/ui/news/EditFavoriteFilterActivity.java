/*
 * Screen for editing a saved search filter, which arrives as JSON in the "filter" intent extra.
 * onCreate parses that JSON into mFilter, then builds a name field and a FilterFragment that both
 * write into mFilter. Back and the home button both go through confirmExit. confirmExit compares
 * mFilter with a fresh parse of the original extra and, when they differ, asks whether to save.
 * Saving returns the edited filter as JSON in the result intent under the same "filter" key.
 */
package com.veldefen.sungard.ui.news;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.actionbar.ActionBarView;
import com.veldefen.ui.views.HoloEditText;

import org.json.JSONException;

import unnamed.OptionsDialog;
import unnamed.SearchFilter;
import unnamed.FilterFragment;
import unnamed.StringIds;

public class EditFavoriteFilterActivity extends BaseActivity {
	
	/**
	 * Fragment that edits the criteria; created in onCreate and added to the container with id 1.
	 */
	public FilterFragment mFilterFragment;
	/**
	 * Filter being edited; stays null when onCreate returns early on an invalid session.
	 */
	public SearchFilter mFilter;

	 /**
	  * Uses the "filter" key that onCreate and isFilterChanged read back; a toJson failure
	  * propagates to the caller.
	  */
	 public static Intent createIntent(Context context, SearchFilter filter) throws JSONException {
	        Intent intent = new Intent(context, EditFavoriteFilterActivity.class);
	        intent.putExtra("filter", filter.toJson().toString());
	        return intent;
	    }

	@Override
	public void goUp(View view) {
		confirmExit();
	}
	
	// Compares the filter passed in the intent with the one being edited; an unreadable original counts as changed
	public final boolean isFilterChanged() {
		try {
			return SearchFilter.fromString(getIntent().getStringExtra("filter")).differsFrom(mFilter);
		}
		catch(JSONException e) {
			e.printStackTrace();
			return true;
		}
	}
	
	/**
	 * Finishes at once when nothing changed; otherwise shows a yes/no dialog, and the activity
	 * finishes on either answer.
	 */
	public final void confirmExit() {
		if (!isFilterChanged()){
		    finish();
		    return;
		}
		
		String strExitMsg = getString(StringIds.saveChangesMessage);

        OptionsDialog dialog = new OptionsDialog(this);
        dialog.setIconResource(android.R.drawable.ic_dialog_alert);
        dialog.setTitle(StringIds.saveChangesTitle);
        dialog.setMessage(strExitMsg);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, StringIds.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	try {
					Intent data = new Intent();
					// If serialization fails, no result is set, so the caller gets the default
					// canceled result, while the activity still finishes.
					data.putExtra("filter", getFilter(EditFavoriteFilterActivity.this).toJson().toString());
					EditFavoriteFilterActivity.this.setResult(RESULT_OK, data);
				} catch (JSONException e) {
					e.printStackTrace();
				}
            	EditFavoriteFilterActivity.this.finish();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, StringIds.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Leaves without calling setResult, so the edits are not returned.
            	EditFavoriteFilterActivity.this.finish();
            }
        });
        dialog.show();
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// Builds no UI at all when the session check fails.
		if(!isSessionValid()) {
			return;
		}
		
        try {
			// An unparseable extra closes the screen before any views are built.
			mFilter = SearchFilter.fromString(getIntent().getStringExtra("filter"));
		} catch (JSONException e) {
			finish();
			return;
		}
        
        LinearLayout container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        
        FrameLayout editName = new FrameLayout(this);
        int padding = (int)(5 * BaseApplication.density);
        editName.setPadding(padding, 0, padding, 0);
        EditText editText = new HoloEditText(this);
        editText.setText(mFilter.getName());
        editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Each edit writes the name straight into mFilter, so isFilterChanged sees name
				// changes without a separate save step.
				getFilter(EditFavoriteFilterActivity.this).setName(s.toString());
			}
		});
        editName.addView(editText);
        container.addView(editName);

        FrameLayout fragmentContainer = new FrameLayout(this);
        // The container is created in code and has no XML id, so fixed id 1 gives the fragment
        // transaction a target.
        fragmentContainer.setId(1);
        container.addView(fragmentContainer);

        mFilterFragment = new FilterFragment();
        mFilterFragment.setInitialCriteria(mFilter.getSearch());
        // Seeds the fragment with the filter's criteria, then takes the fragment's criteria back
        // into mFilter, so saving and comparison use what the fragment reports.
        mFilter.setSearch(mFilterFragment.getCriteria());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(fragmentContainer.getId(), mFilterFragment);
        transaction.commit();
        setContentView(container);
        
        // Sends the home click through goUp and so through the same unsaved-changes check as back;
        // returning true marks the click handled.
        ActionBarView.HomeClickInterceptor end = new ActionBarView.HomeClickInterceptor() {
        	@Override
			public boolean handleHomeClick(View v) {
        		goUp(v);
				return true;
			}
        };
        
        actionBar.setDisplayOptions(7);
        actionBar.setOnMenuListener(end);
	}
	
	/**
	 * Static accessor the anonymous listeners use to reach the current mFilter field.
	 */
	public static SearchFilter getFilter(EditFavoriteFilterActivity activity) {
		return activity.mFilter;
	}


}
