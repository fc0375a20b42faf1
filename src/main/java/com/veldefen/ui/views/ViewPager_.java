/*
 * A ViewPager that highlights one indicator view per selected page and hands touches over an
 * overlay view to that overlay instead of paging. A wrapper listener registered in the constructor
 * updates the indicators and then forwards page events to the caller's listener.
 * onInterceptTouchEvent compares the touch's screen position with the overlay's screen rectangle
 * and records the result in touchingOverlay, which onTouchEvent then uses to forward events to the
 * overlay in its own coordinates. While the overlay's layoutPending flag is set, paging is blocked
 * and touches are swallowed; otherwise an optional gesture detector gets first look.
 */
package com.veldefen.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import unnamed.ChartView;

public class ViewPager_ extends ViewPager {

    /**
     * One view per page, indexed by page position; it must hold an entry for every position that
     * gets selected.
     */
    public List<View> indicatorViews;
    public ChartView overlayView;
    public Rect overlayHitRect = new Rect();
    public GestureDetector gestureDetector;
    /**
     * Set in onInterceptTouchEvent and read by onTouchEvent for the rest of the gesture.
     */
    public boolean touchingOverlay;
    public OnPageChangeListener pageChangeListener;

    public ViewPager_(Context context) {
        this(context, null);
    }

    public ViewPager_(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This listener is registered with the base class once and forwards to pageChangeListener.
        // setOnPageChangeListener below only stores the caller's listener, so this one is never replaced.
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPx);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Indicators update before the caller's listener runs.
                if (indicatorViews != null && !indicatorViews.isEmpty()) {
                    highlightDot(position);
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });

    }

    @Override
    public void setCurrentItem(int position) {
        super.setCurrentItem(position);
        // Highlights directly as well; if the listener also fires, highlightDot runs twice, which
        // only repaints the same result.
        if (indicatorViews != null && !indicatorViews.isEmpty()) {
            highlightDot(position);
        }
    }

    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        super.setCurrentItem(position, smoothScroll);
        if (indicatorViews != null && !indicatorViews.isEmpty()) {
            highlightDot(position);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Resets every indicator to the inactive look, then marks the one at position.
     */
    public final void highlightDot(int position) {
        for (View view : indicatorViews) {
            view.setBackgroundResource(android.R.drawable.presence_invisible);
        }
        indicatorViews.get(position).setBackgroundResource(android.R.drawable.presence_online);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Raw screen coordinates, because the overlay's rectangle is compared in screen
        // coordinates below.
        final float x = ev.getRawX();
        final float y = ev.getRawY();
        if (overlayView != null) {
            int[] location = new int[2];
            overlayView.getLocationOnScreen(location);
            overlayView.getHitRect(overlayHitRect);
            // Keeps the hit rect's size but moves it to the overlay's screen position.
            overlayHitRect.offsetTo(location[0], location[1]);

            if (overlayHitRect.contains((int) x, (int) y)) {
                touchingOverlay = true;
                return true;
            }
        }
        touchingOverlay = false;

        // No paging interception while the overlay has a layout pending.
        return !(overlayView != null && overlayView.layoutPending) && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchingOverlay) {
            int[] pagerLocation = new int[2];
            int[] overlayLocation = new int[2];
            getLocationOnScreen(pagerLocation);
            overlayView.getLocationOnScreen(overlayLocation);
            MotionEvent local = MotionEvent.obtain(ev);
            // Converts pager-relative coordinates to overlay-relative ones. Example: pager at (0,
            // 200), overlay at (20, 260), touch at (50, 100) in the pager becomes (30, 40) in the
            // overlay.
            local.offsetLocation(pagerLocation[0] - overlayLocation[0], pagerLocation[1] - overlayLocation[1]);
            boolean handled = overlayView.onTouchEvent(local);
            local.recycle();
            return handled;
        } else if (overlayView != null && overlayView.layoutPending) {
            // Swallows touches while the overlay's layout is pending.
            return true;
        } else if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }
}
