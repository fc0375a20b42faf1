/*
 * Shows search results for a term taken from the launching intent, in a NewsFragments.Search added
 * to the layout's container. Tapping a row opens the story through NavigationHelper, and the
 * toolbar is titled with the search-results string.
 */
package com.veldefen.ui.newsceltick;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;

import unnamed.FragmentTransactionCallback;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;
import unnamed.NewsFragments;
import unnamed.NewsListFragment;
import unnamed.SourcedQuote;
import unnamed.ResourceIds;
import unnamed.ViewIds;

public class CeltickNewsSearchActivity extends BaseActivity implements FragmentTransactionCallback {
    /**
     * CeltickNewsListActivity writes the term under this key, and onCreate reads it back.
     */
    public static String searchExtraKey = "G_SEARCH";
    public NewsListFragment searchFragment;

    public final void configureToolbar() {
        actionBar.setDisplayOptions(14);
        actionBar.setTitle(BaseApplication.resources.getString(ResourceIds.searchResults));
    }

    @Override
    public void attach(SourcedQuote newsRowItem, Fragment newsListFragment) {
        NavigationHelper.openNewsStory(newsRowItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onMessageDismissed(BaseApplication.resources.getString(ResourceIds.searchResults));
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds3.newsActivity);
        // If the extra is absent this is null, and it is handed to the fragment unchanged.
        String searchTerm = getIntent().getStringExtra(searchExtraKey);
        searchFragment = new NewsFragments.Search(searchTerm);
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.add(ViewIds.newsFragmentContainer, searchFragment, null);
        t.commit();
        // Runs after setContentView, once the layout and fragment are in place.
        configureToolbar();
    }


}
