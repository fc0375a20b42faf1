/*
 * Hosts a vertical RecyclerView inside a horizontal scroll panel, so rows can be panned sideways
 * while they scroll up and down. Scrolls of the inner list go to the sync listener and moves of
 * the panel go to the scroll listener, in both cases only while syncing is true. scrollBy moves
 * panel and list together with syncing off, so another view can drive this one without the move
 * being reported back. HeaderDecoration draws a header over the first row and pushes that row down
 * by the header's height.
 */
package com.veldefen.sungard.ui.timeandsales;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.veldefen.ui.BaseApplication;

import unnamed.ColorTheme;

/**
 * A HorizontalScrollView which contains a vertically scrolling RecyclerView whose scrolling can be synchronized
 * with another view.
 */
public class AllWaysScrollView extends HorizontalScrollView {
    /**
     * Gates both listeners; scrollBy clears it for the length of a programmatic scroll and sets it
     * again afterwards.
     */
    public boolean syncing = true;

    public ScrollListener scrollListener;
    public SyncScrollListener syncListener;
    public RecyclerView recyclerView;


    public AllWaysScrollView(Context context) {
        super(context);
        setupViews();
    }

    public AllWaysScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    public AllWaysScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupViews();
    }

    public AllWaysScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        setupViews();
    }


    public int getFirstVisiblePosition() {
        // The cast holds because setupViews installs a LinearLayoutManager; the result is an
        // adapter position, or RecyclerView.NO_POSITION when no row is shown.
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    public final void setupViews() {
        setOverScrollMode(OVER_SCROLL_NEVER);

        Context context = getContext();
        recyclerView = new RecyclerView(context);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reports the inner list's own scrolls, such as user drags and flings, to the sync
                // listener; scrolls started through scrollBy are filtered out by syncing.
                if (syncListener != null && syncing) {
                    syncListener.onListScrolled(AllWaysScrollView.this, dx, dy);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        ColorTheme t = ((BaseApplication) context.getApplicationContext()).getSessionInfo();
        ColorDrawable dividerDrawable = new ColorDrawable(t.getSeparatorColor());
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        divider.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(divider);

        this.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setHeaderView(ViewGroup headerView) {
        // Decorations are scanned from the last down to index 1 and at most one HeaderDecoration
        // is removed; index 0 holds the divider added in setupViews, so it stays in place.
        if (recyclerView.getItemDecorationCount() > 0) {
            for (int i = recyclerView.getItemDecorationCount() - 1; i > 0; i--) {
                if (recyclerView.getItemDecorationAt(i) instanceof HeaderDecoration) {
                    ((HeaderDecoration) recyclerView.getItemDecorationAt(i)).detach();
                    recyclerView.removeItemDecorationAt(i);
                    break;
                }
            }
        }
        if (headerView != null) {
            recyclerView.addItemDecoration(new HeaderDecoration(headerView));
        }
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setSyncListener(SyncScrollListener listener) {
        this.syncListener = listener;
    }


    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null && syncing) {
            // The listener gets deltas rather than positions, for example a move of l from 40 to
            // 100 arrives as dx 60.
            scrollListener.onPanelScrolled(this, l - oldl, t - oldt);
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        // Turning syncing off first keeps both onScrollChanged and the list's onScrolled from
        // reporting this move, so a caller reacting to a listener is not called again by the
        // scroll it caused.
        this.syncing = false;
        super.scrollBy(x, y);
        // The same offsets go to the inner list, whose vertical layout manager lets it take only
        // the y part of the move.
        this.recyclerView.scrollBy(x, y);
        this.syncing = true;
    }


    public static interface SyncScrollListener {
        public void onListScrolled(AllWaysScrollView view, int dx, int dy);
    }

    public static interface ScrollListener {
        public void onPanelScrolled(AllWaysScrollView view, int dx, int dy);
    }

    public static class HeaderDecoration extends RecyclerView.ItemDecoration implements ViewGroup.OnHierarchyChangeListener {
        /*
         * Draws the header above the first item of the list, ignoring the list's paddings.
         */

        public boolean laidOut = false;
        public final ViewGroup header;
        public int widthSpec;
        public int heightSpec;

        public HeaderDecoration(ViewGroup header) {
            this.header = header;

            // measure for the exact size if one is given
            ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
            // Only a positive size counts as exact; MATCH_PARENT and WRAP_CONTENT are negative, so
            // they, zero and missing params all measure as UNSPECIFIED, while a width of 200 gives
            // an EXACTLY 200 spec.
            if (layoutParams != null && layoutParams.width > 0) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.width, View.MeasureSpec.EXACTLY);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }
            if (layoutParams != null && layoutParams.height > 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(layoutParams.height, View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            }

            // actually measure it
            header.measure(widthSpec, heightSpec);

            // catch any updates to header's children
            header.setOnHierarchyChangeListener(this);
        }


        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Measured and laid out lazily on the first draw and again after its children change,
            // spanning the parent's left to right edge from the top with its measured height.
            if (!laidOut) {
                header.measure(widthSpec, heightSpec);
                header.layout(parent.getLeft(), 0, parent.getRight(), header.getMeasuredHeight());
                laidOut = true;
            }
            header.draw(c);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Only the row at adapter position 0 gets a top inset, equal to the header's measured
            // height, which leaves room for the header drawn above it.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, header.getMeasuredHeight(), 0, 0);
            }
        }


        @Override
        public int hashCode() {
            // hashCode and equals both follow the header view, so two decorations built for the
            // same header compare equal.
            return header.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (!(o instanceof HeaderDecoration)) {
                return false;
            } else {
                HeaderDecoration other = (HeaderDecoration) o;
                return this.header.equals(other.header);
            }
        }

        /**
         * Removes this decoration as the header's hierarchy change listener.
         */
        public void detach() {
            // setHeaderView calls this before removing the decoration, so the old header stops
            // notifying it.
            header.setOnHierarchyChangeListener(null);
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            // Invalidate layout
            laidOut = false;
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            // Invalidate layout
            laidOut = false;
        }
    }
}
