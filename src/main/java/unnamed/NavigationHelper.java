/*
 * Keeps process-wide UI state in static fields, such as the current and specific screens, theme,
 * tab list and pending values, and starts screens by building Intents with Bundle extras. Static
 * initializers set the US locale, create the single instance, and give an empty, enabled tab list
 * with no selection. The instance holds the active workspace in a ValueHolder, and its color
 * getters read the static theme. openNewsStory starts from currentActivity, so that must be set
 * first; openFullQuote passes its symbol through the static currentQuoteArgs instead of extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.AlertActivity;
import com.veldefen.ui.alert.AlertManagerActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.news.NewsListActivity;
import com.veldefen.ui.news.NewsStoryActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.ui.views.editableTabs.TabItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NavigationHelper {


    /**
     * Used to show toasts in openAlertEditor and to save statistics after a configuration load.
     */
    public static Context appContext;

    public static volatile FullQuoteActivity fullQuoteScreen;
    /**
     * Set through setCurrentActivity; openNewsStory starts its screen from it and throws
     * NullPointerException when it is null.
     */
    public static volatile Activity currentActivity;
    public static volatile Activity foregroundActivity;
    public static volatile AlertActivity alertScreen;



    public static volatile AlertManagerActivity alertManagerScreen;
    public static volatile NewsStoryActivity newsStoryScreen;


    public static volatile EditableTabActivity editableTabScreen;
    /**
     * The theme returned by getSettingsHolder, getTheme and getCurrentTheme; the instance color
     * getters dereference it, so they fail until it is set.
     */
    public static volatile ColorTheme settingsHolder;

    public static volatile String pendingSymbol;

    /**
     * Created in the static block, so getInstance never returns null.
     */
    public final static NavigationHelper instance;
    public static boolean pendingFlagA;
    public static boolean pendingFlagB;
    public static int pendingCountA;
    public static int pendingCountB;
    public static Locale locale;
    public static String language;

    static {
        locale = Locale.US;
        instance = new NavigationHelper();
    }

    /**
     * Written by openFullQuote just before it starts the full quote screen, whose extras carry
     * nothing, so that screen must read the symbol from here.
     */
    public static InstrumentInfo currentQuoteArgs;
    public static ScreenFragment sessionManager;
    public static ConfigState configState;

    public static Bundle savedState;
    /**
     * Starts empty, so getActiveQuoteInfo and getActiveWorkspace return null until
     * setActiveWorkspace is called.
     */
    public final ValueHolder<BaseRequest> workspaceHolder = new ValueHolder<BaseRequest>(null);

    public static List<TabItem> tabItems;
    public static volatile boolean tabsEnabled;
    public static int selectedTabIndex;

    public static String lastQuery;
    public static AsyncTask<Void, Void, Void> pendingTask;

    public static void openNewsStory(SourcedQuote story) {
        Intent mySpecialIntent = new Intent();
        mySpecialIntent.setClass(currentActivity, NewsStoryActivity.class);

        Bundle extras = new Bundle();
        extras.putString("source", story.getName());
        // The timestamp travels as its decimal string, so the receiver reads it with getString and
        // parses it.
        extras.putString("timestamp", (String.valueOf(story.getTimestamp())));
        extras.putString("sourceDescr", story.getSource());
        extras.putString("story", story.getSymbol());
        extras.putBoolean("com.veldefen.extra_has_story", story.isDelayed());
        mySpecialIntent.putExtras(extras);

        currentActivity.startActivity(mySpecialIntent);

    }

    static { // default tab state
        // setTabItems later swaps in the caller's list, so clearTabs and the lookups work on
        // whichever list was set last.
        tabItems = new ArrayList<TabItem>();
        tabsEnabled = true;
        // -1 lies outside every list position, so no tab counts as selected at start.
        selectedTabIndex = -1;
    }
    /**
     * Empties the list in place, so any other holder of the same list reference also sees it
     * empty.
     */
    public static void clearTabs() {
        tabItems.clear();
    }

    public static FullQuoteActivity getFullQuoteScreen() {
        return fullQuoteScreen;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }


    public static ScreenFragment getSessionManager() {
        return sessionManager;
    }

    public static NavigationHelper getInstance() {
        return instance;
    }

    @Deprecated
    public static ColorTheme getSettingsHolder() {
        return settingsHolder;
    }

    /**
     * The current skin, the same one getSettingsHolder returns.
     */
    public static ColorTheme getTheme() {
        return settingsHolder;
    }

    public static ColorTheme getCurrentTheme() {
        return settingsHolder;
    }

    /**
     * The current skin's colors, for screens that read them through getInstance(). The background
     * is the skin's backgroundcolor.
     */
    public int getBackgroundColor() {
        return settingsHolder.getBackgroundColor();
    }

    public int getTextColor() {
        return settingsHolder.getTextColor();
    }

    public int getAccentColor() {
        return settingsHolder.getAccentColor();
    }

    public int getDividerColor() {
        return settingsHolder.getDividerColor();
    }

    public int getHeaderBackgroundColor() {
        return settingsHolder.getHeaderColor();
    }

    public int getHeaderTextColor() {
        return settingsHolder.getHeaderTextColor();
    }

    /**
     * Returns the first tab in list order whose id equals the argument, or null; a tab whose getId
     * returns null throws NullPointerException before later tabs are checked.
     */
    public static TabItem findTabById(String id) {
        for (TabItem tab : tabItems) {
            if (tab.getId().equals(id)) {
                return tab;
            }
        }
        return null;
    }

    /**
     * Like findTabById but only matches tabs that have no activity class set; a bound tab with the
     * same id is skipped and the search goes on.
     */
    public static TabItem findUnboundTabById(String id) {
        List<TabItem> sites = getTabItems();
        for (int i = 0; i < sites.size(); i++) {
            TabItem site = sites.get(i);
            if (site.getId().equals(id) && site.getActivityClass() == null) {
                return site;
            }
        }
        return null;
    }

    public static List<TabItem> getTabItems() {
        return tabItems;
    }

    public static boolean hasCurrentActivity() {
        return currentActivity != null;
    }



    public static boolean isTabsEnabled() {
        return tabsEnabled;
    }

    public static void setFullQuoteScreen(FullQuoteActivity fullQuoteScreen) {
        NavigationHelper.fullQuoteScreen = fullQuoteScreen;
    }

    public static void setCurrentActivity(Activity currentActivity) {
        NavigationHelper.currentActivity = currentActivity;
    }



    public static void setSessionManager(ScreenFragment sessionManager) {
        NavigationHelper.sessionManager = sessionManager;
    }



    public static void setEditableTabScreen(EditableTabActivity editableTabScreen) {
        NavigationHelper.editableTabScreen = editableTabScreen;
    }

    public static void setTabsEnabled(boolean tabsEnabled) {
        NavigationHelper.tabsEnabled = tabsEnabled;
    }

    @Deprecated
    public static void setSettingsHolder(ColorTheme settingsHolder) {
        NavigationHelper.settingsHolder = settingsHolder;
    }

    public static void setTabItems(List<TabItem> tabItems) {
        NavigationHelper.tabItems = tabItems;
    }

    /**
     * Symbols outside the app's symbol filter get a long toast and no screen. With a chart extra
     * present, it is configured from the active workspace's column layout, which is null while no
     * workspace is set.
     */
    public static void openAlertEditor(QuoteItem2 item, Context context, Bundle data, Fragment fragment) {
        SymbolInfo symbol = item.getQuote();
        if (!AppUtils.matchesFilter(symbol, AppContext.getInstance().getSymbolFilter())) {
            Toast.makeText(appContext, BaseApplication.resources.getString(ResourceIds.symbolNotAvailable, symbol.getName()),
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (item.getExtra() != null) {
            ColumnLookup set = AppContext.getInstance().getSettings().getColumnLookup();
            ChartHelper.configure(item.getExtra(), true, symbol.getIndex(),
                    NavigationHelper.getInstance().getActiveQuoteInfo(), set);
        }
        Bundle alert = new Bundle();
        if (data != null) {
            alert.putAll(data);
        }
        // Written after the caller's data is copied, so it overrides any itemId already in that
        // data.
        alert.putInt("itemId", item.getIndex());
        // When opened from a news story, the extras also say who started the screen and which
        // symbol, so the alert screen can refer back to it.
        if (context instanceof NewsStoryActivity) {
            alert.putString("com.veldefen.extra_started_by", NewsStoryActivity.class.getName());
            alert.putString("com.veldefen.extra_quote_symbol", symbol.getKey());
            alert.putString("com.veldefen.extra_quote_name", symbol.getName());
        }


        Intent intent = new Intent().setClass(context, AlertActivity.class);

        intent.putExtras(alert);
        // Without a fragment the context itself must be an Activity or the cast throws; both paths
        // use request code 1002, so the result arrives under the same code.
        if(fragment == null) {
            ((Activity) context).startActivityForResult(intent, 1002);
        }
        else {
            fragment.startActivityForResult(intent, 1002);
        }
    }



    public static void openAlertManager(Activity activity, QuoteItem2 item, String action) {
        Intent mySpecialIntent = new Intent();
        mySpecialIntent.setClass(activity, AlertManagerActivity.class);

        Bundle extras = new Bundle();
        extras.putInt("itemId", item.getIndex());
        // The caller's action string is put on the intent, so the alert manager can tell how it
        // was opened.
        mySpecialIntent.setAction(action);
        mySpecialIntent.putExtras(extras);

        activity.startActivity(mySpecialIntent);

    }

    public static void openChart(QuoteItem2 item, int position, Activity activity, BaseRequest workspace, Class<?> clazz) {
        // Passes false, so the chart screen is not forced expanded.
        openChartWithOptions(item, position, activity, workspace, false, clazz);
    }

    public static void openChartWithOptions(QuoteItem2 item, int position, Activity activity, BaseRequest workspace, boolean flags, Class<?> clazz) {
        SymbolInfo si = item.getQuote();
        if (item.getExtra() != null) {
            ColumnLookup set = AppContext.getInstance().getSettings().getColumnLookup();

            // The workspace must be non-null: its column layout is read here and its name goes
            // into the extras below.
            ChartHelper.configure(item.getExtra(), true, si.getIndex(), workspace.getColumnLayout(), set);
        }

        Intent mySpecialIntent = new Intent(activity, clazz);
        Bundle extras = new Bundle();
        extras.putInt("itemPos", position);
        extras.putString("WORKSPACE_NAME", workspace.getName());
        extras.putBoolean("com.veldefen.trade.IS_QUOTE_HIDDEN", si.isEnabled());
        extras.putBoolean("com.veldefen.force_chart_expanded", flags);

        // Both news screens force portrait and record NewsStoryActivity as the starter, even when
        // the caller is the news list.
        if (activity instanceof NewsStoryActivity || activity instanceof NewsListActivity) {
            extras.putBoolean("com.veldefen.extra_force_portrait", true);
            extras.putString("com.veldefen.extra_started_by", NewsStoryActivity.class.getName());
            extras.putString("com.veldefen.extra_quote_symbol", si.getKey());
            extras.putString("com.veldefen.extra_quote_name", si.getName());
        }
        mySpecialIntent.putExtras(extras);

        activity.startActivity(mySpecialIntent);
    }



    public static void openFullQuote(InstrumentInfo symbol, Activity activity) {

        // A null symbol returns without starting anything and leaves currentQuoteArgs unchanged.
        if (symbol == null) {
            return;
        }
        NavigationHelper.currentQuoteArgs = symbol;
        Intent mySpecialIntent = new Intent().setClass(activity, FullQuoteActivity.class);

        Bundle extras = new Bundle();
        // The extras are empty; the symbol reaches the screen only through currentQuoteArgs.
        mySpecialIntent.putExtras(extras);

        activity.startActivity(mySpecialIntent);

    }

    /**
     * Returns the active workspace's column layout, or null when no workspace is set.
     */
    public ColumnLayout getActiveQuoteInfo() {
        BaseRequest value = workspaceHolder.getValue();
        if (value == null) {
            return null;
        } else {
            return value.getColumnLayout();
        }
    }

    public void setActiveWorkspace(BaseRequest workspace) {
        this.workspaceHolder.setValue(workspace);
    }

    public BaseRequest getActiveWorkspace() {
        return this.workspaceHolder.getValue();
    }

}
