/*
 * Shows a horizontally scrolling row of text tabs, one per page of a bound ViewPager, and keeps
 * the highlighted tab in step with the pager. setViewPager registers this view as the pager's page
 * change listener and builds the tabs through notifyDataSetChanged. A tab tap or a page selection
 * from the pager sets selectedIndex, and updateTabs then recolours every tab and scrolls the
 * chosen one toward the centre. Pager events are passed on to the listener set with
 * setOnPageChangeListener. setViewPager must be called before notifyDataSetChanged or
 * setCurrentItem, because both read viewPager.
 */
package com.veldefen.ui.views.pagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.NavigationHelper;

/**
 * A row of tabs, one per page of a ViewPager, titled with the pages' titles. The tab of the
 * current page is drawn in the selected colour and scrolled into view; tapping a tab turns to its
 * page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds one TextView per page; updateTabs casts every child to TextView, so only the tabs
     * built in notifyDataSetChanged belong here.
     */
    private final IcsLinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index of the highlighted tab; setCurrentItem can set it past the last tab, and
     * notifyDataSetChanged pulls it back into range.
     */
    private int selectedIndex;
    private int selectedColor = 0xFF33B5E5;
    /**
     * Colour of unselected tabs, read from the current theme once, when the view is constructed.
     */
    private int textColor = NavigationHelper.getCurrentTheme().getTextColor();

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new IcsLinearLayout(context);
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The strip wraps its content width so it can grow wider than this view and scroll, and it
        // fills the view's height.
        addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        updateTabs();
    }

    public void setViewPager(ViewPager pager) {
        // Unregisters from the previous pager so that its page changes no longer move these tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // Takes the pager's page before the rebuild so the new tabs start with the right one
        // highlighted.
        selectedIndex = pager.getCurrentItem();
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setViewPager(ViewPager pager, int initialPosition) {
        setViewPager(pager);
        setCurrentItem(initialPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // A pager without an adapter counts as zero pages and leaves the strip empty.
        int count = adapter == null ? 0 : adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            // 16dp of padding on each side; on a screen with density 2.0 that is 32 pixels.
            tab.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            tab.setFocusable(true);
            // A final copy of the loop index for the click listener, so each tab turns the pager
            // to its own page.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection inside the new page count: selectedIndex 5 with 3 pages becomes 2,
        // and any selection becomes 0 when there are no pages.
        if (selectedIndex >= count) {
            selectedIndex = Math.max(0, count - 1);
        }
        updateTabs();
    }

    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        // Set before the pager call; if the pager reports the change through onPageSelected, that
        // sets the same index again.
        selectedIndex = item;
        viewPager.setCurrentItem(item);
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == selectedIndex;
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectedColor : textColor);
            if (selected) {
                final View selectedTab = tab;
                // The scroll is posted so that it runs after layout, when the tab's left edge and
                // both widths are known.
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Centres the tab: with the tab's left edge at 400, tab width 100 and view
                        // width 300, it scrolls to 400 - (300 - 100) / 2 = 300.
                        smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
                    }
                });
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlight in step when the pager changes page by a swipe or a call on the
        // pager.
        selectedIndex = position;
        updateTabs();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
