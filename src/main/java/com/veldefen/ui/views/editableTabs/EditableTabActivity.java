/*
 * Hosts a tab bar of child activities inside an ActivityGroup. It builds the tab list from saved
 * per-user preferences, the app's workspaces and the fixed News, Converter, Research and Calendar
 * tabs, gives each tab an icon and a label, and restores the selected tab. onCreate sets up a
 * state-flag monitor, an animated ad background and a global news strip. initTabs then loads or
 * builds the list through populateTabs or buildDefaultTabs, and applyTabs inflates one tab view
 * for each visible item. The list lives in NavigationHelper's static state, shared with the static
 * populateTabs and with startSaveTask, which persists a copy off the UI thread. onResume runs
 * handleStateChange first, and onPause stores the current tab index for the user.
 */
package com.veldefen.ui.views.editableTabs;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.calendar.CalendarActivity;
import com.veldefen.ui.news.NewsListActivity;
import com.veldefen.ui.news.NewsListView;
import com.veldefen.ui.news.SimpleNewsListActivity;
import com.veldefen.ui.newsceltick.CeltickNewsListActivity;
import com.veldefen.ui.quotelist.QuoteListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.AdBundle;
import unnamed.AdImage;
import unnamed.AdSlot;
import unnamed.AppContext;
import unnamed.AppInfo2;
import unnamed.AppPreferences2;
import unnamed.AppRater;
import unnamed.AppUtils;
import unnamed.BaseAsyncTask;
import unnamed.BaseRequest;
import unnamed.BitFlags;
import unnamed.ColorParser;
import unnamed.ColorTheme;
import unnamed.ColumnLayout;
import unnamed.ConverterPopup;
import unnamed.DrawableIds2;
import unnamed.DrawableUtils;
import unnamed.LayoutIds3;
import unnamed.LoadingDialog;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.NewsItem2;
import unnamed.NewsListAdapter;
import unnamed.NewsMonitor;
import unnamed.NewsVisibilityListener;
import unnamed.OptionsDialog;
import unnamed.RequestFactory2;
import unnamed.ResourceIds;
import unnamed.ThemeHelper;
import unnamed.UserSession;
import unnamed.UserSettingsStore;
import unnamed.TabContainer;
import unnamed.ViewIds;
import unnamed.WorkspaceList;

/**
 * Implements NewsVisibilityListener and TabContainer so that child screens can show or hide the
 * news strip through showTabs and hideTabs, which delegate to updateNewsVisibility and
 * hideNewsList.
 */
public class EditableTabActivity extends ActivityGroup implements NewsVisibilityListener, TabContainer {
    /**
     * Read only in onRestoreInstanceState, as fallbacks when the saved tab tag selects no tab. The
     * tag is tried before the index.
     */
    public String pendingTabId = null;
    public int pendingTabIndex = -1;
    /**
     * Set by loadTabTextColor from the action bar font colour and applied to the title text in
     * applyTabStyles, so loadTabTextColor has to run first, as onCreate does.
     */
    public int tabTextColor = 0;
    /**
     * Holds NavigationHelper.pendingSymbol as it was at creation. onResume relaunches the activity
     * when the pending symbol later differs from this value.
     */
    public String initialKey;
    /**
     * Assigned in onContentChanged and null until a content view exists. getTabHost calls
     * ensureContentView before returning it.
     */
    public EditableTabHost tabHost;
    /**
     * Static map shared by every instance. It marks drawable ids that came from "ic_flag_" names,
     * and addTabView draws those icons with a translucent accent colour. Entries are only added in
     * this file.
     */
    public static HashMap<Integer, Boolean> flagResIds = new HashMap<Integer, Boolean>();

    /**
     * Latest save task. startSaveTask cancels it if it is still running before replacing it.
     */
    public static SaveTabsTask saveTask;

