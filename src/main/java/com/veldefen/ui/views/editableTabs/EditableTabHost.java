/*
 * Hosts tabs inside a FrameLayout. Each TabSpec supplies an indicator view, placed in an
 * EditableTabWidgetList, and content; withIntent makes that content an Activity started through a
 * LocalActivityManager and shown in the tabContent frame. setup2 must run after inflation, looking
 * up the children and storing the manager before addTab and setCurrentTab are used. Layout passes
 * post relayoutTabs to rebuild the indicators for the current width, and the list's selection
 * listener drives setCurrentTab. The Back key is caught by a confirmation dialog, and
 * backConfirmed lets it through after the user agrees.
 */
package com.veldefen.ui.views.editableTabs;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import unnamed.DimenIds2;
import unnamed.DrawableIds2;
import unnamed.DrawableUtils;
import unnamed.NavigationHelper;
import unnamed.OptionsDialog;
import unnamed.ResourceIds;
import unnamed.ViewIds;

public class EditableTabHost extends FrameLayout implements ViewTreeObserver.OnTouchModeChangeListener {

    public EditableTabWidgetList tabWidget;
    public FrameLayout tabContent;
    public LocalActivityManager localActivityManager;
    public OnKeyListener tabKeyListener;
    /**
     * The dialog's confirm button sets this. The next Back key-down reaching dispatchKeyEvent
     * clears it and passes through without a dialog.
     */
    public boolean backConfirmed;

    /**
     * Tab specs in display order. Positions here are the indices used by currentTab, setCurrentTab
     * and the tab list.
     */
    public List<TabSpec> tabs = new ArrayList<TabSpec>(2);
    /**
     * -1 means no tab is selected. resetState restores it, and setCurrentTab then skips hiding a
     * previous tab.
     */
    public int currentTab = -1;
    /**
     * This is the content view of the selected tab, not its indicator, which getCurrentView
     * returns.
     */
    public View currentView = null;
    public SlidingDrawer drawer;
    public TextView titleView;
    public ImageView arrowView;

    public View tabWidgetContainer;
    public TabChangeListener tabChangeListener;

