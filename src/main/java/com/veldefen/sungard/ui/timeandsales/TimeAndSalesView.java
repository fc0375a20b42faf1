/*
 * Builds a two-part grid: a vertical trades list on the left, an AllWaysScrollView to its right,
 * and an inflated empty view added last. Vertical scrolling is mirrored between them: a scroll of
 * the trades list is passed to scrollPanel.scrollBy, and a scroll of the panel's list is passed
 * back to the trades list, with syncScroll and the panel's own syncing flag stopping each echo.
 * Adapters, backgrounds and headers are routed to one part or the other by PanelPosition.
 */
package com.veldefen.sungard.ui.timeandsales;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veldefen.ui.BaseApplication;

import unnamed.ColorTheme;
import unnamed.LayoutIds;

/**
 * The root of the grid-like structure for TimeAndSales. Contains a few
 * top-level attribute states used to synchronize scrolling between its lists.
 */
public class TimeAndSalesView extends RelativeLayout {

    public enum PanelPosition {
        MIDDLE, RIGHT,
    }


    /**
     * Cleared while the panel's listener moves the trades list, so that move is not sent back to
     * the panel.
     */
    public boolean syncScroll = true;
    
    public View emptyView;
    public RecyclerView tradesList;
    public AllWaysScrollView scrollPanel;
    

    public TimeAndSalesView(Context context) {
        super(context);
        initViews();
    }

    public TimeAndSalesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TimeAndSalesView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public TimeAndSalesView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews();
    }


    public int getFirstVisiblePosition() {
        // Reads the first visible row of the right-hand panel's list, not of the trades list.
        return scrollPanel.getFirstVisiblePosition();
    }

    public void hideEmptyView() {
        // GONE also takes the empty view out of layout, unlike INVISIBLE.
        emptyView.setVisibility(View.GONE);
    }
    
    /**
     * Instantiate the vertical and horizontal objects.
     */
    public final void initViews() {
        Context context = getContext();

        tradesList = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tradesList.setLayoutManager(layoutManager);

        ColorTheme t = ((BaseApplication) context.getApplicationContext()).getSessionInfo();
        ColorDrawable dividerDrawable = new ColorDrawable(t.getSeparatorColor());
        DividerItemDecoration divider = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
        divider.setDrawable(dividerDrawable);
        tradesList.addItemDecoration(divider);

        // Fixed ids let the RIGHT_OF rule below place the panel next to the trades list.
        tradesList.setId(1);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Five dp of side padding in pixels; a density of 2 gives 10 px.
        int p = (int) (context.getResources().getDisplayMetrics().density * 5);
        tradesList.setPadding(p, 0, p, 0);
        this.addView(tradesList, params);

        tradesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (syncScroll) {
                    // AllWaysScrollView.scrollBy clears its own syncing flag, so this move is not
                    // reported back here through the panel's listener.
                    scrollPanel.scrollBy(dx, dy);
                }
            }
        });

        scrollPanel = new AllWaysScrollView(context);
        AllWaysScrollView.SyncScrollListener listener = new AllWaysScrollView.SyncScrollListener() {
            @Override
            public void onListScrolled(AllWaysScrollView view, int dx, int dy) {
                // Must be cleared before tradesList.scrollBy, whose onScrolled callback runs
                // during that call and would otherwise scroll the panel a second time.
                syncScroll = false;
                tradesList.scrollBy(dx, dy);
                // When the panel is the source its list has already moved, so only a different
                // AllWaysScrollView passed in is scrolled here.
                if (view != scrollPanel) {
                    scrollPanel.scrollBy(dx, dy);
                }
                syncScroll = true;
            }
        };
        scrollPanel.setSyncListener(listener);
        scrollPanel.setId(2);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.RIGHT_OF, tradesList.getId());
        this.addView(scrollPanel, params);

        {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with this as parent but without attaching gives it RelativeLayout params
            // from the layout file; adding it last draws it above both lists when visible.
            emptyView = inflater.inflate(LayoutIds.empty_view, this, false);
            this.addView(emptyView);
        }
    }

    public void setAdapter(PanelPosition position, RecyclerView.Adapter adapter) {
        // MIDDLE is the trades list and RIGHT is the panel's inner list.
        switch (position) {
            case MIDDLE:
                tradesList.setAdapter(adapter);
                break;
            case RIGHT:
                scrollPanel.setAdapter(adapter);
                break;
        }
    }
    
    public void setPanelBackground(PanelPosition position, int color) {
        switch (position) {
            case MIDDLE:
                tradesList.setBackgroundColor(color);
                break;
            case RIGHT:
                scrollPanel.setBackgroundColor(color);
                break;
        }
    }
    
    public void setHeaderView(PanelPosition position, ViewGroup header) {
        switch (position) {
            case MIDDLE:
                // same as AllWaysScrollView.setHeaderView, applied to the trades list
                for (int i = tradesList.getItemDecorationCount() - 1; i > 0; i--) {
                    if (tradesList.getItemDecorationAt(i) instanceof AllWaysScrollView.HeaderDecoration) {
                        ((AllWaysScrollView.HeaderDecoration) tradesList.getItemDecorationAt(i)).detach();
                        tradesList.removeItemDecorationAt(i);
                        break;
                    }
                }
                if (header != null) {
                    tradesList.addItemDecoration(new AllWaysScrollView.HeaderDecoration(header));
                }
                break;
            case RIGHT:
                scrollPanel.setHeaderView(header);
                break;
        }
    }
    
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }
}