    /**
     * Popup built by verticalMenu. A second menu-key press dismisses it, and
     * onConfigurationChanged dismisses it too.
     */
    public ConverterPopup menuPopup;
    /**
     * Created in onCreate as a BitFlags subclass and registered with the device info.
     * handleStateChange reads and clears it under its lock, and onDestroy unregisters it and sets
     * it to null.
     */
    public BitFlags stateMonitor;
    /**
     * Session colour theme captured in onCreate. onResume compares it by reference with the
     * current session info to decide whether to relaunch.
     */
    public ColorTheme theme;
    /**
     * Set from the layout in onCreate and may be null. It starts hidden, and updateNewsVisibility
     * shows it according to the user's setting.
     */
    public NewsListView newsList;
    /**
     * Per-user preferences, keyed by user id. They hold the saved tab list and the
     * show-news-in-workspace setting.
     */
    public AppPreferences2 tabStorage;
    public FrameLayout backgroundLayout;
    /**
     * Alternately shows and collapses the ad background. While it is visible it collapses it to
     * height 0 and waits for the slot delay. While it is hidden it sizes it from the first frame,
     * starts the animation and waits for the display duration. Each run schedules the next, so the
     * cycle continues until onDestroy removes the callback or a run finds no frames.
     */
    public Runnable animationRunnable = new Runnable() {

        @Override
        public void run() {
            FrameLayout background = (FrameLayout)findViewById(ViewIds.backgroundFrame);
            // Default wait, used after showing the ad: the display duration in seconds times 1000.
            // For example, 8 seconds gives 8000 ms.
            int newDelay = EditableTabActivity.getAppOf(EditableTabActivity.this).getCore().getAdSlot().getDisplayDuration() * 1000;

            if (background != null) {
                AnimationDrawable anim;

                ViewGroup.LayoutParams p = background.getLayoutParams();
                // A non-zero height means the ad is visible. It is collapsed, and the next run
                // comes after getDelay seconds, for example 30 giving 30000 ms.
                if (p.height != 0) {
                    p.height = 0;
                    newDelay = AppContext.getInstance().getAdSlot().getDelay() * 1000;
                } else {
                    anim = (AnimationDrawable)background.getBackground();
                    // Returning here skips the postDelayed below, which ends the show-and-hide
                    // cycle.
                    if (anim.getNumberOfFrames() == 0)
                        return;
                    
                    Bitmap bmp = ((BitmapDrawable)anim.getFrame(0)).getBitmap();
                    int height = bmp.getHeight();
                    int width = bmp.getWidth();
                    // Keeps the first frame's aspect ratio at the view's width. For example, a
                    // 300x100 bitmap in a 600-pixel-wide frame gives 100*600/300 = 200.
                    // Multiplying before dividing keeps integer precision.
                    p.height = height * background.getWidth() / width;
                    
                    if (anim != null)
                        anim.start();
                }
                
                // Changing the LayoutParams fields in place does not by itself lay the view out
                // again, so a new layout pass is requested.
                background.requestLayout();
            }
            
            // Reschedules the same runnable, so the next run flips the state again.
            BaseApplication.backgroundHandler.postDelayed(animationRunnable, newDelay);
        }
    };
    
    
    /**
     * Acts on at most one branch, in this order. A high-priority state reloads the tabs and merges
     * them with populateTabs. An enabled state or flag 8 reloads them without merging for
     * signed-in users, or with merging for anonymous users who have no tabs yet. Flags 6 or 18
     * restart the activity. The flags are always cleared, so each change is handled once.
     * Afterwards the stored tab index is reselected, and when flag 8 was set the tab tagged with
     * lastQuery is reselected. The return value, flag 8, drives onResume's relaunch check.
     */
    public final boolean handleStateChange() {
        boolean userChanged;
        // Locks on the same object as the synchronized addFlags override in onCreate, so no flag
        // can be added between the reads and clearFlags.
        synchronized (stateMonitor) {
            try {
                userChanged = stateMonitor.hasFlags(8);

                if (stateMonitor.isHighPriority()) {
                    reloadTabs(true);
                } else if (stateMonitor.isEnabled() || userChanged) {
                    if (!getBaseApplication().getCore().isAnonymous()) {
                        reloadTabs(false);
                    } else if (getTabHost().getTabCount() == 0) {
                        reloadTabs(true);
                    }
                } else if (stateMonitor.hasFlags(6) || stateMonitor.hasFlags(18)) {
                    Intent intent = getIntent();
                    // Restarts with the same intent. FLAG_ACTIVITY_NO_ANIMATION and
                    // overridePendingTransition(0, 0) suppress the transition, so the restart is
                    // not visible as a screen change.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    finish();
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            } finally {
                stateMonitor.clearFlags();
            }
        }

        // applyTabs may have changed selectedTabIndex during a reload, so the host is moved to it
        // when the two differ.
        if (getTabHost().getCurrentTab() != NavigationHelper.selectedTabIndex) {
            getTabHost().setCurrentTab(NavigationHelper.selectedTabIndex);
        }

        if (userChanged) {
            getTabHost().setCurrentTabByTag(NavigationHelper.lastQuery);
        }

        return userChanged;
    }

    /**
     * reset removes every tab from the host. When populatePersisted is true, populateTabs merges
     * the shared list in place first. applyTabs then inflates views again from the same shared
     * list.
     */
    public final void reloadTabs(boolean populatePersisted) {
        getTabHost().reset();
        if (populatePersisted) {
            populateTabs(NavigationHelper.getTabItems(), false, EditableTabActivity.this);
        }
        applyTabs(NavigationHelper.getTabItems());
    }

    /**
     * The icon resource id is stored in the item's badge count, and 0 means none yet. Each item
     * without one is resolved in turn from "ic_tab_<id>_light", then from the column layout's flag
     * (its own title, or its parent's title through the description), then from the News icon, and
     * finally from the my_list icon. Only visible items get tab views. The selection starts from
     * the saved index, falls back to the default tab id, is clamped to the tab count, and moves to
     * an available tab when needed.
     */
    public final void applyTabs(List<com.veldefen.ui.views.editableTabs.TabItem> persisted) {
        int i;

        BaseApplication app = getBaseApplication();
        AppContext core = app.getCore();
        
        // Reads the index that onPause writes into the user's default preferences. It is -1 when
        // nothing has been saved.
        NavigationHelper.selectedTabIndex = UserSettingsStore.getDefaultPreferences(this, app.getConnection().getUserSession().getUserId())
                .getInt("last_tab_index", -1);
        
        List<com.veldefen.ui.views.editableTabs.TabItem> validTabs = new ArrayList<com.veldefen.ui.views.editableTabs.TabItem>();
        
        for (com.veldefen.ui.views.editableTabs.TabItem t : persisted) {
            if (t.getBadgeCount() == 0) {
                // For example, an id "My Quotes" gives "ic_tab_my_quotes", and getLightIconId then
                // looks up "ic_tab_my_quotes_light".
                String iconName = "ic_tab_" + t.getId().toLowerCase(Locale.US).replaceAll(" ", "_");
                int icon = getLightIconId(iconName);
                if (icon != 0) {
                    t.setBadgeCount(icon);
                    t.setStyles(getLightIconIds(iconName));
                } else {
                    ColumnLayout l = core.findColumnLayout(t.getId());
                    if (l != null) {
                        // Dirty layouts skip the flag lookup and end up with the my_list fallback
                        // below.
                        if (!l.isDirty()) {
                            if (l.getTitle() != null) {
                                iconName = "ic_flag_" + l.getTitle().toLowerCase(Locale.US);
                                t.setBadgeCount(getDrawableId(iconName));
    
                            } else if (l.getDescription() != null) {
                                // The description is treated as the id of a parent layout whose
                                // title names the flag drawable.
                                l = core.findColumnLayout(l.getDescription());
                                if (l != null && l.getTitle() != null) {
                                    iconName = "ic_flag_" + l.getTitle().toLowerCase(Locale.US);
                                    t.setBadgeCount(getDrawableId(iconName));
                                }
                            }
                        }
                    } else {
                        if (t.getId().equalsIgnoreCase("News")) {
                            t.setBadgeCount(getTabIconId("News"));
                            t.setStyles(getTabIconIds("News"));
                        } else {
                            t.setBadgeCount(getLightIconId("ic_tab_my_list"));
                            t.setStyles(getLightIconIds("ic_tab_my_list"));
                        }
                    }
                }
            }
            
            // Catch-all, so every tab ends up with an icon id, including when a flag drawable is
            // missing.
            if (t.getBadgeCount() == 0) {
                t.setBadgeCount(getLightIconId("ic_tab_my_list"));
                t.setStyles(getLightIconIds("ic_tab_my_list"));
            }
            
            if (t.isVisible()) {
                addTabView(t, true);
                validTabs.add(t);
                // Views are added to the host for visible items only, and those same items go into
                // validTabs, so a validTabs index is also a host tab index.
                if (NavigationHelper.selectedTabIndex == -1) {
                    if (core.getDefaultTabId() != null && t.getId().equalsIgnoreCase(core.getDefaultTabId())) {
                        NavigationHelper.selectedTabIndex = validTabs.size() - 1;
                    }
                }
            }
        }
        
        // Clamps the index. For example, a saved 7 with 5 tabs becomes 4, and -1 with no default
        // match becomes 0.
        if (NavigationHelper.selectedTabIndex < 0) {
            NavigationHelper.selectedTabIndex = 0;
        }
        
        if (NavigationHelper.selectedTabIndex >= getTabHost().getTabCount()) {
            NavigationHelper.selectedTabIndex = getTabHost().getTabCount() - 1;
        }
        // When the chosen tab is not available, the first other available tab is selected. If
        // there is none, the index stays as it is.
        if (!validTabs.get(NavigationHelper.selectedTabIndex).isAvailable(app)) {
            for (i = 0; i < validTabs.size(); i++) {
                if (i != NavigationHelper.selectedTabIndex && validTabs.get(i).isAvailable(app)) {
                    NavigationHelper.selectedTabIndex = i;
                    break;
                }
            }
        }
        getTabHost().setCurrentTab(NavigationHelper.selectedTabIndex);
    }

    /**
     * Shows a one-button error dialog. No click listener is passed for the neutral OK button.
     */
    public final void showErrorDialog(String message) {
        OptionsDialog dialog = new OptionsDialog(this);
        dialog.setTitle(getString(ResourceIds.errorTitle));
        dialog.setMessage(message);
        dialog.setButtonRes(DialogInterface.BUTTON_NEUTRAL, ResourceIds.buttonOk, null);
        dialog.show();
    }

    @Override
    public final void hideNewsList() {
        newsList.setVisibility(View.GONE);
    }

    @Override
    public final void updateNewsVisibility() {
        // Shows the strip only when the per-user show-news-in-workspace setting is true.
        newsList.setVisibility(tabStorage.isShowNewsInWk(getBaseApplication().isAlwaysTrue())  ? View.VISIBLE : View.GONE);
    }

    public final void clearTabs() {
        // Delegates to the application's onReset. initTabs calls it before rebuilding from a list
        // it already holds or from the defaults.
        getBaseApplication().onReset();
    }

    /**
     * Inflates the tab view without attaching it (attachToRoot false), because the host adds it
     * through the TabSpec. The title uses a pressed-state colour list from the theme, and the dot
     * is shown only for an active tab. The tab's id becomes the spec tag, which setCurrentTabByTag
     * and onSaveInstanceState rely on.
     */
    public final void addTabView(TabItem tab, boolean active) {
        EditableTabHost th = getTabHost();
        View v = LayoutInflater.from(this).inflate(LayoutIds3.tabItemLayout, getTabWidgetList(), false);

        ((TextView)v.findViewById(ViewIds.tabTitle)).setText(tab.getName());
        ((TextView)v.findViewById(ViewIds.tabTitle)).setTextColor(ThemeHelper.createPressedColors(theme));
        if (BaseApplication.typefaceRegular != null) {
            ((TextView)v.findViewById(ViewIds.tabTitle)).setTypeface(BaseApplication.typefaceRegular);
        }

        ImageView icon = ((ImageView)v.findViewById(ViewIds.tabIcon));
        // Values are stored as autoboxed true, which is the cached Boolean.TRUE, so the identity
        // check works. For ids that are not flags, get returns null and the plain accent colour is
        // used. Flag icons get the accent colour with alpha 99.
        if (flagResIds.get(tab.getBadgeCount()) == Boolean.TRUE) {
            icon.setImageDrawable(DrawableUtils.createIcon(tab.getBadgeCount(), theme.getNormalFontColor(), ColorParser.withAlpha(theme.getAccentColor(), 99)));
        } else {
            icon.setImageDrawable(DrawableUtils.createIcon(tab.getBadgeCount(), theme.getNormalFontColor(), theme.getAccentColor()));
        }

        View dot = v.findViewById(ViewIds.tabIndicator);
        if (!active) {
            dot.setVisibility(View.GONE);
        } else {
            dot.setVisibility(View.VISIBLE);
        }
        // The TabItem builds the intent that the host starts as this tab's child activity.
        Intent i = tab.createIntent(this);

        EditableTabHost.TabSpec spec = th.newTabSpec(tab.getId());
        spec.withView(v);
        spec.withIntent(i);

        th.addTab(spec);
    }

    /**
     * Used as the parent when inflating tab views so that their layout params are resolved against
     * the widget list.
     */
    public EditableTabWidgetList getTabWidgetList() {
        return tabHost.getTabWidget();
    }

    /**
     * A workspace screen in front (BaseActivity.usesTabs) shows the news strip as the user's
     * setting says; other screens hide it.
     */
    @Override
    public void showTabs() {
        updateNewsVisibility();
    }

    @Override
    public void hideTabs() {
        hideNewsList();
    }

    /**
     * Sets the tabs layout only when no host has been found yet. The resulting onContentChanged
     * then looks up the host.
     */
    public final void ensureContentView() {
        if (tabHost == null) {
            setContentView(LayoutIds3.editableTabsLayout);
        }
    }

    public final BaseApplication getBaseApplication() {
        return (BaseApplication)getApplication();
    }

    public final Context getContext() {
        return this;
    }

    @Override
    public void onChildTitleChanged(Activity childActivity, CharSequence title) {
        // Only the title of the current child updates the tab, and only when the current tab view
        // is itself a TextView.
        if (getLocalActivityManager().getCurrentActivity() == childActivity) {
            View tabView = tabHost.getCurrentView();
            if (tabView != null && tabView instanceof TextView) {
                ((TextView)tabView).setText(title);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if ((menuPopup != null) && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }

        LocalActivityManager manager = getLocalActivityManager();
        Activity currentActivity = manager.getCurrentActivity();
        currentActivity.onConfigurationChanged(newConfig);
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Runs after every setContentView. setup2 hands the host the local activity manager so
        // that it can run tabs as child activities.
        tabHost = (EditableTabHost)findViewById(android.R.id.tabhost);

        if (tabHost == null) {
            throw new RuntimeException("Your content must have a TabHost " + "whose id attribute is 'android.R.id.tabhost'");
        }

        tabHost.setup2(getLocalActivityManager());
    }

    @Override
    public void onCreate(Bundle icicle) {
        // The locale and the app theme are applied before super.onCreate so that the window and
        // the views inflated later use them.
        BaseApplication.restoreLocale();
        ThemeHelper.applyAppTheme(this, NavigationHelper.getSettingsHolder());
        super.onCreate(icicle);
        // Only on a fresh start, not on recreation from saved state. onCreateDialog case 7 returns
        // whatever AppRater.maybeShowRater gives.
        if (icicle == null) {
            showDialog(7, null);
        }
        
        BaseApplication app = getBaseApplication();
        // Everything else in onCreate runs only when launchLoginIfNeeded returns true.
        if (app.launchLoginIfNeeded(this)) {
            if (stateMonitor == null) {
                // Reacts as soon as flags are added. Flag 8 rebuilds the tabs without merging.
                // Flags 6 or 18, or else flag 64, restart the activity unless it is already
                // finishing. handleStateChange later acts on whatever flags are still set, and
                // then clears them.
                stateMonitor = new BitFlags() {
                    @Override
                    public synchronized void addFlags(int flags) {
                        super.addFlags(flags);
                        
                        // The rebuild is posted to the UI thread because it inflates and removes
                        // views.
                        if (getStateMonitor(EditableTabActivity.this).hasFlags(8)) {
                            ((Activity)asContext(EditableTabActivity.this)).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    rebuildTabs(EditableTabActivity.this, false);
                                }
                            });
                        }
                        
                        // The isFinishing check stops a second restart when flags arrive again
                        // before the first finish completes.
                        if (!EditableTabActivity.this.isFinishing() && (getStateMonitor(EditableTabActivity.this).hasFlags(6) || getStateMonitor(EditableTabActivity.this).hasFlags(18))) {
                            Intent intent = getIntent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else if (!EditableTabActivity.this.isFinishing() && getStateMonitor(EditableTabActivity.this).hasFlags(64)) {
                            Intent intent = getIntent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            finish();
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                    }
                };
                
                // Clears the flags before registering so that the first callbacks start from an
                // empty state.
                stateMonitor.clearFlags();
                app.getDeviceInfo().register(stateMonitor);
            }

            initialKey = NavigationHelper.pendingSymbol;

            setContentView(LayoutIds3.mainLayout);

            UserSession userInfo = app.getConnection().getUserSession();
            // Per-user storage for the tab list and the news setting, keyed by the session's user
            // id.
            tabStorage = new AppPreferences2(this, userInfo.getUserId());


            theme = app.getSessionInfo();
            ((RelativeLayout)findViewById(ViewIds.rootLayout)).setBackgroundColor(theme.getBackgroundColor());
            backgroundLayout = (FrameLayout)findViewById(ViewIds.backgroundFrame);

            Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The current rotation chooses between portrait and landscape ad frames.
            loadBackgroundFrames(backgroundLayout, display.getRotation());
            // The ad shows for the slot's display duration; animationRunnable then hides and shows
            // it in turn.
            if (AppContext.getInstance().getAdSlot() != null) {
                BaseApplication.backgroundHandler.postDelayed(getAnimationRunnable(this), AppContext.getInstance().getAdSlot().getDisplayDuration() * 1000);
            }


            newsList = (NewsListView)findViewById(ViewIds.newsListView);
            if (newsList != null) {
                // Tablets use the tablet row layout and pass 5 to the adapter; phones use the
                // phone row and pass 2.
                int rowLayout = BaseApplication.isTablet ? LayoutIds3.newsRowTablet : LayoutIds3.newsRowPhone;
                newsList.setCacheColorHint(theme.getBackgroundColor());
                newsList.setFastScrollEnabled(false);
                newsList.setAdapter(new NewsListAdapter(getBaseContext(), rowLayout, newsList, BaseApplication.isTablet ? 5 : 2));
                NewsListAdapter adapter = newsList.adapter;
                adapter.showLoadMore = false;
                newsList.setLoading(false);
                newsList.setLoadMoreEnabled(false);
                newsList.setVisibility(View.GONE);
                newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // When requests are not ready an offline toast is shown. Otherwise only
                        // unread items open a story, and tapping a read item does nothing.
                        if (!RequestFactory2.getInstance().isReady()) {
                            Toast.makeText(NavigationHelper.getCurrentActivity(), ResourceIds.offlineMessage, Toast.LENGTH_LONG).show();
                        } else {
                            NewsItem2 newsItem = newsList.adapter.getItem(position);
                            if (!newsItem.read) {
                                NavigationHelper.openNewsStory(newsItem);
                            }
                        }
                    }
                });

                // show the cached global news and update the list when new items arrive
                newsList.adapter.setItems(NewsMonitor.getNews("App_global_news"));
                // Only onNewsLoaded for the "App_global_news" ticker replaces the adapter's items.
                // The other callbacks ignore their events.
                NewsMonitor.requestGlobalNews(new NewsMonitor.NewsListener() {

                    @Override
                    public void onSearchLoaded(List<NewsItem2> items, String ticker) {
                        // nothing to do here
                    }

                    @Override
                    public void onUnavailable(String ticker) {
                        // nothing to do here
                    }

                    @Override
                    public void onNewsLoaded(List<NewsItem2> items, String ticker) {
                        if (ticker.equals("App_global_news")) {
                            newsList.adapter.setItems(items);
                        }
                    }

                    @Override
                    public void onHistoryLoaded(List<NewsItem2> items, String ticker) {
                        // nothing to do here
                    }

                    @Override
                    public void onNewsAdded(NewsItem2 item, String ticker, int index) {
                        // nothing to do here
                    }
                }, null);
            }

            // Hands the sliding drawer from the layout to the tab host.
            getTabHost().setDrawer((SlidingDrawer)findViewById(ViewIds.drawerView));


            // The colour is loaded before initTabs because applyTabStyles, called first in
            // initTabs, applies it.
            loadTabTextColor();
            initTabs();
        }
    }

    @Override
    public Dialog onCreateDialog(final int id, Bundle args) {
        String title = null;
        String message = null;
        OptionsDialog dialog = new OptionsDialog(this);

        if (args != null) {
            title = args.getString("com.veldefen.extra_dialog_title");
            message = args.getString("com.veldefen.extra_dialog_message");
        }

        if (title != null) {
            dialog.setTitle(title);
        }

        if (message != null) {
            dialog.setMessage(message);
        }

        switch (id) {
            case 5: {
                dialog.setMessage(BaseApplication.resources.getString(ResourceIds.updateMessage));
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, BaseApplication.resources.getString(ResourceIds.updateButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            AppInfo2 info = AppContext.getInstance().getAppInfo();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // A market: URI for the package. When no activity handles it,
                            // ActivityNotFoundException is caught and a toast is shown instead.
                            intent.setData(Uri.parse("market://details?id=" + info.getAppPackage()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getApplicationContext(), ResourceIds.marketNotFoundMessage, Toast.LENGTH_LONG).show();
                        }
                        // removeDialog drops the cached instance, so the next showDialog(5) builds
                        // a fresh dialog.
                        removeDialog(id);
                    }
                });
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, BaseApplication.resources.getString(ResourceIds.cancelButton), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        removeDialog(id);
                    }
                });
                return dialog;
            }
            case 10: {
                LoadingDialog loadingDialog = new LoadingDialog(this);
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadingDialog.setMessage(BaseApplication.resources.getString(ResourceIds.loadingMessage));
                loadingDialog.setCancelable(false);
                return loadingDialog;
            }
            case 7: {
                return AppRater.maybeShowRater(this);
            }
        }

        return super.onCreateDialog(id, args);
    }

    @Override
    public void onDestroy() {
        // Clears the application's reference to this activity, stops the ad animation cycle and
        // unregisters the state monitor, so no flag callback reaches this destroyed instance.
        BaseApplication app = getBaseApplication();
        app.clearActivity(EditableTabActivity.this);
        super.onDestroy();
        BaseApplication.backgroundHandler.removeCallbacks(animationRunnable);

        app.getDeviceInfo().unregister(stateMonitor);
        stateMonitor = null;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Reacts only to a menu-key release that was not cancelled, and only when the layout has a
        // menu anchor. It then toggles the popup and consumes the event.
        if (keyCode == KeyEvent.KEYCODE_MENU && (event.getFlags() & KeyEvent.FLAG_CANCELED) != KeyEvent.FLAG_CANCELED) {
            View controlAnchor = findViewById(ViewIds.menuAnchor);
            if (controlAnchor != null) {
                verticalMenu(controlAnchor);
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        BaseApplication app = getBaseApplication();
        app.clearActivity(EditableTabActivity.this);
        // Records the current tab in shared static state and writes it to the user's default
        // preferences on a new thread. commit runs there, off the UI thread. applyTabs reads it
        // back as "last_tab_index".
        NavigationHelper.selectedTabIndex = getTabHost().getCurrentTab();
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserSettingsStore.getDefaultPreferences(BaseApplication.appContext, AppContext.getInstance().getUserSession().getUserId())
                        .edit().putInt("last_tab_index", NavigationHelper.selectedTabIndex).commit();
            }
        }).start();

        super.onPause();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // If no tab is current after creation, the first tab is selected.
        super.onPostCreate(savedInstanceState);
        ensureContentView();
        if (tabHost.getCurrentTab() == -1) {
            tabHost.setCurrentTab(0);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ensureContentView();
        // Reads the tag saved by onSaveInstanceState. When it selects nothing, pendingTabId is
        // tried before pendingTabIndex.
        String tabId = savedInstanceState.getString("currentTab");
        if (tabId != null) {
            tabHost.setCurrentTabByTag(tabId);
        }

        if (tabHost.getCurrentTab() < 0) {
            if (pendingTabId != null) {
                tabHost.setCurrentTabByTag(pendingTabId);
            } else if (pendingTabIndex >= 0) {
                tabHost.setCurrentTab(pendingTabIndex);
            }
        }
    }

    @Override
    public void onResume() {
        // Must run before the relaunch check, because it clears the flags and returns whether flag
        // 8 was set.
        boolean userChanged = handleStateChange();

        BaseApplication app = getBaseApplication();
        ColorTheme sessionInfo = app.getSessionInfo();
        // Relaunches when flag 8 was set, or when, outside a parent EditableTabActivity, either
        // the session theme object has changed or the pending symbol differs from initialKey.
        // Because && binds tighter than ||, the parent check applies to both of the last two
        // conditions. This relaunch does not suppress the transition, and the rest of onResume
        // still runs.
        if (userChanged || (sessionInfo != theme && !(getParent() instanceof EditableTabActivity)) || (NavigationHelper.pendingSymbol != null &&
                !NavigationHelper.pendingSymbol.equals(initialKey)) && !(getParent() instanceof EditableTabActivity)) {
            Intent intent = getIntent();
            finish();
            startActivity(intent);
            // relaunch here
        }

        // Registers this instance as the current tab screen with NavigationHelper and as the
        // current activity with the application.
        NavigationHelper.setEditableTabScreen(this);
        super.onResume();
        app.setActivity(EditableTabActivity.this);

        // An error passed in the intent extra is shown once. The extra is set to null so that a
        // later resume does not show it again.
        String exception = getIntent().getStringExtra("ExceptionMessage");
        if (exception != null) {
            getIntent().putExtra("ExceptionMessage", (String)null);
            showErrorDialog(exception);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the current tab tag under "currentTab", the key onRestoreInstanceState reads.
        String tabId = tabHost.getCurrentTabTag();
        if (tabId != null) {
            outState.putString("currentTab", tabId);
        }
    }

    public EditableTabHost getTabHost() {
        ensureContentView();
        return this.tabHost;
    }

    /**
     * Toggles the popup: a visible popup is dismissed and nothing else happens. A new popup always
     * gets one item group, which holds a filter entry only when the current child is a
     * CalendarActivity and is otherwise empty.
     */
    public void verticalMenu(View anchor) {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
            return;
        }

        menuPopup = new ConverterPopup(this, anchor);
        ArrayList<MenuItem2> items = new ArrayList<MenuItem2>();

        if (getCurrentActivity() instanceof CalendarActivity) {
            items.add(new MenuItem2(BaseApplication.resources.getString(ResourceIds.filterMenuLabel), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CalendarActivity activity = (CalendarActivity)getCurrentActivity();
                    activity.openFilter();
                }
            }));
        }
        menuPopup.addItemGroup(items, 0);
        menuPopup.show(true);
    }

    /**
     * Does nothing when there is no ad slot. Rotations 0 and 180 use portrait images, 90 and 270
     * use landscape. Frame time is the bundle duration in seconds times 1000. The animation loops
     * because it is not one-shot.
     */
    public static void loadBackgroundFrames(FrameLayout background, int orientation) {
        AdSlot slot = AppContext.getInstance().getAdSlot();
        if (slot == null)
            return;
        
        AnimationDrawable anim = new AnimationDrawable();
        anim.setOneShot(false);

        // The drawable is attached before frames are added. For example, two bundles with
        // durations 5 and 3, each with two portrait images, give four frames of 5000, 5000, 3000
        // and 3000 ms at rotation 0.
        background.setBackgroundDrawable(anim);
        for (AdBundle bundle : slot.getAds()) {
            if (orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180) {
                for (AdImage img : bundle.getPortraitImages()) {
                    anim.addFrame(new BitmapDrawable(img.getBitmap()), bundle.getDuration() * 1000);
                }
            }
            if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
                for (AdImage img : bundle.getLandscapeImages()) {
                    anim.addFrame(new BitmapDrawable(img.getBitmap()), bundle.getDuration() * 1000);
                }
            }
        }
    }

    public final void loadTabTextColor() {
        tabTextColor = NavigationHelper.getSettingsHolder().getActionBarFontColor();
    }

    @SuppressWarnings("deprecation")
    public final void applyTabStyles() {
        // The bar background comes from the widget list. The divider and the container both use
        // the configured default line colour.
        findViewById(ViewIds.tabBarBackground).setBackgroundDrawable(getTabWidgetList().createTabBackground(false));
        findViewById(ViewIds.tabBarDivider).setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredDefaultLineColor());
        findViewById(ViewIds.tabBarContainer).setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredDefaultLineColor());
        ((TextView)findViewById(ViewIds.titleText)).setTextColor(tabTextColor);
    }

    /**
     * Takes one of three paths. If the shared list is empty and nothing is saved, it builds the
     * defaults, resets the app, applies them and saves them. If a saved list exists, it merges
     * that list with populateTabs. If a shared list already exists, it resets the app and merges
     * that list. Every path ends by clearing the host and applying the shared list again, so views
     * from the earlier applyTabs are replaced.
     */
    public final void initTabs() {
        applyTabStyles();

        if (NavigationHelper.getTabItems() == null || NavigationHelper.getTabItems().size() == 0) {
            List<TabItem> persisted = tabStorage.getTabItems();
            // The shared list is set even when the saved list is null; that value is replaced by
            // the defaults just below.
            NavigationHelper.setTabItems(persisted);
            if (persisted == null) {
                List<TabItem> defaultTabs = buildDefaultTabs();
                NavigationHelper.setTabItems(defaultTabs);
                clearTabs();
                applyTabs(defaultTabs);
                startSaveTask();
            } else {
                populateTabs(NavigationHelper.getTabItems(), false, this);
            }
        } else {
            clearTabs();
            populateTabs(NavigationHelper.getTabItems(), false, this);
        }

        getTabHost().reset();
        applyTabs(NavigationHelper.getTabItems());
    }

    /**
     * A pinned layout gets the three-argument TabItem. Otherwise the icon comes from getTabIcon,
     * then from the parent's flag, then from my_list, which also sets the styles; otherwise the
     * styles stay {0, 0}. The label always comes from getTabLabel. A collapsed layout becomes a
     * SimpleNewsListActivity tab. Any other layout is built by the application, with hasFilter
     * true when the layout has a filter.
     */
    public final TabItem createTabItem(ColumnLayout layout, boolean hasNews) {
        if (layout.isPinned()) {
            return new TabItem(layout.getName() != null ? layout.getName() : layout.getIdentifier(), layout.getIdentifier(), layout.isPinned());
        }

        int icon = getTabIcon(layout);
        String name = layout.getName() != null ? layout.getName() : layout.getIdentifier();
        if (icon == 0 && layout.getDescription() != null) {
            AppContext core = AppContext.getInstance();
            ColumnLayout layoutParent = core.findColumnLayout(layout.getDescription());
            if (layoutParent != null && layoutParent.getTitle() != null) {
                icon = getDrawableId("ic_flag_" + layoutParent.getTitle().toLowerCase(Locale.US));
            }
        }

        int[] styles = new int[] { 0, 0 };
        if (icon == 0) {
            icon = getLightIconId("ic_tab_my_list");
            styles = getLightIconIds("ic_tab_my_list");
        }
        name = getTabLabel(layout, getPackageName());

        if (layout.isCollapsed()) {
            // a news workspace opens as a simple news list, as populateTabs adds it
            return new TabItem(name, null, layout.getIdentifier(), icon, SimpleNewsListActivity.class, hasNews);
        }
        BaseApplication app = getBaseApplication();
        boolean hasFilter = (layout.getFilter() != null);
        return app.createTabItem(name, layout.getIdentifier(), layout.getDescription(), icon, styles, hasNews, hasFilter);
    }

    /**
     * Writes the shared tab list for the current user off the UI thread. It saves a copy of the
     * list taken when the task is started.
     */
    public static class SaveTabsTask extends BaseAsyncTask<Void, Void, Void> {
        /**
         * Assigned by startSaveTask before runTask. It is a copy of the shared list, or null when
         * the shared list is null.
         */
        private List<TabItem> tabs;

        @Override
        public Void doInBackground(Void... params) {
            // Resolves the user id when the task runs, so the list is saved for whoever is signed
            // in at that moment.
            AppPreferences2 storage = new AppPreferences2(NavigationHelper.appContext, AppContext.getInstance().getUserSession().getUserId());
            storage.setTabItems(tabs);
            return null;
        }
    }

    /**
     * A running save is cancelled with interruption allowed before a new one starts. The new task
     * gets a snapshot of the shared list, so later edits to that list do not change what it
     * writes.
     */
    public static void startSaveTask() {
        if (saveTask != null) {
            if (saveTask.getStatus() == AsyncTask.Status.RUNNING) {
                saveTask.cancel(true);
            }
        }

        saveTask = new SaveTabsTask();
        List<TabItem> items = NavigationHelper.getTabItems();
        saveTask.tabs = items != null ? new ArrayList<TabItem>(items) : null;
        saveTask.runTask(new Void[0]);
    }

    /*
     * Brings the tab list in line with the current workspaces and the news, converter, research and calendar tabs;
     * saves it when something changed.
     */
    public static void populateTabs(List<TabItem> persisted, boolean initLayouts, Context context) {
        AppContext core = AppContext.getInstance();
        boolean anonymous = core.isAnonymous();
        TabItem newsTab = null;
        TabItem converterTab = null;
        TabItem researchTab = null;
        TabItem calendarTab = null;
        // The anonymous case passes null instead of the user's locale to getTabKeys.
        String[] storedTabs = core.getTabKeys(anonymous ? null : core.getUserSession().getLocale());
        boolean dirty = false;

        // add new tabs
        WorkspaceList workspaces = core.getWorkspaces();
        // Each workspace is matched to a saved tab by identifier. A matched tab's name is then
        // replaced with getTabLabel's label at the else branch below, and a workspace with no
        // match gets a new tab.
        for (int i = 0; i < workspaces.size(); i++) {
            BaseRequest wk = workspaces.get(i);
            ColumnLayout layout = wk.getColumnLayout();
            TabItem tab = null;
            for (TabItem t : persisted) {
                if (layout.getIdentifier().equals(t.getId())) {
                    tab = t;
                    if (layout.getName() != null && !layout.getName().equals(t.getName())) {
                        t.setName(layout.getName());
                    }
                    break;
                }
            }

            String label = getTabLabel(layout, context.getPackageName());

            if (tab == null) {
                // Icon chain for a new tab: "ic_tab_<id>_light", then a flag from its own title,
                // then a flag from its parent's title, and finally DrawableIds2.defaultTabIcon.
                int icon = getTabIcon(layout);
                if (icon == 0) {
                    if (layout.getDescription() != null) {
                        ColumnLayout desc = core.findColumnLayout(layout.getDescription());
                        if (desc != null && desc.getTitle() != null) icon = getDrawableId("ic_flag_" + desc.getTitle().toLowerCase(Locale.US));
                    }

                    if (icon == 0) {
                        icon = DrawableIds2.defaultTabIcon;
                    }
                }
                // A pinned layout is always appended with the short TabItem constructor.
                if (layout.isPinned()) {
                    tab = new TabItem(label, layout.getIdentifier(), layout.isPinned());
                    persisted.add(tab);
                } else {

                    // skip ids that are already in the list
                    String id = layout.getIdentifier();
                    boolean exists = false;
                    for (int j = 0; j < persisted.size() && !exists; j++) {
                        if (persisted.get(j).getId().equals(id)) {
                            exists = true;
                        }
                    }
                    if (exists) {
                        continue;
                    }

                    ColumnLayout usGroup = core.findColumnLayout(layout.getDescription());
                    String usSubGroup = usGroup != null ? usGroup.getTitle() : null;

                    boolean defaultVisible = layout.isLocked() ? false : (layout.getDescription() == null);
                    // A new workspace tab is visible when any of these hold: its identifier is
                    // among the stored tab keys, or it has a renderer and its parent group's title
                    // equals the user's locale (ignoring case). Failing both, it is visible only
                    // when it is unlocked and has no parent. The stored keys may be in any
                    // order.
                    boolean visible = (storedTabs != null && (Arrays.asList(storedTabs).contains(layout.getIdentifier()) || (layout
                            .getRenderer() != null && usSubGroup != null && usSubGroup.equalsIgnoreCase(core.getUserSession().getLocale())))) ? true : defaultVisible;
                    // A collapsed layout opens a simple news list; any other layout opens a quote
                    // list.
                    Class<? extends Activity> activityClass = layout.isCollapsed() ? SimpleNewsListActivity.class : QuoteListActivity.class;
                    tab = new TabItem(label, null, id, icon, activityClass, visible);
                    persisted.add(tab);
                }
                // Only new tabs mark the list dirty. Renaming a matched tab does not.
                dirty = true;
            } else {
                tab.setName(label);
            }
        }

        // Verify news, converter and calendar tabs
        for (int i = persisted.size() - 1; i >= 0; i--) {
            // Walking from the end lets remove(i) drop an item without shifting items that have
            // not been visited yet.
            TabItem tab = persisted.get(i);
            if (tab.getId().equals(core.getCalendarTabId())) {
                // The string resource name is the calendar id lowercased with non-word characters
                // removed. For example, "Econ Cal" gives "econcal". The name is kept when no such
                // resource exists.
                int resId = BaseApplication.resources.getIdentifier(core.getCalendarTabId().toLowerCase(Locale.US).replaceAll("\\W", ""), "string",
                        context.getPackageName());

                if (resId != 0) {
                    tab.setName(BaseApplication.resources.getString(resId));
                }

                tab.setBadgeCount(EditableTabActivity.getTabIconId("Calendar"));
                tab.styles = EditableTabActivity.getTabIconIds("Calendar");
                calendarTab = tab;
                continue;
            } else {
                // News counts as kept only when the app info reports news as available; otherwise
                // a News tab falls through to the checks below.
                boolean showNews = core.getAppInfo().isNewsAvailable();

                // A News tab is kept as newsTab while news is available, so none is added below.
                if (tab.getId().equals("News") && showNews) {
                    int resId = BaseApplication.resources.getIdentifier("News".toLowerCase().replaceAll("\\W", ""), "string", context.getPackageName());

                    if (resId != 0) {
                        tab.setName(BaseApplication.resources.getString(resId));
                    }

                    tab.setBadgeCount(EditableTabActivity.getTabIconId("News"));
                    tab.styles = EditableTabActivity.getTabIconIds("News");
                    newsTab = tab;
                } else if (tab.getId().equals("Converter")) {
                    converterTab = tab;
                } else if (tab.getId().equals("Research")) {
                    tab.setName("CTS blog");
                    tab.setBadgeCount(EditableTabActivity.getTabIconId("News"));
                    tab.styles = EditableTabActivity.getTabIconIds("News");
                    researchTab = tab;
                } else if (tab.getId().equals("Trade")) {
                    tab.setBadgeCount(EditableTabActivity.getTabIconId("Trade"));
                    tab.styles = EditableTabActivity.getTabIconIds("Trade");
                } else if (tab.getId().equals("Positions")) {
                    tab.setBadgeCount(EditableTabActivity.getTabIconId("Positions"));
                    tab.styles = EditableTabActivity.getTabIconIds("Positions");
                } else if (tab.getId().equals("Accounts")) {
                    tab.setBadgeCount(EditableTabActivity.getTabIconId("Accounts"));
                    tab.styles = EditableTabActivity.getTabIconIds("Accounts");
                } else if (!tab.getId().equals("Brokers") && core.findColumnLayout(tab.getId()) == null
                        && tab.isEditable(core.getCalendarTabId())) {
                    persisted.remove(i);
                    dirty = true;
                }

            }

        }

        // When no News tab was kept and news providers exist, a News tab is appended at the end.
        if (newsTab == null && core.getNewsProviders().size() > 0) {
            int resId = BaseApplication.resources.getIdentifier("News".toLowerCase().replaceAll("\\W", ""), "string", context.getPackageName());
            String label = "News";
            if (resId != 0) {
                label = BaseApplication.resources.getString(resId);
            }
            persisted.add(new TabItem(label, null, "News", getTabIconId("News"), EditableTabActivity.getTabIconIds("News"), NewsListActivity.class, true));

            dirty = true;
        }

        boolean converterAllowed = false;
        // The Converter tab is allowed only when "Converter" is among the stored tab keys.
        for (String key : storedTabs) {
            if ("Converter".equals(key)) {
                converterAllowed = true;
                break;
            }
        }

        if (converterTab == null && converterAllowed) {
            // A missing Converter tab goes right after News, or else before the last two items.
            // For example, with 6 items and no News it goes at index 4; with News at index 2 it
            // goes at 3; with 1 item -1 becomes 0.
            int index = persisted.size() - 2;

            if (newsTab != null) {
                for (int i = 0; i < persisted.size(); i++) {
                    if ("News".equals(persisted.get(i).getId())) {
                        index = i + 1;
                        break;
                    }
                }
            }

            if (index < 0) {
                index = 0;
            }

            BaseApplication app = (BaseApplication)context.getApplicationContext();
            converterTab = new TabItem("Converter", null, "Converter", getTabIconId("Converter"), EditableTabActivity.getTabIconIds("Converter"),
                    app.getClassByName("Converter"), true);
            persisted.add(index, converterTab);
            dirty = true;
        }

        // A disallowed Converter tab is removed, but this does not mark the list dirty.
        if (converterTab != null && !converterAllowed) {
            persisted.remove(converterTab);
        }

        boolean researchAllowed = false;
        for (String key : storedTabs) {
            if ("Research".equals(key)) {
                researchAllowed = true;
                break;
            }
        }

        if (researchTab == null && researchAllowed) {
            // Research has no News anchor. It goes before the last two items, or at 0 for short
            // lists.
            int index = persisted.size() - 2;

            if (index < 0) {
                index = 0;
            }

            BaseApplication app = (BaseApplication)context.getApplicationContext();
            researchTab = new TabItem("CTS blog", null, "Research", getTabIconId("News"), EditableTabActivity.getTabIconIds("News"),
                    CeltickNewsListActivity.class, true);
            persisted.add(index, researchTab);
            dirty = true;
        }

        if (researchTab != null && !researchAllowed) {
            persisted.remove(researchTab);
        }

        // The calendar tab is appended only for signed-in users and only when a calendar id is
        // set. Without a string resource its label is the raw id.
        if (calendarTab == null && core.getCalendarTabId() != null && !AppContext.getInstance().isAnonymous()) {
            int resId = BaseApplication.resources.getIdentifier(core.getCalendarTabId().toLowerCase().replaceAll("\\W", ""), "string",
                    context.getPackageName());
            String label;
            if (resId != 0) {
                label = BaseApplication.resources.getString(resId);
            } else {
                label = core.getCalendarTabId();
            }

            calendarTab = new TabItem(label, null, core.getCalendarTabId(), getTabIconId("Calendar"), EditableTabActivity.getTabIconIds("Calendar"),
                    CalendarActivity.class, true);

            persisted.add(calendarTab);
            dirty = true;
        }

        // Saves when something changed or when the caller passes initLayouts true.
        if (dirty || initLayouts) {
            startSaveTask();
        }
    }

    /**
     * Starts from a copy of the core tab list. It walks the stored keys in order: workspace keys
     * get tabs with ascending order numbers, and the News, calendar, Converter and Research keys
     * get their fixed tabs. Workspaces not named by any key follow with the same visibility rule
     * as populateTabs, and any fixed tabs still missing are appended. The defaults therefore
     * follow the order of the stored keys.
     */
    public final List<TabItem> buildDefaultTabs() {
        BaseApplication app = getBaseApplication();
        AppContext core = app.getCore();
        UserSession userInfo = app.getConnection().getUserSession();
        List<TabItem> defaultTabs = new ArrayList<TabItem>(core.getTabList());
        String[] storedTabs = core.getTabKeys(userInfo.getLocale());
        boolean converterAllowed = false;
        for (String key : storedTabs) {
            if ("Converter".equals(key)) {
                converterAllowed = true;
                break;
            }
        }

        boolean researchAllowed = false;
        for (String key : storedTabs) {
            if ("Research".equals(key)) {
                researchAllowed = true;
                break;
            }
        }

        // Used as a set of the workspace ids that already have tabs, so the second loop skips
        // them.
        HashMap<String, String> usedTabs = new HashMap<String, String>();
        int pos = 0;
        TabItem newsTab = null;
        TabItem converterTab = null;
        TabItem researchTab = null;
        TabItem calendarTab = null;

        WorkspaceList workspaces = core.getWorkspaces();

        for (String key : storedTabs) {
            BaseRequest workspace = core.findWorkspace(key);

            if (workspace != null) {
                ColumnLayout l = workspace.getColumnLayout();
                usedTabs.put(l.getIdentifier(), l.getIdentifier());
                // Stored-key workspaces get orders 0, 1, 2 and so on. The workspaces added later
                // continue from the same counter.
                workspace.setOrder(pos);
                TabItem item = createTabItem(l, true);
                defaultTabs.add(item);
                pos++;
            } else {
                if (key.equals("News")) {
                    if (core.getNewsProviders().size() > 0) {
                        // The News tab from a stored key is added only when news providers exist.
                        int resId = AppUtils.getStringResourceId("News", getPackageName());
                        String label = "News";
                        if (resId != 0) {
                            label = BaseApplication.resources.getString(resId);
                        }

                        newsTab = new TabItem(label, null, "News", getTabIconId("News"), EditableTabActivity.getTabIconIds("News"), NewsListActivity.class,
                                true);
                        defaultTabs.add(newsTab);
                    }
                } else if (key.equals(core.getCalendarTabId()) && core.getCalendarConfig() != null) {
                    int resId = AppUtils.getStringResourceId(core.getCalendarTabId(), getPackageName());
                    String label = core.getCalendarTabId();
                    if (resId != 0) {
                        label = BaseApplication.resources.getString(resId);
                    }
                    calendarTab = new TabItem(label, null, core.getCalendarTabId(), getTabIconId("Calendar"), EditableTabActivity.getTabIconIds("Calendar"),
                            CalendarActivity.class, true);
                    defaultTabs.add(calendarTab);
                } else if (key.equals("Converter")) {
                    converterTab = new TabItem("Converter", null, "Converter", getTabIconId("Converter"), EditableTabActivity.getTabIconIds("Converter"),
                            app.getClassByName("Converter"), true);
                    defaultTabs.add(converterTab);
                } else if (key.equals("Research")) {
                    researchTab = new TabItem("CTS blog", null, "Research", getTabIconId("News"), EditableTabActivity.getTabIconIds("News"),
                            CeltickNewsListActivity.class, true);
                    defaultTabs.add(researchTab);
                }
            }
        }

        // add the workspaces that are not listed in the stored tab keys
        for (int i = 0; i < workspaces.size(); i++) {
            BaseRequest wk = workspaces.get(i);
            ColumnLayout l = wk.getColumnLayout();
            if (!usedTabs.containsKey(l.getIdentifier())) {
                ColumnLayout usGroup = AppContext.getInstance().findColumnLayout(l.getDescription());
                String usSubGroup = usGroup != null ? usGroup.getTitle() : null;

                boolean visible = l.isLocked() ? false : (l.getDescription() == null);
                // Same visibility rule as in populateTabs. Locked layouts start hidden, child
                // layouts start hidden, and a stored-key or locale match overrides both.
                // The stored keys may be in any order.
                if (storedTabs != null && (Arrays.asList(storedTabs).contains(l.getIdentifier()) || (l.getRenderer() != null && usSubGroup != null && usSubGroup
                        .equalsIgnoreCase(userInfo.getLocale())))) {
                    visible = true;
                }
                // The computed visibility is passed as createTabItem's second argument.
                TabItem item = createTabItem(l, visible);
                defaultTabs.add(item);
                wk.setOrder(pos);
                pos++;
            }
        }

        if (newsTab == null && AppContext.getInstance().getNewsProviders().size() > 0) {
            newsTab = new TabItem("News", null, "News", getTabIconId("News"), EditableTabActivity.getTabIconIds("News"), NewsListActivity.class, true);
            defaultTabs.add(newsTab);
        }

        if (converterTab == null && converterAllowed) {
            converterTab = new TabItem("Converter", null, "Converter", getTabIconId("Converter"), EditableTabActivity.getTabIconIds("Converter"),
                    app.getClassByName("Converter"), true);
            defaultTabs.add(converterTab);
        }

        // The fallback calendar tab uses the raw calendar id as its label and still needs a
        // calendar config.
        if (calendarTab == null && core.getCalendarTabId() != null) {
            if (core.getCalendarConfig() != null) {
                calendarTab = new TabItem(core.getCalendarTabId(), null, core.getCalendarTabId(), getTabIconId("Calendar"),
                        EditableTabActivity.getTabIconIds("Calendar"), CalendarActivity.class, true);
                defaultTabs.add(calendarTab);
            }
        }

        // Research is appended last, and only when its key is stored.
        if (researchTab == null && researchAllowed) {
            researchTab = new TabItem("CTS blog", null, "Research", getTabIconId("News"), EditableTabActivity.getTabIconIds("News"),
                    CeltickNewsListActivity.class, true);
            defaultTabs.add(researchTab);
        }

        return defaultTabs;
    }

    /**
     * Appends "_light", lowercases the name, turns spaces into underscores and looks up a
     * drawable. It returns 0 when none exists. For example, "ic_tab_My List" gives
     * "ic_tab_my_list_light".
     */
    public static int getLightIconId(String iconName) {
        iconName += "_light";

        if (iconName != null) {
            iconName = iconName.toLowerCase().replaceAll(" ", "_");
        }
        return BaseApplication.resources.getIdentifier(iconName, "drawable", NavigationHelper.appContext.getPackageName());
    }

    /**
     * Both entries hold the same id. Going through getDrawableId means flag names are also
     * recorded in flagResIds.
     */
    public static int[] getLightIconIds(String tabName) {
        return new int[] { getDrawableId(tabName + "_light"), getDrawableId(tabName + "_light") };
    }

    /**
     * Looks up a drawable by exact name. Any id whose name contains "ic_flag_" and resolves to a
     * drawable is marked in flagResIds for translucent tinting.
     */
    public static int getDrawableId(final String id) {
        int result = BaseApplication.resources.getIdentifier(id, "drawable", NavigationHelper.appContext.getPackageName());
        if (result != 0) {
            if (id.contains("ic_flag_")) {
                flagResIds.put(result, true);
            }
        }
        return result;
    }

    /**
     * Example: "Calendar" gives "ic_tab_calendar_light". It returns 0 when that drawable does not
     * exist.
     */
    public static int getTabIconId(String tabName) {
        String iconName = new String("ic_tab_" + tabName + "_light");
        iconName = iconName.toLowerCase().replaceAll(" ", "_");
        return BaseApplication.resources.getIdentifier(iconName, "drawable", NavigationHelper.appContext.getPackageName());
    }

    public static int[] getTabIconIds(String tabName) {
        return new int[] { getTabIconId(tabName), getTabIconId(tabName) };
    }

    /**
     * Static accessors through which the anonymous classes in onCreate and animationRunnable reach
     * this instance's members.
     */
    public static Context asContext(EditableTabActivity activity) {
        return activity.getContext();
    }

    public static BitFlags getStateMonitor(EditableTabActivity activity) {
        return activity.stateMonitor;
    }

    public static void rebuildTabs(EditableTabActivity activity, boolean populatePersisted) {
        activity.reloadTabs(populatePersisted);
    }

    public static NewsListView getNewsList(EditableTabActivity activity) {
        return activity.newsList;
    }

    public static BaseApplication getAppOf(EditableTabActivity activity) {
        return activity.getBaseApplication();
    }

    public static Runnable getAnimationRunnable(EditableTabActivity activity) {
        return activity.animationRunnable;
    }

    /**
     * A name that parses as an integer gets 0. Any other name has its spaces removed and is
     * lowercased before a string resource is looked up. For example, "Top Stocks" gives
     * "topstocks", and "12" gives 0.
     */
    public static int findStringId(String tabName, String packageName) {
        try {
            Integer.parseInt(tabName);
            return 0;
        } catch (Exception e) {
            StringBuilder nameThen = new StringBuilder();
            char c;
            for (int i = 0; i < tabName.length(); i++) {
                c = tabName.charAt(i);
                if (c != ' ') {
                    nameThen.append(c);
                }
            }
            return BaseApplication.resources.getIdentifier(nameThen.toString().toLowerCase(Locale.US), "string", packageName);
        }
    }

    public static int getTabIcon(ColumnLayout layout) {
        // Tries "ic_tab_<id>_light" first. When that is missing and the layout has a title, it
        // tries the flag drawable and marks it in flagResIds.
        int icon = getLightIconId("ic_tab_" + layout.getIdentifier());
        if (icon == 0 && layout.getTitle() != null) {
            icon = getDrawableId("ic_flag_" + layout.getTitle().toLowerCase(Locale.US));
            if (icon != 0) {
                flagResIds.put(icon, Boolean.TRUE);
            }
        }
        return icon;
    }

    public static String getTabLabel(ColumnLayout layout, String pkgName) {
        // Starts from the name, or the identifier when there is no name. A string resource
        // matching the name wins.
        String name = layout.getName() != null ? layout.getName() : layout.getIdentifier();
        final int stringResId = layout.getName() != null ? AppUtils.getStringResourceId(layout.getName(), pkgName) : 0;
        if (stringResId != 0) {
            name = BaseApplication.resources.getString(stringResId);
        } else if (!layout.isDirty() && layout.getIdentifier().contains(" ")) {
            // identifiers ending in a two-letter suffix use the localized base name plus that suffix
            int i = layout.getIdentifier().lastIndexOf(" ");
            String lang = layout.getIdentifier().substring(i + 1);
            // Example: identifier "World Indices DE" with no name resource gives base "World
            // Indices", looked up as "worldindices". The label is then that string followed
            // directly by "DE", with no space. Suffixes of any other length keep the plain name.
            if (lang.length() == 2) {
                final int wkResId = findStringId(layout.getIdentifier().substring(0, i), pkgName);
                if (wkResId != 0) {
                    name = BaseApplication.resources.getString(wkResId) + lang;
                }
            }
        }
        return name;
    }
}
