/*
 * An abstract tabbed activity that builds a title indicator, a fragment pager and a centered
 * loading view in code, then hands the content to subclasses. onCreate reads the intent through
 * onInitIntent, builds the action bar menu and calls loadSymbols; setSymbols then installs the
 * fragments, hides the loading view and selects page 0. The menu items work on whichever fragment
 * the pager currently shows. On pause every fragment stops updating; on resume the flags in
 * resumeState, which is registered with the device info in onCreate and unregistered in onDestroy,
 * decide which reload runs before the current fragment resumes.
 */
package com.veldefen.ui.quotelist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.ViewPager_;
import com.veldefen.ui.views.pagerindicator.TitlePageIndicator;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnimIds;
import unnamed.BaseRequest;
import unnamed.ChoiceSpinner;
import unnamed.ColorTheme;
import unnamed.DrawableIds2;
import unnamed.ActivityStarter;
import unnamed.BitFlags;
import unnamed.LifecycleCallbacks;
import unnamed.LoadingView;
import unnamed.MenuItem2;
import unnamed.ResourceIds;
import unnamed.ScreenFragment;
import unnamed.StringUtils;
import unnamed.ViewIds;

public abstract class AbstractTabQuoteListInstrumentsActivity<FragmentType extends ScreenFragment> extends BaseActivity
		implements ScreenFragment.HostActivity {
	/**
	 * Stays -1 until setSymbols selects the first page; onPageChanged reads it to pause the
	 * previously shown fragment.
	 */
	public int currentPage = -1;

	public ViewPager_ viewPager;
	public TitlePageIndicator titleIndicator;
	public LoadingView emptyView;
	public MenuItem2 toggleItem;
	public MenuItem2 currencyItem;

	public abstract void onInitIntent(Intent intent);

	public abstract void loadSymbols();

	public void onFullRefresh() {
	}

	public abstract void onExitRequested();

	@Override
	public boolean usesTabs() {
		return true;
	}

	public abstract Intent createSymbolIntent(FragmentType symbol, int symbolPosition);

	public abstract Intent createSearchIntent(FragmentType symbol, int symbolPosition);

	public abstract boolean isSearchAvailable();

	public abstract String getListKey();

	/**
	 * Assumes the fragment's request and its column layout are non-null, since both are
	 * dereferenced.
	 */
	public final String getCurrencyCode(FragmentType fragment) {
		BaseRequest r = fragment.getRequest();
		return r.getColumnLayout().getIsoCode();
	}

	@SuppressWarnings("unchecked")
	public final void updateMenu(Integer displayOptions) {
		String listKey = getListKey();
		List<MenuItem2> items = this.buildMenuItems();

		if (displayOptions == null) {
			this.setLogoActionBarAndItems(listKey, items);
		} else {
			this.setUpNavigationTitleAndItems(displayOptions, listKey, items);
		}
	}

	/**
	 * Writes the chosen code into the current fragment's column layout, updates the menu title to
	 * match, and reloads only that fragment.
	 */
	public FragmentType onCurrencyChanged(String currencyCode) {
		FragmentType currentFragment = this.pagerAdapter.getItem(viewPager.getCurrentItem());
		currentFragment.getRequest().getColumnLayout().setIsoCode(currencyCode);
		this.currencyItem.setName(this.getCurrencyTitle());
		currentFragment.reloadData();
		return currentFragment;
	}

	public final void updateCurrencyItem() {
		currencyItem.setName(this.getCurrencyTitle());
	}

	@SuppressWarnings("rawtypes")
	public final void refreshAllFragments() {
		int len = this.pagerAdapter.getCount();
		for (int i = 0; i < len; i++) {
			ScreenFragment f = this.pagerAdapter.getItem(i);
			f.refreshDisplay();
		}
	}

	public SymbolPagerAdapter<FragmentType> pagerAdapter;

	/**
	 * Replaces any previous adapter, so callers can install a new symbol set at any time; the
	 * loading view is hidden even when the array is empty.
	 */
	@SuppressWarnings("unchecked")
	public final void setSymbols(FragmentType[] symbols) {
		this.hideLoading();

		pagerAdapter = new SymbolPagerAdapter<FragmentType>(this.getSupportFragmentManager(), symbols);
		this.viewPager.setAdapter(pagerAdapter);

		if (this.pagerAdapter.getCount() > 0) {
			currentPage = 0;
			this.viewPager.setCurrentItem(0);
			// The indicator is bound only when there is at least one page, because it starts on
			// the pager's current item.
			this.titleIndicator.setViewPager(this.viewPager, this.viewPager.getCurrentItem());

			// update currency item name
			int pos = this.viewPager.getCurrentItem();
			FragmentType currentSymbol = this.pagerAdapter.getItem(pos);
			BaseRequest r = currentSymbol.getRequest();
			// Guards the title update, since getCurrencyTitle reaches into the request's column
			// layout.
			if (r != null && r.getColumnLayout() != null) {
				this.updateCurrencyItem();
			}
		}
		// With zero or one page there is nothing to switch between, so the indicator is removed
		// from the layout.
		this.titleIndicator.setVisibility(this.pagerAdapter.getCount() <= 1 ? View.GONE : View.VISIBLE);
	}

	public final void showChangeCurrencyDialog() {
		int pos = viewPager.getCurrentItem();
		FragmentType currentSymbol = pagerAdapter.getItem(pos);
		String currentCurrency = this.getCurrencyCode(currentSymbol);
		ChoiceSpinner spinner = new ChoiceSpinner(this, currentCurrency) {
			@Override
			public void onValueSelected(String currencyCode) {
				onCurrencyChanged(currencyCode);
			}
		};
		spinner.show();
	}

	/**
	 * Wraps a fixed array of already created fragments, so getItem hands back the same instance
	 * for a position every time and other methods can call fragment methods on it directly.
	 */
	public static class SymbolPagerAdapter<FragmetType extends ScreenFragment> extends FragmentStatePagerAdapter {
		public final FragmetType[] symbols;

		public SymbolPagerAdapter(FragmentManager fm, FragmetType[] symbols) {
			super(fm);
			this.symbols = symbols;
		}

		@Override
		public int getCount() {
			return this.symbols.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Position 0 gives "Symbol 1", position 1 gives "Symbol 2".
			return "Symbol " + Integer.toString(position + 1);
		}

		@Override
		public FragmetType getItem(int position) {
			return this.symbols[position];
		}

		@Override
		public final Parcelable saveState() {
			// Returns no saved state, so the adapter keeps no fragment state of its own to
			// restore.
			return null;
		}
	}

	public final void onPageChanged() {
		// Pauses the fragment recorded for the previous page before currentPage moves to the new
		// one.
		this.pagerAdapter.getItem(currentPage).pauseUpdates();
		// getCurrencyTitle reads the pager's current item, which already points at the newly
		// selected page, so the title reflects the new fragment.
		this.updateCurrencyItem();
		int pos = this.currentPage = this.viewPager.getCurrentItem();
		FragmentType currentSymbol = this.pagerAdapter.getItem(pos);
		currentSymbol.reloadData();
		currentSymbol.resumeUpdates();
	}

	public final void launchSymbolActivity() {
		int pos = this.viewPager.getCurrentItem();
		FragmentType selectedSymbol = this.pagerAdapter.getItem(pos);
		Intent intent = this.createSymbolIntent(selectedSymbol, pos);
		ActivityStarter act = new ActivityStarter(this, intent, AnimIds.open_enter, 0, false);
		// The start is handed to the application as a pending action rather than launched here.
		this.getBaseApplication().setPendingAction(act);
	}

	public final void launchSearch() {
		int pos = this.viewPager.getCurrentItem();
		FragmentType selectedSymbol = this.pagerAdapter.getItem(pos);
		Intent searchIntent = this.createSearchIntent(selectedSymbol, pos);
		boolean canBackToWorkspace = true;
		searchIntent.putExtra("can.search.in.workspace", canBackToWorkspace);
		// Clears any flags the subclass set on the intent.
		searchIntent.setFlags(0);
		ActivityStarter act = new ActivityStarter(this, searchIntent, AnimIds.open_enter, 0, false);
		this.getBaseApplication().setPendingAction(act);
	}

	public final String getCurrencyTitle() {
		String title = "Change currency";
		int pos = this.viewPager.getCurrentItem();
		// For example, an empty code gives "Change currency (Default)" and "EUR" gives "Change
		// currency (EUR)".
		if (pos >= 0) {
			FragmentType currentSymbol = this.pagerAdapter.getItem(pos);
			String currentCurrency = this.getCurrencyCode(currentSymbol);
			title = "Change currency (" + ((StringUtils.isEmpty(currentCurrency)) ? "Default" : currentCurrency) + ")";
		}
		return title;
	}

	public BitFlags resumeState;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// With no valid session the activity stops setting up, so no views or menu are built.
		if (!this.isSessionValid())
			return;

		BaseApplication app = this.getBaseApplication();

		ColorTheme theme = app.getSessionInfo();
		// Created only once, then registered with the device info so its flags can be set while
		// the activity is away and read in onResume.
		if (this.resumeState == null) {
			this.resumeState = new BitFlags();
			this.resumeState.clearFlags();

			app.getDeviceInfo().register(this.resumeState);
		}

		// process activity intent
		Intent i = this.getIntent();
		this.onInitIntent(i);

		Integer displayOptions = null;
		if (i.hasExtra("ACTION_BAR_DISPLAY_OPTIONS")) {
			displayOptions = i.getIntExtra("ACTION_BAR_DISPLAY_OPTIONS", 0);
		}

		// create the view pager
		this.viewPager = new ViewPager_(this);
		// The pager and indicator are built in code, so they need explicit ids; the indicator's id
		// is also the anchor for the pager's BELOW rule.
		viewPager.setId(ViewIds.tab_pager); // assign an id.
		viewPager.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// create the indicator
		this.titleIndicator = new TitlePageIndicator(this);
		this.titleIndicator.setId(ViewIds.tab_indicator);
		this.titleIndicator.setBorderSpacing(theme.getTimeFontColor());
		this.titleIndicator.setBorderColor(theme.getNormalFontColor());
		this.titleIndicator.setHighlightSelected(true);
		// switches the active fragment when the indicator reports a page change
		this.titleIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				onPageChanged();
			}
		});

		AbsListView.LayoutParams tipLayoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.titleIndicator.setLayoutParams(tipLayoutParams);

		RelativeLayout mainLayout = new RelativeLayout(this);
		mainLayout.setBackgroundColor(theme.getEvenBackColor());

		RelativeLayout.LayoutParams tvlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Places the pager directly under the indicator, filling the rest of the screen.
		tvlp.addRule(RelativeLayout.BELOW, this.titleIndicator.getId());
		this.viewPager.setLayoutParams(tvlp);

		mainLayout.addView(this.titleIndicator);
		mainLayout.addView(this.viewPager);

		String loadingMessage = this.getString(ResourceIds.loading);
		this.emptyView = new LoadingView(this, loadingMessage);
		RelativeLayout.LayoutParams elp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		elp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Added last, so the centered loading view is drawn above the pager until hideLoading
		// runs.
		mainLayout.addView(this.emptyView, elp);
		this.setContentView(mainLayout);

		this.updateMenu(displayOptions);
		// Runs after the views and menu exist, since setSymbols uses the pager, indicator and
		// currency item.
		this.loadSymbols();
	}

	@Override
	public final void onDestroy() {
		// Unregisters before the field is cleared, while the reference is still available.
		this.getBaseApplication().getDeviceInfo().unregister(this.resumeState);
		this.resumeState = null;

		super.onDestroy();
	}

	@Override
	public final void onPause() {
		super.onPause();

		// The adapter is null until setSymbols runs, so a pause during loading does nothing.
		if (this.pagerAdapter != null) {
			int len = this.pagerAdapter.getCount();
			for (int i = 0; i < len; i++) {
				ScreenFragment f = this.pagerAdapter.getItem(i);
				f.pauseUpdates();
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		boolean resumeFragment = true;

		// Synchronized on the shared flags object so they cannot change between being read here
		// and being cleared.
		synchronized (this.resumeState) {
			try {
				if (this.resumeState.isHighPriority()) {
					resumeFragment = false;

					// A high-priority flag takes over the whole resume: the subclass does a full
					// refresh and the current fragment is not resumed afterwards.
					onFullRefresh();
				} else if (this.pagerAdapter != null) {
					boolean visible = this.resumeState.isVisible();
					boolean locked = this.resumeState.isLocked();
					// Visible and locked together call onVisibleAndLockedChanged on every
					// fragment; only visible calls onVisibleChanged; only locked calls
					// onLockedChanged; neither does nothing.
					if (visible && locked) {
						this.reloadAllData();
					} else if (visible) {
						this.reloadFragmentsData();
					} else if (locked) {
						this.reloadAllFragments();
					}
				}
			} finally {
				// Cleared in finally, so each set of flags is acted on only once even if a reload
				// throws.
				this.resumeState.clearFlags();
			}
		}

		if (resumeFragment)
			this.resumeCurrentFragment();
	}

	public final void reloadAllFragments() {
		for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
			this.pagerAdapter.getItem(i).onLockedChanged();
		}
	}

	public final void reloadAllData() {
		for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
			this.pagerAdapter.getItem(i).onVisibleAndLockedChanged();
		}
	}

	public final void reloadFragmentsData() {
		for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
			this.pagerAdapter.getItem(i).onVisibleChanged();
		}
	}

	@SuppressWarnings("unchecked")
	public final void resumeCurrentFragment() {
		FragmentType f = this.getCurrentFragment();
		if (f != null) {
			f.resumeUpdates();
		}
	}

	/**
	 * Returns null when no adapter is set or it holds no pages; otherwise the fragment at the
	 * pager's current item.
	 */
	public final FragmentType getCurrentFragment() {
		FragmentType f = null;
		if (this.pagerAdapter != null) {
			if (this.pagerAdapter.getCount() > 0) {
				f = this.pagerAdapter.getItem(viewPager.getCurrentItem());
			}
		}
		return f;
	}

	public final List<MenuItem2> buildMenuItems() {
		List<MenuItem2> items = new ArrayList<MenuItem2>();

		// When search is available, the item labelled with the symbols string opens the symbol
		// activity for the current page.
		if (this.isSearchAvailable()) {

			View.OnClickListener searchListener = new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
						launchSymbolActivity();
					}
				}
			};
			items.add(new MenuItem2(this.getString(ResourceIds.menu_symbols), searchListener));
		}

		View.OnClickListener changeCurrListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
					showChangeCurrencyDialog();
				}
			}
		};

		// Kept in a field so updateCurrencyItem and onCurrencyChanged can rename it later.
		currencyItem = new MenuItem2("Change currency", changeCurrListener);
		items.add(currencyItem);

		View.OnClickListener toggleListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (pagerAdapter != null && pagerAdapter.getCount() > 0) {
					// The label drives the mode: with the default label isAlternateMode is false,
					// so the label becomes the alternate text and isAlternateMode turns true; a
					// second click switches back.
					int textId = (!isAlternateMode()) ? ResourceIds.display_mode_alternate
							: ResourceIds.display_mode_default;
					toggleItem.setName(getString(textId));

					// Fragments redraw after the label changes, so they see the new mode through
					// isAlternateMode.
					refreshAllFragments();
				}
			}
		};

		toggleItem = new MenuItem2(this.getString(ResourceIds.display_mode_default), toggleListener);
		items.add(toggleItem);

		MenuItem2 overflowItem = this.createOverflowItem();
		items.add(overflowItem);

		MenuItem2 ai = this.createSearchItem();
		items.add(ai);

		return items;
	}

	@Override
	public final void goUp(View actionBarView) {
		// Subclasses are told before the up navigation proceeds.
		this.onExitRequested();
		super.goUp(actionBarView);
	}

	@Override
	public final boolean isAlternateMode() {
		// The mode is derived from the toggle item's label rather than stored separately, so any
		// label other than the default string counts as alternate.
		return !toggleItem.getName().equals(this.getString(ResourceIds.display_mode_default));
	}

	@Override
	public final boolean isCurrentFragment(ScreenFragment fragment) {
		boolean yes = false;
		if (this.pagerAdapter.getCount() > 0) {
			// Compares by identity, which works because the adapter always returns the same
			// fragment instance for a position.
			yes = (this.pagerAdapter.getItem(viewPager.getCurrentItem()) == fragment);
		}
		return yes;
	}

	@Override
	public final void showLoading() {
		this.emptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void hideLoading() {
		this.emptyView.setVisibility(View.GONE);
	}

	public final MenuItem2 createSearchItem() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Unlike the other items it only needs an adapter, so search works even with no
				// pages; launchSearch still looks up the current item.
				if (pagerAdapter != null) {
					launchSearch();
				}
			}
		};
		MenuItem2 item = new MenuItem2("Search", listener);
		item.setLevel(DrawableIds2.ic_search);
		return item;
	}

	@Override
	public final void onBackPressed() {
		// Gives the subclass its exit hook before the activity handles back.
		this.onExitRequested();
		super.onBackPressed();
	}
}
