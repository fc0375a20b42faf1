/*
 * Hosts the online quote lists screen: a ViewPager holding a quote list tab and, on premium
 * installs only, a second search tab with a title indicator above it. A BitFlags object is created
 * in onCreate, registered with the application's device info and unregistered in onDestroy.
 * applyPendingUpdates reads the bits under the object's lock, passes them on to the fragments and
 * then clears them. onResume and page changes both run applyPendingUpdates before
 * refreshCurrentPage, so a refresh that the flags mark as pending is carried out in the same pass.
 * The static createIntent and getQuoteList helpers write and read the intent extras that identify
 * a quote list, and the other quote list activities reuse them.
 */
package com.veldefen.sungard.ui.online;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.veldefen.sungard.ui.AbstractCommonApplication;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.ViewPager_;
import com.veldefen.ui.views.pagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppPreferences2;
import unnamed.BaseFragment;
import unnamed.BitFlags;
import unnamed.ClientRequest;
import unnamed.ColorTheme;
import unnamed.DrawableIds;
import unnamed.MenuItem2;
import unnamed.OnlineWorkspacesFragment;
import unnamed.QuoteListsTabFragment;
import unnamed.StringResources;
import unnamed.ToggleState;
import unnamed.UserSession;
import unnamed.WatchGroup;

public class OnlineQuoteListsActivity extends BaseActivity implements ToggleState {
    /**
     * Wraps the session's preferences. isEnabled and isVisible both read from it, so it is needed
     * once onCreate has run.
     */
    public AppPreferences2 presenter;
    public QuoteListsTabFragment listFragment;
    /**
     * Created only on premium installs and stays null otherwise. Each use of it in this class is
     * guarded by a null check.
     */
    public OnlineWorkspacesFragment searchFragment;

    /**
     * Pending update bits, registered with the application's device info. It is null before
     * onCreate creates it and after onDestroy.
     */
    public BitFlags flags;
    public TitlePageIndicator pageIndicator;
    public ViewPager_ pager;

    /**
     * Static forwarder used by the anonymous page listener set up in onCreate.
     */
    public static void refreshOnPageChange(OnlineQuoteListsActivity context) {
        context.refresh();
    }

    /**
     * Builds an intent whose extras identify the list: quoteListCode is the client's name and
     * IsSuperUserQuoteList is its read-only flag, and getQuoteList reads both back. The
     * user_wk_market extra is always set to true.
     */
    public static Intent createIntent(Context context, Class<?> newClass, ClientRequest quoteList) {
        final Intent intent = new Intent(context, newClass);
        intent.putExtra("com.veldefen.user_wk_market", true);
        intent.putExtra("quoteListCode", quoteList.getClient().getName());
        intent.putExtra("IsSuperUserQuoteList", quoteList.getClient().isReadOnly());
        return intent;
    }

    /**
     * Looks up the list in the history store by code and flag. A missing IsSuperUserQuoteList
     * extra counts as true, so an intent that carries only the code passes true to getQuote.
     */
    public static WatchGroup getQuoteList(final Bundle extras, AbstractCommonApplication application) {
        final String listCode = extras.getString("quoteListCode");
        final boolean isSuperUser = extras.getBoolean("IsSuperUserQuoteList", true);
        return application.getHistoryStore().getQuote(listCode, isSuperUser);
    }

    /**
     * The title bar gets exactly one item, the overflow item.
     */
    public final List<MenuItem2> buildPageList() {
        final List<MenuItem2> pageItems = new ArrayList<MenuItem2>();
        MenuItem2 addNewList = createOverflowItem();
        pageItems.add(addNewList);
        return pageItems;
    }

    @Override
    public void goUp(View view) {
        finish();
    }

    /**
     * Order matters here: applyPendingUpdates may mark the search page as pending, and
     * refreshCurrentPage then acts on that mark in the same call.
     */
    public final void refresh() {
        // Refresh list.
        applyPendingUpdates();
        // Refresh search.
        refreshCurrentPage();
    }

    public final void setupTitleAndPages() {
        setLogoActionBarAndItems(getString(StringResources.titleKey), buildPageList());
    }

