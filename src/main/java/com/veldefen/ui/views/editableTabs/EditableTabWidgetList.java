/*
 * Lays tab views out as rows inside a vertical stack of EditableTabWidget rows, and tracks which
 * tab is selected by a single flat index. computeLayout sets the column count and tab width. Each
 * addView then places the child in the last row or starts a new row once that row is full, and
 * gives it a state-based background built by createTabBackground and createStripDrawable.
 * getTabView maps a flat index back to a row and position using the same row size. Selection flows
 * from clicks and focus changes through updateSelection to the TabSelectionListener. Each new row
 * also resizes the host's drawer, so setTabHost must come before any row is configured.
 */
package com.veldefen.ui.views.editableTabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.view.View;
import android.widget.LinearLayout;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.DrawableUtils;
import unnamed.NavigationHelper;
import unnamed.ViewIds;

/**
 * Tab组列表
 */
public class EditableTabWidgetList extends LinearLayout implements View.OnFocusChangeListener {
    public interface TabSelectionListener {
        public void onTabSelected(int tabIndex, boolean isUserAction);
    }

    /**
     * Flat index across all rows; getTabView converts it to a row and position.
     */
    public int selectedIndex = 0;

    public EditableTabHost tabHost;
    public boolean stripEnabled = false;

    public Drawable leftStripDrawable;
    public Drawable rightStripDrawable;
    public Drawable dividerDrawable;

    /**
     * Minimum tab width, 80 density-independent pixels converted to pixels at startup density.
     */
    public final int minTabWidth = (int) (80 * BaseApplication.density);
    // total columns
    public int columnCount;
    public int tabWidth;
    public int tabHeight;

    /**
     * Rows in display order; addView always appends to the last one, so the list must hold at
     * least one row before the first addView.
     */
    public List<EditableTabWidget> tabWidgets = new ArrayList<EditableTabWidget>();

    public TabSelectionListener listener;

    public Drawable selectedDrawable = null;
    public Drawable pressedDrawable = null;
    public Drawable normalDrawable = null;

