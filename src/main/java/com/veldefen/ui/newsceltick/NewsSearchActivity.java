/*
 * Hosts a SearchHistoryFragment in the search container. CeltickNewsListActivity starts this
 * screen for a result and reads a search string from it on RESULT_OK.
 */
package com.veldefen.ui.newsceltick;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.veldefen.ui.BaseActivity;

import unnamed.LayoutIds3;
import unnamed.SearchHistoryFragment;
import unnamed.ViewIds;

public class NewsSearchActivity extends BaseActivity {
    public SearchHistoryFragment searchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds3.newsSearchActivity);
        searchFragment = new SearchHistoryFragment();
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.add(ViewIds.searchFragmentContainer, searchFragment);
        t.commit();
    }

    /**
     * The View parameter fits an XML onClick handler; finishing without setting a result gives the
     * caller RESULT_CANCELED, which it ignores.
     */
    public void closeActivity(View view) {
        finish();
    }
}