    public EditableTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        resetState();
        // Keeps the screen on for as long as this host is visible.
        setKeepScreenOn(true);
    }

    public interface TabIntentContent {

        public View getView();

        public void hideView();

    }

    public interface TabViewContent {

        public View getView();

    }

    /**
     * Both withView and withIntent must be called before the spec goes to addTab, which rejects a
     * spec missing either one.
     */
    public class TabSpec {

        public String tag;
        /**
         * Despite the name, addTab stores the indicator view from viewContent here, and
         * relayoutTabs adds it to the tab list.
         */
        public View contentView;
        public TabIntentContent intentContent;
        public TabViewContent viewContent;

        public TabSpec(String tag) {
            this.tag = tag;
        }

        /**
         * Specify a {@link android.content.Intent Intent} to launch when the
         * tab is selected by the user.
         *
         * @param intent The Intent to launch when the tab is selected.
         * @return An updated TabSpec
         */
        public TabSpec withIntent(Intent intent) {
            intentContent = new ActivityContent(tag, intent);
            return this;
        }

        public TabSpec withView(View view) {
            viewContent = new ViewContent(view);
            return this;
        }

        /**
         * Specify the tag which is used to identify this tab.
         *
         * @return The tag which is used to identify this tab.
         */
        public String getTag() {
            return tag;
        }

    }

    public class ActivityContent implements TabIntentContent {

        public final Intent intent;
        public View activityView;
        public final String activityId;

        /**
         * The activity id is the tab tag, so each tab has one entry in the LocalActivityManager.
         */
        public ActivityContent(String id, Intent intent) {
            this.activityId = id;
            this.intent = intent;
        }

        public View getView() {
            if (localActivityManager == null) {
                throw new IllegalStateException(
                        "Did you forget to call 'public void setup(LocalActivityManager activityGroup)'?");
            }

            final Window w = localActivityManager.startActivity(activityId, intent);
            final View wd = w != null ? w.getDecorView() : null;
            // The manager may hand back the same window as before or a new one. When the decor
            // view changed, the stale view is taken out of tabContent, so setCurrentTab can add
            // the current one.
            if (activityView != wd && activityView != null) {
                if (activityView.getParent() != null) {
                    tabContent.removeView(activityView);
                }
            }
            activityView = wd;

            if (activityView != null) {
                // Made visible again because hideView set it to GONE when another tab was
                // selected.
                activityView.setVisibility(View.VISIBLE);
                activityView.setFocusableInTouchMode(true);
                ((ViewGroup) activityView).setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            }
            return activityView;
        }

        /**
         * This only hides the view. The activity stays in the manager and the view stays in
         * tabContent.
         */
        public void hideView() {
            if (activityView != null) {
                activityView.setVisibility(View.GONE);
            }
        }

    }

    public class ViewContent implements TabViewContent {

        public final View view;

        public ViewContent(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back is intercepted only once initViews has found tabContent.
                    if (tabContent != null) {
                        if (backConfirmed) {
                            backConfirmed = false;
                            // Returning false leaves the key unhandled here, so the activity can
                            // act on Back.
                            return false;
                        }
                        // The key is consumed and the dialog decides whether Back goes ahead.
                        showExitDialog(event);
                        return true;
                    }
                    break;
            }
        }
        // Other keys, and Back before setup, go to the children first. Only keys they leave
        // unhandled reach the DPAD_UP handling below.
        final boolean v = super.dispatchKeyEvent(event);
        if (!v) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        final View tabView = currentView;
                        if (tabView != null && tabView.hasFocus()) {
                            if (tabView.findFocus().focusSearch(FOCUS_UP) == null) {
                                // If the focused view has no focusable views
                                // above
                                // (which will happen if the focused view is on
                                // the
                                // top edge), do the actual 'UP'
                                tabWidget.getTabView(currentTab).requestFocus();
                                playSoundEffect(SoundEffectConstants.NAVIGATION_UP);
                                return true;
                            }
                        }

                }
            }
        }
        return v;
    }

    @Override
    public void dispatchWindowFocusChanged(boolean hasFocus) {
        // Only the selected tab's content hears about window focus changes. super is not called,
        // so other children are not notified.
        final View tabView = currentView;
        if (tabView != null) {
            tabView.dispatchWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Add a tab.
     *
     * @param tabSpec Specifies how to create the indicator and content.
     */
    public void addTab(TabSpec tabSpec) {
        if (tabSpec.viewContent == null) {
            throw new IllegalArgumentException("you must specify a way to create the tab indicator.");
        }

        if (tabSpec.intentContent == null) {
            throw new IllegalArgumentException("you must specify a way to create the tab content");
        }

        // The indicator is created now but joins the tab list only on the next relayoutTabs.
        // tabWidget and tabKeyListener come from initViews, so setup2 must have run.
        final View view = tabSpec.viewContent.getView();
        view.setOnKeyListener(tabKeyListener);
        tabSpec.contentView = view;

        if (tabSpec.viewContent instanceof ViewContent) {
            tabWidget.setStripEnabled(false);
        }

        // No tab is selected automatically; setCurrentTab has to be called.
        tabs.add(tabSpec);
    }

    /**
     * Get the current tab being shown.
     *
     * @return The current tab.
     */
    public int getCurrentTab() {
        return currentTab;
    }

    public boolean isDrawerOpen() {
        return this.drawer.isOpened();
    }

    public void reset() {
        tabWidgetContainer.setVisibility(View.GONE);
        setDrawerHeight(0);
        tabWidget.clearTabWidgets();
        resetState();
        tabContent.removeAllViews();
        tabs.clear();
        requestLayout();
        invalidate();
    }

    public void closeDrawer() {
        if (this.drawer.isOpened()) {
            this.drawer.animateClose();
        }
    }

    /**
     * Get the current tab being shown.
     *
     * @return The tag of the current tab.
     */
    public String getCurrentTabTag() {
        // Returns null while nothing is selected, e.g. currentTab == -1 right after reset.
        if (currentTab >= 0 && currentTab < tabs.size()) {
            return tabs.get(currentTab).getTag();
        }
        return null;
    }

    /**
     * Get the current tab being shown.
     *
     * @return The tab widget view of the current tab.
     */
    public View getCurrentView() {
        // Returns the indicator from the tab list, not the content held in currentView.
        if (currentTab >= 0 && currentTab < tabs.size()) {
            return tabWidget.getTabView(currentTab);
        }
        return null;
    }

    /**
     * Get the {@link EditableTabWidgetList TabWidget} associated with this tabhost.
     *
     * @return The {@link EditableTabWidgetList TabWidget} associated with this tabhost.
     */
    public EditableTabWidgetList getTabWidget() {
        return tabWidget;
    }

    /**
     * Get the number of tabs in the tabhost.
     *
     * @return The number of tabs that host has.
     */
    public int getTabCount() {
        return tabs.size();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        final ViewTreeObserver treeObserver = getViewTreeObserver();
        if (treeObserver != null) {
            // Registered here and removed on detach, so the observer holds no reference to a
            // detached host.
            treeObserver.addOnTouchModeChangeListener(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        final ViewTreeObserver treeObserver = getViewTreeObserver();
        if (treeObserver != null) {
            treeObserver.removeOnTouchModeChangeListener(this);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        // Rebuilds when the bounds changed or the list holds no widgets yet, e.g. after reset; a
        // zero width is skipped. Posting delays the rebuild until this layout pass is over, since
        // the rebuild adds and removes child views.
        if ((changed || tabWidget.getTabCount() == 0) && width > 0) {
            post(new Runnable() {

                public void run() {
                    relayoutTabs(width);
                }
            });
        }
        super.onLayout(changed, l, t, r, b);
    }

    public void onTouchModeChanged(boolean isInTouchMode) {
        if (!isInTouchMode) {
            View view = currentView;
            // On leaving touch mode, e.g. after a key press, focus moves to the selected
            // indicator. This happens if focus is outside the content or sits on the content view
            // itself, so key navigation starts from the tabs.
            if (view != null && (!view.hasFocus() || view.isFocused())) {
                EditableTabWidgetList tabWidget = this.tabWidget;
                if (tabWidget != null && tabWidget.getTabView(currentTab) != null) {
                    tabWidget.getTabView(currentTab).requestFocus();
                }
            }
        }
    }

    public final void resetState() {
        // Lets the host take focus itself when no descendant does.
        setFocusableInTouchMode(true);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        currentTab = -1;
        currentView = null;
    }

    public final void notifyTabChanged() {
        TabChangeListener listener = tabChangeListener;
        if (listener != null) {
            listener.onTabChanged(getCurrentTabTag());
        }
    }

    /**
     * Create a new {@link TabSpec tab specification}. When given to
     * {@link EditableTabHost#addTab(TabSpec)} this new tab specification will
     * appear as a tab item in the UI.
     *
     * @param tag A {@link String} value that will be used to uniquely identify the
     * tab specification.
     * @return A new {@link TabSpec tab specification}.
     */
    public TabSpec newTabSpec(String tag) {
        return new TabSpec(tag);
    }

    public final void relayoutTabs(int width) {
        if (tabWidget == null) {
            return;
        }

        // Indicators are rebuilt from scratch in tabs order, so list positions match tab indices.
        // computeLayout receives the width and tab count before any view is added.
        tabWidget.clearTabWidgets();
        tabWidget.computeLayout(width, tabs.size());

        for (TabSpec t : tabs) {
            tabWidget.addView(t.contentView);
        }

        // Restores the highlight for currentTab, which may be -1.
        tabWidget.selectTab(currentTab);

        // The container is shown only when the list reports more than one widget.
        if (tabWidget.getTabWidgetCount() > 1) {
            tabWidgetContainer.setVisibility(View.VISIBLE);
        } else {
            tabWidgetContainer.setVisibility(View.GONE);
        }

        // The drawer is refreshed in a later message-loop pass, after the views above have been
        // added.
        post(new Runnable() {

            public void run() {
                drawer.requestLayout();
                drawer.invalidate();
            }

        });
    }

    /**
     * Set the currently selected tab.
     *
     * @param tabIndex Index (starting at zero) of the tab to display.
     */
    public void setCurrentTab(int tabIndex) {
        // Out-of-range indices and the already-selected tab are ignored, so the listener is not
        // called for them. E.g. with 3 tabs and tab 0 selected, setCurrentTab(2) hides tab 0's
        // content, starts or reuses tab 2's activity, adds its view if it has no parent, and
        // notifies with tab 2's tag.
        if (tabIndex < 0 || tabIndex >= tabs.size() || (tabIndex == currentTab)) {
            return;
        }

        if (currentTab != -1) {
            TabSpec cur = tabs.get(currentTab);
            TabIntentContent ra = cur.intentContent;
            // The old content is hidden rather than removed, so it stays in tabContent for a later
            // switch back.
            ra.hideView();
        }

        currentTab = tabIndex;
        TabSpec spec = tabs.get(tabIndex);
        tabWidget.selectTab(currentTab);

        // tab content
        currentView = spec.intentContent.getView();
        // Only a view without a parent is added, so a reused activity view is never added twice.
        if (currentView.getParent() == null) {
            tabContent.addView(currentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        }

        if (!tabWidget.hasFocus()) {
            // if the tab widget didn't take focus,
            // give the current tab content view a shot
            currentView.requestFocus();
        }
        notifyTabChanged();
    }

    public void setCurrentTabByTag(String tag) {
        // A linear scan: the first tab with an equal tag is selected, and an unknown tag changes
        // nothing.
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTag().equals(tag)) {
                setCurrentTab(i);
                return;
            }
        }
    }

    public void setDrawerHeight(int height) {
        // Does nothing until setDrawer supplies a drawer. reset passes 0 to collapse it.
        if (drawer == null) {
            return;
        }

        ViewGroup.LayoutParams p = drawer.getLayoutParams();
        p.height = height;
        drawer.requestLayout();
        drawer.invalidate();
        return;
    }

    public void setDrawer(SlidingDrawer drawer) {
        this.drawer = drawer;
        if (drawer == null) {
            return;
        }

        // Keeps the title text and arrow icon in step with the drawer's state. While titleView is
        // unset the listeners change nothing.
        drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            public void onDrawerClosed() {
                if (titleView != null) {
                    titleView.setText(ResourceIds.drawer_closed_title);
                    arrowView.setImageDrawable(DrawableUtils.getTintedDrawable(DrawableIds2.ic_drawer_closed, NavigationHelper.getSettingsHolder().getIconColor()));
                }
            }
        });

        drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            public void onDrawerOpened() {
                if (titleView != null) {
                    titleView.setText(ResourceIds.drawer_opened_title);
                    arrowView.setImageDrawable(DrawableUtils.getTintedDrawable(DrawableIds2.ic_drawer_opened, NavigationHelper.getSettingsHolder().getIconColor()));
                }
            }
        });
    }

    /**
     * Interface definition for a callback to be invoked when tab changed.
     */
    public interface TabChangeListener {

        void onTabChanged(String tabId);
    }

    public void initViews() {
        // These lookups run only once; later calls keep the views already found.
        if (tabWidgetContainer == null) {
            tabWidgetContainer = (RelativeLayout) findViewById(ViewIds.tab_widget_container);
            titleView = (TextView) findViewById(ViewIds.tab_title);
            arrowView = (ImageView) findViewById(ViewIds.tab_arrow);
            arrowView.setImageDrawable(DrawableUtils.getTintedDrawable(DrawableIds2.ic_drawer_closed, NavigationHelper.getSettingsHolder().getIconColor()));
        }

        if (tabWidget == null) {
            tabWidget = (EditableTabWidgetList) findViewById(ViewIds.tab_widget_list);
            tabWidget.setTabHost(this);
            tabWidget.setTabHeight(BaseApplication.resources.getDimensionPixelSize(DimenIds2.tab_height));
        }

        tabWidget.addTabWidget((EditableTabWidget) findViewById(android.R.id.tabs));

        if (tabWidget == null) {
            throw new RuntimeException("Your TabHost must have a TabWidget whose id attribute is 'android.R.id.tabs'");
        }

        // Indicators keep the navigation and select keys. Any other key moves focus into the
        // content and is handed to it.
        tabKeyListener = new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_ENTER:
                        return false;
                }
                tabContent.requestFocus(View.FOCUS_FORWARD);
                return tabContent.dispatchKeyEvent(event);
            }

        };

        tabWidget.setListener(new EditableTabWidgetList.TabSelectionListener() {

            // Every selection switches tabs. A click also moves focus to the content and closes an
            // open drawer, so setDrawer must have been called.
            public void onTabSelected(int tabId, boolean clicked) {
                setCurrentTab(tabId);
                if (clicked) {
                    tabContent.requestFocus(View.FOCUS_FORWARD);
                    if (drawer.isOpened()) {
                        drawer.animateClose();
                    }

                }
            }
        });

        tabContent = (FrameLayout) findViewById(ViewIds.tab_content);
        if (tabContent == null) {
            throw new RuntimeException("Your TabHost must have a FrameLayout whose id attribute is 'android.R.id.tabcontent'");
        }
    }

    /**
     * @see android.widget.TabHost#setup(LocalActivityManager)
     */
    public void setup2(LocalActivityManager activityGroup) {
        // initViews runs first so the child views exist. The manager is then needed by the first
        // setCurrentTab.
        initViews();
        localActivityManager = activityGroup;
    }

    public final void showExitDialog(KeyEvent e) {
        StringBuilder sbMessage = new StringBuilder();
        sbMessage.append(tabContent.getResources().getString(ResourceIds.exit_dialog_message));
        // currentView supplies the dialog's context; the host's own context is used when no tab is
        // selected.
        OptionsDialog dialog = new OptionsDialog(currentView != null ? currentView.getContext() : getContext());
        dialog.setIconResource(android.R.drawable.ic_dialog_alert);
        dialog.setTitle(ResourceIds.exit_dialog_title);
        dialog.setMessage(sbMessage.toString());
        // -1 and -2 equal DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        dialog.addButton(-1, ResourceIds.exit_dialog_confirm, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Posted so Back is handled after the dismiss. The flag is set first so the next
                // Back key passes dispatchKeyEvent, and the host's context must be an Activity for
                // the cast.
                post(new Runnable() {

                    public void run() {
                        backConfirmed = true;
                        ((Activity) getContext()).onBackPressed();
                    }
                });
            }
        });
        dialog.addButton(-2, ResourceIds.exit_dialog_cancel, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Cancelling leaves the host intercepting Back as before.
                backConfirmed = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
