/*
 * View pager that keeps a row of clickable page-indicator dots in a LinearLayout the caller
 * supplies. setAdapter builds one dot per page through buildDots and highlights the current page.
 * Swipes, reported through the internal listener, and calls to setCurrentItem both lead to
 * highlightDot. Clicking a dot calls setCurrentItem with that dot's position.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.NavigationHelper;

public class FlipsViewPager extends ViewPager {
    /**
     * Set through setDotsContainer; while it is null no dots are built and highlighting does
     * nothing.
     */
    public LinearLayout dotsContainer;
    public List<View> dots;
    /**
     * The caller's listener, stored by the setOnPageChangeListener override. When it is null, page
     * events only drive the dots.
     */
    public ViewPager.OnPageChangeListener userListener;

    public FlipsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This listener stays installed on super. The setOnPageChangeListener override below only stores the caller's
        // listener for forwarding, so dot highlighting works whatever callers register.
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only onPageSelected highlights a dot, using its argument, before forwarding. The other two
                // callbacks just forward.
                if (dots != null && !dots.isEmpty()) {
                    highlightDot(position);
                }

                if (userListener != null) {
                    userListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (userListener != null) {
                    userListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (userListener != null) {
                    userListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    // The pager keeps its own listener and forwards events to this one.
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.userListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);

        if (dots != null && !dots.isEmpty()) {
            // Highlights directly rather than relying only on onPageSelected from super.
            highlightDot(item);
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

        buildDots(adapter);

        // Runs right after building so the dot for the page the pager is already on is lit.
        highlightDot(getCurrentItem());
    }

    /**
     * Does nothing until setDotsContainer has been called, so the container must be set before setAdapter
     * for dots to appear.
     */
    public final void buildDots(PagerAdapter adapter) {
        if (dotsContainer == null) {
            return;
        }

        dotsContainer.setBackgroundColor(NavigationHelper.getSettingsHolder().getIndicatorBackgroundColor());

        // Old dots are removed from the container first, so calling setAdapter again does not pile
        // up dots.
        if (dots != null) {
            for (View old : dots) {
                dotsContainer.removeView(old);
            }
        }
        dots = new ArrayList<View>();
        // Each dot is 10dp wide with 5dp side margins and 10dp padding. At density 1.5 that gives
        // 15px wide with 7px margins, since 7.5 is truncated.
        final int dp10 = (int) (10 * BaseApplication.density);
        // One LayoutParams object is shared by all dots.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp10, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = (int) (5 * BaseApplication.density);
        layoutParams.rightMargin = (int) (5 * BaseApplication.density);

        for (int i = 0; i < adapter.getCount(); i++) {
            View v = new View(getContext());
            v.setLayoutParams(layoutParams);
            v.setPadding(dp10, dp10, dp10, dp10);
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlipsViewPager.this.setCurrentItem(position);
                }
            });
            dotsContainer.addView(v);
            dots.add(v);
        }
    }

    public final void highlightDot(int i) {
        if (dots == null) {
            return;
        }

        // Positions at or past the dot count are ignored and leave the current highlight as it
        // was.
        if (i >= dots.size()) {
            return;
        }
        // Every dot is reset before the chosen one is lit, so exactly one dot ends up highlighted.
        for (View view : dots) {
            view.setBackgroundResource(android.R.drawable.presence_invisible);
        }
        dots.get(i).setBackgroundResource(android.R.drawable.presence_online);
    }

    public void setDotsContainer(LinearLayout dotsContainer) {
        this.dotsContainer = dotsContainer;
    }
}
