/*
 * Lays out a three-part table: a vertical RecyclerView in the middle, with AllWaysScrollView
 * panels to its right and left; the left panel stays hidden until asked for. Scrolling is kept in
 * step. Movement of the middle list is copied to both panels, a synced panel scroll is copied to
 * the list and to the other panel, and a plain panel scroll is copied only to the other panel. The
 * syncScrolling flag stops the list from sending a movement that came from a panel back out again.
 * Callers set adapters and header views per PanelPosition and can show or hide side panels, which
 * switches the list between centred and edge-aligned.
 */
package com.veldefen.sungard.ui.optionsandwarrants;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veldefen.sungard.ui.timeandsales.AllWaysScrollView;
import com.veldefen.ui.BaseApplication;

import unnamed.ColorTheme;
import unnamed.StringResources;
import unnamed.ThemeHelper;

public class FinancialOptionsView extends RelativeLayout {

    /**
     * Its first item decoration, at index 0, is the row divider; setPanelView relies on that
     * position.
     */
    public RecyclerView recycler;
    public AllWaysScrollView rightScroll;
    public AllWaysScrollView leftScroll;
    /**
     * Notified only after synced panel scrolls, not for scrolls that start in the middle list.
     */
    public ChangeListener listener;

    public FinancialOptionsView(final Context context) {
        super(context);
        buildLayout();
    }

