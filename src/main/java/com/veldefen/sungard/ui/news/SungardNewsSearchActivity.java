package com.veldefen.sungard.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;

import unnamed.BaseFragment;
import unnamed.FavoriteSearchesFragment;
import unnamed.SearchFilter;
import unnamed.SearchHost;
import unnamed.AppPreferences2;
import unnamed.NewsSearchFragment;
import unnamed.UserSettings;

public class SungardNewsSearchActivity extends BaseActivity implements SearchHost{
	
	public FavoriteSearchesFragment searchFragment;
    public AppPreferences2 recentSearches;

    public static Bundle toBundle(SearchFilter filter) {
		return NewsSearchFragment.createArguments(filter);
    }
    
	@Override
	public void onSearchSubmitted(SearchFilter filter) {
		finishWithResult(filter, null);
	}
	
	@Override
	public void goUp(View view) {
		// Up and Back both defer to the fragment instead of finishing here.
		searchFragment.onNavigateBack(this);
	}
	
	@Override
	public AbstractCommonApplication getBaseApplication() {
		return (AbstractCommonApplication) super.getBaseApplication();
	}

	/**
	 * Saves the search and records its query before returning it. Callers must check for result
	 * code 22, not RESULT_OK.
	 */
	public void finishWithResult(SearchFilter filter, BaseFragment fragment) {
        searchFragment.saveSearch(filter);
        recentSearches.addRecentSearch(filter.getQuery());
        
        Intent data = new Intent();
        data.setAction(Intent.ACTION_SEARCH);
        data.putExtras(toBundle(filter));
        
        setResult(22, data);
        finish();
    }

    public void updateActionBarTitle() {
    	actionBar.setTitle(searchFragment.getTitle());
    }
	
	@Override
	public void onBackPressed() {
		searchFragment.onNavigateBack(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		UserSettings settings = ((BaseApplication) getBaseApplication()).getConnection().getSettings();
        // Recent searches are kept per user key. finishWithResult relies on this and on
        // searchFragment both being set in onCreate.
        recentSearches = new AppPreferences2(this, settings.getUserKey());
        
        FrameLayout container = new FrameLayout(this);
        // The id must be set before the fragment is added to the container.
        container.setId(1);
        
        searchFragment = new FavoriteSearchesFragment();
        
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(container.getId(), searchFragment);
        transaction.commit();
        setContentView(container);
	}

	@Override
	public void onSearchUpdated(SearchFilter filter) {
		searchFragment.updateSearch(filter);
	}
}