    /**
     * Reads the bits under the flags' monitor and clears them in finally, so each bit is used once
     * even when a fragment call throws. Example: with only bit 512 set, the list rebuild is
     * scheduled and the search page reloads; with only bit 256 set, the search page is only marked
     * pending.
     */
    public final void applyPendingUpdates() {
        synchronized (flags) {
            try {
                final boolean all = flags.isHighPriority();
                final boolean quotes = flags.hasFlags(128);
                final boolean search = flags.hasFlags(512);
                // The list tab rebuilds for high priority, bit 128 or bit 512. Bit 256 on its own
                // leaves it alone.
                if (all || quotes || search) {
                    listFragment.scheduleRebuild();
                }
                if (searchFragment != null) {
                    if (search) {
                        searchFragment.requestReload();
                    }
                    if (flags.hasFlags(256)) {
                        searchFragment.markRefreshPending();
                    }
                }
            } finally {
                flags.clearFlags();
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no valid session nothing below runs: no flags, fragments or content view are set
        // up.
        if (!isSessionValid()) {
            return;
        }

        final BaseApplication application = getBaseApplication();

        // The object is created only when absent, so a repeated onCreate on the same instance does
        // not register a second one.
        if (flags == null) {
            flags = new BitFlags();
            flags.clearFlags();
            // Register flags with the application.
            application.getDeviceInfo().register(flags);
        }

        // Get global theme settings and session information.
        final ColorTheme sessionInfo = application.getSessionInfo();
        final UserSession session = application.getConnection().getSession();
        // Get shared preferences.
        presenter = new AppPreferences2(this, session.getPreferences());

        // Create pager.
        pager = new ViewPager_(this);
        // A fragment pager adapter needs the pager to have an id so it can attach its fragments.
        pager.setId(DrawableIds.quoteListsPager);
        pager.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        // Create main quote list tab.
        listFragment = new QuoteListsTabFragment();

        // Create layout and set background color.
        final RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(sessionInfo.getEvenBackColor());
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);

        // Create fragments and fill out pager.
        if (application.isPremium()) {
            // Premium installs get two pages, the list at index 0 and search at index 1. Other
            // installs get only the list page.
            searchFragment = new OnlineWorkspacesFragment();
            final QuoteListPagerAdapter pageAdapter = new QuoteListPagerAdapter(getSupportFragmentManager(), listFragment, searchFragment);
            pager.setAdapter(pageAdapter);

            // Create title page indicator.
            pageIndicator = new TitlePageIndicator(this);
            pageIndicator.setId(DrawableIds.quoteListsPageIndicator);

            // Apply theme.
            pageIndicator.setSelectedColor(sessionInfo.getTimeFontColor());
            pageIndicator.setTextColor(sessionInfo.getNormalFontColor());
            pageIndicator.setSelectedBold(true);
            // Every page selection runs the full refresh, so pending bits are applied when the
            // user swipes to the search page.
            pageIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(final int i) {
                    refreshOnPageChange(OnlineQuoteListsActivity.this);
                }
            });
            final AbsListView.LayoutParams indicatorParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            pageIndicator.setLayoutParams(indicatorParams);
            pageIndicator.setViewPager(pager, pager.getCurrentItem());

            // Update relative layout.
            layoutParams.addRule(RelativeLayout.BELOW, pageIndicator.getId());
            // The pager's layout params carry a BELOW rule against this indicator's id, so the
            // pager sits beneath it. Non-premium layouts have no such rule, and the pager starts
            // at the top.
            layout.addView(pageIndicator);
        } else {
            final QuoteListPagerAdapter pageAdapter = new QuoteListPagerAdapter(getSupportFragmentManager(), listFragment);
            pager.setAdapter(pageAdapter);
        }

        // Default to List page.
        pager.setCurrentItem(0);

        // Add pager.
        layout.addView(pager, layoutParams);

        // Finish by setting the content view.
        setContentView(layout);

        // Finish initialization by setting title and options.
        setupTitleAndPages();
    }

    @Override
    public final void onDestroy() {
        final BaseApplication application = getBaseApplication();
        // Pairs with the registration made in onCreate.
        application.getDeviceInfo().unregister(flags);
        flags = null;

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same order as refresh: pending bits are applied first, so a refresh they mark is run by
        // refreshCurrentPage below.
        applyPendingUpdates();
        // Refresh fragments on resume.
        refreshCurrentPage();
    }

    /**
     * Acts only when the search fragment exists and is the current page. On the list page nothing
     * happens.
     */
    public final void refreshCurrentPage() {
        if (searchFragment != null) {
            final int page = pager.getCurrentItem();
            // getItem returns the stored instances instead of creating new ones, which is what
            // lets the identity check against searchFragment work.
            final Fragment fragment = ((QuoteListPagerAdapter) pager.getAdapter()).getItem(page);
            if (fragment == searchFragment) {
                searchFragment.refreshIfPending();
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return presenter.isAskToAddShortcut();
    }

    @Override
    public boolean isVisible() {
        return presenter.isDisplaySuperUserQuoteLists();
    }

    /**
     * Serves a fixed array of one or two fragments that already exist, instead of creating
     * fragments on demand.
     */
    public class QuoteListPagerAdapter extends FragmentStatePagerAdapter {
        public final BaseFragment[] fragments;

        public QuoteListPagerAdapter(final FragmentManager fm, final QuoteListsTabFragment quoteFragment, final OnlineWorkspacesFragment searchFragment) {
            super(fm);
            fragments = new BaseFragment[2];
            fragments[0] = quoteFragment;
            fragments[1] = searchFragment;
        }

        public QuoteListPagerAdapter(final FragmentManager fm, final QuoteListsTabFragment quoteFragment) {
            super(fm);
            fragments = new BaseFragment[1];
            fragments[0] = quoteFragment;
        }

        @Override
        public Fragment getItem(final int i) {
            return fragments[i];
        }

        @Override
        public final Parcelable saveState() {
            // Returning null stores no adapter state, so none of it is restored when the pager is
            // recreated.
            return null; // Don't save
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int p1) {
            return fragments[p1].getTagOrEmpty();
        }
    }
}