    public EditableTabWidgetList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditableTabWidgetList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }

    @Override
    public int getChildDrawingOrder(final int childCount, final int i) {
        // Moves the selected child to the last draw slot so it paints over its neighbours, and
        // shifts later children down one; with 4 children and selectedIndex 1 the order is 0, 2,
        // 3, 1.
        if (i == childCount - 1) {
            return selectedIndex;
        }
        return i >= selectedIndex ? i + 1 : i;
    }

    @Override
    public void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    @Override
    public void childDrawableStateChanged(final View child) {
        super.childDrawableStateChanged(child);
    }

    @Override
    public void addView(View child) {
        // Precondition: at least one row exists, otherwise get(-1) throws.
        int lastWidgetIndex = tabWidgets.size() - 1;
        EditableTabWidget tabWidget = tabWidgets.get(lastWidgetIndex);

        // A tabWidth of 0 means computeLayout found no overflow, so tabs stretch instead of taking
        // a fixed width.
        if (tabWidth > 0) {
            android.view.ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = tabWidth;
        } else {
            android.view.ViewGroup.LayoutParams params = child.getLayoutParams();
            params.width = LayoutParams.FILL_PARENT;
        }
        View line = child.findViewById(ViewIds.tabFooter);
        line.setBackgroundColor(NavigationHelper.getSettingsHolder().getTabFooterColor());

        // A row counts as full when it already reports a tab at position columnCount - 2, i.e. it
        // holds columnCount - 1 tabs, the same row size getTabView divides by.
        if (tabWidth > 0 && (tabWidget.getChildTabViewAt(columnCount - 2) != null)) {
            // footer for each tab
            if (lastWidgetIndex >= 0) {
                child.setBackgroundDrawable(createTabBackground(false));
                child.findViewById(ViewIds.tabFooter).setVisibility(View.GONE);
            } else {
                child.setBackgroundDrawable(createTabBackground(false));
                child.findViewById(ViewIds.tabFooter).setVisibility(View.VISIBLE);

            }
            child.setPadding(0, 0, 0, 0);
            child.invalidate();
            // new tab widget
            tabWidget = new EditableTabWidget(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, 1.0f);
            lp.setMargins(0, 0, 0, 0);
            tabWidget.setLayoutParams(lp);
            tabWidgets.add(tabWidget);
            configureTabWidget(tabWidget);
            tabWidget.addView(child);

            super.addView(tabWidget);
        } else {
            // Only tabs added to the first row keep a visible footer line.
            if (lastWidgetIndex > 0) {
                // footer for each tab
                child.setBackgroundDrawable(createTabBackground(false));
                child.findViewById(ViewIds.tabFooter).setVisibility(View.GONE);
            } else {
                child.setBackgroundDrawable(createTabBackground(false));
                child.findViewById(ViewIds.tabFooter).setVisibility(View.VISIBLE);
            }
            child.setPadding(0, 0, 0, 0);
            child.invalidate();
            tabWidget.addView(child);
        }

        // The index is captured now as the flat position of the tab just added, so the click
        // reports that position even if other tabs later change.
        child.setOnClickListener(new TabClickListener(getTabCount() - 1));

        child.setOnFocusChangeListener(this);
    }

    /**
     * Example: width 480 and minTabWidth 120 give 4 columns; with more than 4 widgets each tab
     * gets 120px, otherwise tabWidth stays 0 and tabs fill the row. A width below minTabWidth
     * gives 0 columns, and tabWidth then stays 0.
     */
    public void computeLayout(int width, int widgetcount) {
        // compute column count
        columnCount = width / minTabWidth;

        // each tab's width
        tabWidth = 0;
        if (columnCount > 0 && columnCount < widgetcount) {
            tabWidth = width / columnCount;
        }

    }

    /**
     * The state order matters because a StateListDrawable uses the first matching entry: selected
     * wins over pressed, and the wildcard entry is the fallback. isTop only affects the pressed
     * and normal layers; the selected layer always fills the full bounds with the highlight
     * colour.
     */
    public Drawable createTabBackground(boolean isTop) {
        StateListDrawable stateList = new StateListDrawable();

        selectedDrawable = createStripDrawable(
                NavigationHelper.getSettingsHolder().getTabColor(),
                NavigationHelper.getSettingsHolder().getTabHighlightColor(), false);
        pressedDrawable = createStripDrawable(
                NavigationHelper.getSettingsHolder().getTabColor(),
                NavigationHelper.getSettingsHolder().getTabHighlightColor(), isTop);
        normalDrawable = createStripDrawable(
                NavigationHelper.getSettingsHolder().getTabColor(),
                NavigationHelper.getSettingsHolder().getTabColor(), isTop);

        stateList.addState(new int[] { android.R.attr.state_selected },
                selectedDrawable);
        stateList.addState(new int[] { android.R.attr.state_pressed },
                pressedDrawable);
        stateList.addState(StateSet.WILD_CARD, normalDrawable);
        return stateList;
    }

    /**
     * Focus is requested only when the index actually changed and updateSelection accepted it; an
     * out-of-range index leaves selectedIndex unchanged, so no view is fetched.
     */
    public void selectTab(final int index) {

        int oldSelectTabIndex = selectedIndex;
        updateSelection(index);
        View selectTabView = selectedIndex == index ? getTabView(index) : null;
        if (oldSelectTabIndex != index && selectTabView != null) {
            selectTabView.requestFocus();
        }

    }

    public View getTabView(final int index) {

        View view = null;
        if (getTabWidgetCount() == 1) {
            view = getTabWidget(0).getChildAt(index);
        } else {

            // Rows hold columnCount - 1 tabs; with columnCount 4, flat index 7 lands in row 2 at
            // position 1.
            view = getTabWidget(index / (columnCount - 1)).getChildAt(
                    index % (columnCount - 1));
        }
        return view;
    }

    public int getTabCount() {
        // Sums the tabs of each row, so the count covers every row, not just the direct children
        // of this list.
        int tabCount = 0;

        for (EditableTabWidget tabWidget : tabWidgets) {
            tabCount += tabWidget.getTabCount();
        }

        return tabCount;
    }

    public EditableTabWidget getTabWidget(int index) {

        return tabWidgets.get(index);
    }

    public int getTabWidgetCount() {
        return tabWidgets.size();
    }

    public void addTabWidget(EditableTabWidget tabWidget) {
        this.tabWidgets.add(tabWidget);
        configureTabWidget(tabWidget);
    }

    /**
     * Reads tabHost, so setTabHost must be called first. The drawer height grows with each row:
     * tabHeight 48, three rows and an edit bar 40 high give 184.
     */
    public final void configureTabWidget(EditableTabWidget tabWidget) {
        if (leftStripDrawable != null) {
            tabWidget.setLeftStripDrawable(leftStripDrawable);
        }
        if (rightStripDrawable != null) {
            tabWidget.setRightStripDrawable(rightStripDrawable);
        }
        if (dividerDrawable != null) {
            tabWidget.setDividerDrawable(dividerDrawable);
        }

        tabWidget.setStripEnabled(this.stripEnabled);
        int editBottomHight = 0;
        View view = tabHost.findViewById(ViewIds.editBottom);
        if (view != null) {
            view.setBackgroundDrawable(DrawableUtils.createBackground(true));
            editBottomHight = view.getLayoutParams().height;
        }
        tabHost.setDrawerHeight(tabHeight * tabWidgets.size() + editBottomHight);

    }

    /**
     * With isEnabled the highlight layer is inset 2dp on each side, so the base colour shows as a
     * 2dp frame around it; without it the highlight covers the base entirely. When both colours
     * are equal, as for the normal state, the result is a flat fill.
     */
    public final Drawable createStripDrawable(int color, int middleColor,
            boolean isEnabled) {
        GradientDrawable topdrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] { color, color });

        topdrawable.setGradientCenter(0.5f, 0.5f);
        GradientDrawable slidingdrawable = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] { middleColor, middleColor });

        slidingdrawable.mutate();
        InsetDrawable inSetddrawable = new InsetDrawable(slidingdrawable,
                (int) (2 * BaseApplication.density),
                (int) (2 * BaseApplication.density),
                (int) (2 * BaseApplication.density),
                (int) (2 * BaseApplication.density));
        inSetddrawable.mutate();
        Drawable ld = null;
        if (isEnabled) {
            ld = new LayerDrawable(new Drawable[] { topdrawable,
                    inSetddrawable });
        } else {
            ld = new LayerDrawable(new Drawable[] { topdrawable,
                    slidingdrawable });

        }
        ld.mutate();
        return ld;
    }

    /**
     * 清除所有Tab及子类视图
     */
    public void clearTabWidgets() {
        // Keeps the first row object so the list still holds a row for the next addView. Throws if
        // the list is already empty.
        EditableTabWidget tabWidget = tabWidgets.get(0);
        for (EditableTabWidget child : tabWidgets) {
            child.removeAllViews();
        }
        tabWidgets.clear();
        this.removeAllViews();
        addTabWidget(tabWidget);
    }

    public void updateSelection(final int selTab) {
        // 获取Tab数目
        int count = getTabCount();
        // Invalid targets are ignored; a selectedIndex left past the end after tabs were cleared
        // is clamped to the last tab before being deselected, e.g. count 3 and selectedIndex 5
        // give 2.
        if ((selTab < 0 || selTab >= count))
        {
            // 如果指定的Tab不合法
            return;
        } else if (selectedIndex >= count) {
            selectedIndex = count - 1;
        }
        getTabView(selectedIndex).setSelected(false);
        selectedIndex = selTab;
        getTabView(selectedIndex).setSelected(true);
    }

    public void setTabHost(final EditableTabHost act) {
        this.tabHost = act;
    }

    public void setStripEnabled(final boolean stripEnabled) {
        this.stripEnabled = stripEnabled;
        invalidate();
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        // When the list itself gains focus, focus is handed to the selected tab, which then
        // re-enters this method as a tab focus change.
        if ((v == this) && hasFocus && (getTabCount() > 0)) {
            // 如果自身获得焦点且列表不为空，设置当前Tab(及本组件)获得焦点
            getTabView(selectedIndex).requestFocus();
            return;
        }
        if (hasFocus) {
            // 某个Tab获得焦点时更新当前选中的Tab
            final int tabCount = getTabCount();
            // Linear search by view identity; when a match is found the listener is notified with
            // isUserAction false, so a listener must be set before tabs can gain focus.
            for (int i = 0; i < tabCount; i++) {
                if (getTabView(i) == v) {
                    updateSelection(i);
                    listener.onTabSelected(i, false);
                    break;
                }
            }
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw,
            final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setListener(final TabSelectionListener listener) {
        this.listener = listener;
    }

    public void setTabHeight(final int tabHeight) {
        this.tabHeight = tabHeight;
    }

    @Override
    public void setDividerDrawable(final Drawable dividerDrawable) {

        this.dividerDrawable = dividerDrawable;
        requestLayout();
        invalidate();
    }

    @Override
    public void setEnabled(final boolean enabled) {
        super.setEnabled(enabled);

        // Enables or disables each tab in every row, not only the direct children.
        final int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            getTabView(i).setEnabled(enabled);
        }

    }

    public class TabClickListener implements OnClickListener {
        public final int index;

        public TabClickListener(final int index) {
            this.index = index;
        }

        @Override
        public void onClick(final View v) {
            // Reports a user selection only; the list's own selection changes when the listener
            // calls selectTab or when the tab gains focus.
            EditableTabWidgetList.this.listener.onTabSelected(this.index, true);
        }
    }
}
