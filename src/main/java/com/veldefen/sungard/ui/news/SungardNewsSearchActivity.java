/*
 * Hosts a FavoriteSearchesFragment for choosing a news search and finishes with the chosen filter.
 * Choosing a search through onSearchChosen or openRecent goes through finishWithResult.
 * finishWithResult stores the filter as a saved and a recent search. It then returns the filter's
 * criteria as bundle extras with ACTION_SEARCH and result code 22. Back and up are handed to the
 * fragment's onNavigateBack instead of finishing directly.
 */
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
import unnamed.FilterFragment;
import unnamed.ResultListener2;
import unnamed.SearchFilter2;
import unnamed.AppPreferences2;
import unnamed.NewsSearchFragment;
import unnamed.UserSession;

public class SungardNewsSearchActivity extends BaseActivity implements ResultListener2{
	
	public FavoriteSearchesFragment searchFragment;
    /**
     * Recent-search store created in onCreate for the current user's key.
     */
    public AppPreferences2 recentSearches;

    public static Bundle toBundle(SearchFilter2 filter) {
		return FilterFragment.criteriaToBundle(filter);
    }
    
	@Override
	public void onSearchChosen(SearchFilter2 filter) {
		finishWithResult(filter, null);
	}
	
	@Override
	public void goUp(View view) {
		searchFragment.onNavigateBack(this);
	}
	
	@Override
	public AbstractCommonApplication getBaseApplication() {
		return (AbstractCommonApplication) super.getBaseApplication();
	}

	public void finishWithResult(SearchFilter2 filter, BaseFragment fragment) {
        // Stores the filter in both lists before building the result, so it is recorded even
        // though the activity finishes right after.
        searchFragment.addSavedSearch(filter);
        recentSearches.addRecentSearch(filter);
        
        Intent data = new Intent();
        data.setAction(Intent.ACTION_SEARCH);
        data.putExtras(toBundle(filter));
        
        setResult(22, data);
        finish();
    }

    public void updateActionBarTitle() {
    	setActionBarTitleAndItems(searchFragment.getItems(), 14, String.valueOf(searchFragment.getTitle()));
    }
	
	@Override
	public void onBackPressed() {
		searchFragment.onNavigateBack(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// Passes the user key so the recent-search store is tied to the current user.
		UserSession settings = ((BaseApplication) getBaseApplication()).getConnection().getUserSettings();
        recentSearches = new AppPreferences2(this, settings.getUserKey());
        
        FrameLayout container = new FrameLayout(this);
        container.setId(1);
        
        // After recreation the fragment manager restores the fragment itself, so it is looked up
        // by container id 1. A new instance is added only when none is found, which avoids
        // stacking two.
        if (savedInstanceState != null) {
            searchFragment = (FavoriteSearchesFragment) getSupportFragmentManager().findFragmentById(container.getId());
        }
        if (searchFragment == null) {
            searchFragment = new FavoriteSearchesFragment();
            
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(container.getId(), searchFragment);
            transaction.commit();
        }
        setContentView(container);
	}

	@Override
	public void onSearchUpdated(SearchFilter2 filter) {
		searchFragment.updateSearch(filter);
	}

	/**
	 * A recent search is run again.
	 */
	@Override
	public void openRecent(SearchFilter2 filter) {
		finishWithResult(filter, null);
	}

	@Override
	public void deleteRecent(SearchFilter2 filter) {
		// Deleting a recent entry removes it from the fragment's saved searches.
		searchFragment.removeSavedSearch(filter);
	}
}