    public FinancialOptionsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        buildLayout();
    }

    public FinancialOptionsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildLayout();
    }

    public FinancialOptionsView(final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        buildLayout();
    }


    /**
     * Gives the adapter positions of the first and last attached child views, or null when nothing
     * is attached. Example: rows 10 to 24 attached give {10, 24}.
     */
    public int[] getVisibleRange() {
        if (recycler.getChildCount() == 0) {
            return null;
        }
        return new int[] { recycler.getChildAdapterPosition(recycler.getChildAt(0)),
                recycler.getChildAdapterPosition(recycler.getChildAt(recycler.getChildCount() - 1)) };
    }

    public static enum PanelPosition {
        LEFT, MIDDLE, RIGHT
    }

    /**
     * False only while a synced panel scroll is being copied to the list. Without it, the list's
     * onScrolled would push the same delta back to both panels, including the one it came from.
     */
    public boolean syncScrolling = true;

    public final void buildLayout() {
        final Context context = getContext();
        recycler = new RecyclerView(context);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        final BaseApplication application = (BaseApplication) context.getApplicationContext();
        final ColorTheme theme = application.getSessionInfo();
        final ColorDrawable divider = new ColorDrawable(theme.getSeparatorColor());
        // 1 is the vertical orientation, so a separator-coloured line is drawn between rows.
        // Adding it first puts it at decoration index 0.
        final DividerItemDecoration decoration = new DividerItemDecoration(context, 1);
        decoration.setDrawable(divider);
        recycler.addItemDecoration(decoration);

        // Fixed ids 1, 2 and 3 let the side panels anchor to the list with RIGHT_OF and LEFT_OF.
        recycler.setId(1);
        final LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.alignWithParent = true;
        // 5 dp of horizontal padding only; top and bottom stay 0.
        final int padding = (int) (5 * context.getResources().getDisplayMetrics().density);
        recycler.setPadding(padding, 0, padding, 0);
        addView(recycler, params);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both panels are scrolled by the same dx and dy as the list, reached through the
                // static accessors.
                if (syncScrolling) {
                    getRightScroll(FinancialOptionsView.this).scrollBy(dx, dy);
                    getLeftScroll(FinancialOptionsView.this).scrollBy(dx, dy);
                }
            }
        });
        rightScroll = new AllWaysScrollView(context);
        final AllWaysScrollView.SyncScrollListener listener = new AllWaysScrollView.SyncScrollListener() {
            @Override
            public void onListScrolled(final AllWaysScrollView source, final int x, final int y) {
                // Clearing the flag before scrolling the list makes the list's onScrolled skip
                // forwarding. The flag is set back before the change listener runs.
                syncScrolling = false;

                getRecycler(FinancialOptionsView.this).scrollBy(x, y);
                if (source == getRightScroll(FinancialOptionsView.this)) {
                    getLeftScroll(FinancialOptionsView.this).scrollBy(x, y);
                } else {
                    getRightScroll(FinancialOptionsView.this).scrollBy(x, y);
                }
                syncScrolling = true;
                fireListener(FinancialOptionsView.this);
            }
        };
        // Plain panel scrolls are mirrored only between the two side panels; the list stays where
        // it is.
        final AllWaysScrollView.ScrollListener scrollListener = new AllWaysScrollView.ScrollListener() {
            @Override
            public void onPanelScrolled(final AllWaysScrollView source, final int x, final int y) {
                if (source == getRightScroll(FinancialOptionsView.this)) {
                    getLeftScroll(FinancialOptionsView.this).scrollBy(x, y);
                } else {
                    getRightScroll(FinancialOptionsView.this).scrollBy(x, y);
                }
            }
        };
        rightScroll.setSyncListener(listener);
        rightScroll.setScrollListener(scrollListener);
        rightScroll.setId(2);

        final LayoutParams rightLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLayoutParams.addRule(RelativeLayout.RIGHT_OF, recycler.getId());
        addView(rightScroll, rightLayoutParams);

        leftScroll = new AllWaysScrollView(context);
        leftScroll.setSyncListener(listener);
        leftScroll.setScrollListener(scrollListener);
        leftScroll.setId(3);
        // The left panel starts hidden; setPanelAdapter(LEFT) or showPanel(LEFT) makes it visible.
        leftScroll.setVisibility(View.GONE);

        final LayoutParams leftLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLayoutParams.addRule(RelativeLayout.LEFT_OF, recycler.getId());
        addView(leftScroll, leftLayoutParams);
    }

    /**
     * Static accessors that the anonymous listeners in buildLayout use to reach the current
     * fields.
     */
    public static AllWaysScrollView getRightScroll(final FinancialOptionsView owner) {
        return owner.rightScroll;
    }

    public static AllWaysScrollView getLeftScroll(final FinancialOptionsView owner) {
        return owner.leftScroll;
    }

    public static RecyclerView getRecycler(final FinancialOptionsView owner) {
        return owner.recycler;
    }

    public static void fireListener(final FinancialOptionsView owner) {
        owner.dispatchChange();
    }

    public final void dispatchChange() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Setting the left adapter also shows the left panel; the right panel's visibility is left as
     * it is.
     */
    public void setPanelAdapter(final PanelPosition position, final RecyclerView.Adapter adapter) {
        switch (position) {
        case LEFT:
            leftScroll.setVisibility(View.VISIBLE);
            leftScroll.setAdapter(adapter);
            break;
        case RIGHT:
            rightScroll.setAdapter(adapter);
            break;
        case MIDDLE:
            recycler.setAdapter(adapter);
            break;
        }
    }

    public void setPanelView(final PanelPosition position, final ViewGroup view) {
        switch (position) {
        case LEFT:
            leftScroll.setHeaderView(view);
            break;
        case MIDDLE:
            // Replace the previous header decoration, leaving the divider at index 0
            if (recycler.getItemDecorationCount() > 0) {
                // The loop stops above index 0, so the divider stays. It detaches and removes only
                // the last header decoration it finds, so a null view just removes the old header.
                for (int i = recycler.getItemDecorationCount() - 1; i > 0; i--) {
                    if (recycler.getItemDecorationAt(i) instanceof AllWaysScrollView.HeaderDecoration) {
                        ((AllWaysScrollView.HeaderDecoration) recycler.getItemDecorationAt(i)).detach();
                        recycler.removeItemDecorationAt(i);
                        break;
                    }
                }
            }
            if (view != null) {
                final AllWaysScrollView.HeaderDecoration header = new AllWaysScrollView.HeaderDecoration(view);
                recycler.addItemDecoration(header);
            }
            break;
        case RIGHT:
            rightScroll.setHeaderView(view);
            break;
        }
    }

    public interface ChangeListener {
        void onChanged();
    }

    public void setChangeListener(final ChangeListener listener) {
        this.listener = listener;
    }


    /**
     * Removes every child, including the list and both panels, and shows a centred no-data text.
     * The fields still point at the removed views, and nothing here adds them back.
     */
    public void showEmpty() {
        removeAllViews();
        final View view = ThemeHelper.createThemedTextView(getContext(), getResources().getString(StringResources.NO_DATA));
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(view, layoutParams);
    }

    /**
     * In RelativeLayout a non-zero rule value turns a rule on and zero turns it off, so showing a
     * side panel re-centres the list and drops its parent-edge alignment. MIDDLE has no case and
     * changes nothing.
     */
    public void showPanel(final PanelPosition position) {
        switch (position) {
        case LEFT:
            leftScroll.setVisibility(View.VISIBLE);
            ((LayoutParams) recycler.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            ((LayoutParams) recycler.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            break;
        case RIGHT:
            ((LayoutParams) recycler.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
            ((LayoutParams) recycler.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            rightScroll.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Hiding the left panel pins the list to the parent's left edge, and hiding the right one pins
     * it to the right edge; in both cases centring is switched off.
     */
    public void hidePanel(final PanelPosition position) {
        switch (position) {
        case LEFT:
            leftScroll.setVisibility(View.GONE);
            ((LayoutParams) recycler.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
            ((LayoutParams) recycler.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            break;
        case RIGHT:
            ((LayoutParams) recycler.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            ((LayoutParams) recycler.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
            rightScroll.setVisibility(View.GONE);
            break;
        }
    }
}
