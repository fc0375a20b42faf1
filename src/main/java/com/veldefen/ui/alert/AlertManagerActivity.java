/*
 * Shows the session's active, triggered and deleted alerts as three pages of a ViewPager. One
 * AlertListView per AlertType is kept in pageAdapters. onCreate builds that map before the pager
 * adapter, which reads it, and links the page indicators, filter spinner and action bar so they
 * follow the selected page. Quote updates reach the active list through refreshHandler, with
 * subscriptions posted in onResume and cancelled in onPause. Chart series work runs on a
 * single-thread executor in the order it was submitted, and onDestroy shuts it down. A
 * left-to-right fling on the first page closes the screen, and an optional filter intent restricts
 * all three lists to one symbol.
 */
package com.veldefen.ui.alert;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.veldefen.bridge.Alert;
import com.veldefen.bridge.Alert.AlertType;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AlertInfo;
import unnamed.AlertListView;
import unnamed.ArrayIds;
import unnamed.ChartSeriesKey;
import unnamed.ColorTheme;
import unnamed.ConfigState;
import unnamed.DrawableIds2;
import unnamed.ActionBarDelegate;
import unnamed.LayoutIds3;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.OptionsDialog;
import unnamed.DataRequester;
import unnamed.ResourceIds;
import unnamed.SymbolInfo;
import unnamed.UserSession;
import unnamed.ViewIds;
import unnamed.AppContext;
import unnamed.QuoteItem2;

public class AlertManagerActivity extends BaseActivity
{
    /**
     * Closes the screen on a left-to-right fling while the first page is showing. Every other
     * fling is left unhandled.
     */
    public class FlingGestureListener extends
            android.view.GestureDetector.SimpleOnGestureListener
    {

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY)
        {
            // The detector may hand over a null first event. In that case the event saved by
            // onShowPress is used instead.
            if (e1 == null)
            {
                e1 = lastDownEvent;
            }
            try
            {
                // Flings that move vertically more than MAX_VERTICAL_DISTANCE are treated as
                // scrolls, not swipes.
                if (Math.abs(e1.getY() - e2.getY()) > MAX_VERTICAL_DISTANCE)
                {

                    return false;
                }

                // right to left swipe
                if ((e1.getX() - e2.getX()) > MIN_SWIPE_DISTANCE
                        && Math.abs(velocityX) > 200)
                {
                    return false;
                }
                else if ((e2.getX() - e1.getX()) > MIN_SWIPE_DISTANCE
                        && Math.abs(velocityX) > 200)
                {

                    // Only page 0 closes on a left-to-right fling. On other pages it falls through
                    // to return false, and the pager handles it.
                    if (pager.getCurrentItem() == 0)
                    {
                        finish();
                        return true;
                    }
                }
            }
            catch (Throwable throwable)
            {
            }
            // Any throwable during the checks is swallowed, and the gesture reports as not
            // consumed.
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY)
        {
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        public void onShowPress(MotionEvent e)
        {
            // Records the down event so onFling has a fallback when its first event is null.
            lastDownEvent = e;
            super.onShowPress(e);
        }

        public MotionEvent lastDownEvent;
    }

    public class AlertPagerAdapter extends PagerAdapter
    {

        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The page object is the view itself, as returned by instantiateItem.
            container.removeView((View) object);
        }

        public int getCount()
        {
            return pageViews.size();
        }

        public int getItemPosition(Object object)
        {
            // A view not in the list gives -1, which ViewPager reads as
            // PagerAdapter.POSITION_UNCHANGED.
            return pageViews.indexOf(object);
        }

        public CharSequence getPageTitle(int position)
        {
            // Titles are indexed in the same order pageViews is filled: active, triggered,
            // deleted.
            return pageTitles[position];
        }

        public Object instantiateItem(ViewGroup container, int position)
        {
            View vv = (View) pageViews.get(position);
            // Each page fills the container in both directions (-1 is MATCH_PARENT).
            container.addView(vv, 0, new android.view.ViewGroup.LayoutParams(
                    -1, -1));
            return vv;
        }

        public boolean isViewFromObject(View view, Object object)
        {
            // Pages are keyed by their own view, so the match is plain equality.
            return view.equals(object);
        }

        public Vector pageViews;
        public final String pageTitles[] = { "Active", "Triggered", "Deleted" };

        /**
         * pageAdapters must already hold all three types, because each lookup below dereferences
         * its entry. onCreate passes pageAdapters.size(), which is 3, so setSize keeps all three
         * views and trimToSize only shrinks capacity.
         */
        public AlertPagerAdapter(int i)
        {
            pageViews = new Vector();
            pageViews.clear();
            pageViews
                    .add(pageAdapters.get(AlertType.ACTIVE).getLayoutRoot());
            pageViews
                    .add(pageAdapters.get(AlertType.TRIGGERED).getLayoutRoot());
            pageViews
                    .add(pageAdapters.get(AlertType.DELETED).getLayoutRoot());
            pageViews.setSize(i);
            pageViews.trimToSize();
        }
    }

    public AlertManagerActivity()
    {
    }

    /**
     * These static accessors let the anonymous listeners and tasks below read and change this
     * activity's state.
     */
    public static int getCurrentPage(AlertManagerActivity alertmanageractivity)
    {
        return alertmanageractivity.currentPage;
    }

    public static Spinner getFilterSpinner(
            AlertManagerActivity alertmanageractivity)
    {
        return alertmanageractivity.filterSpinner;
    }

    public static Map getAdapterMap(AlertManagerActivity alertmanageractivity)
    {
        return alertmanageractivity.pageAdapters;
    }

    public static Handler getRefreshHandler(
            AlertManagerActivity alertmanageractivity)
    {
        return alertmanageractivity.refreshHandler;
    }

    public static int getMaxVerticalDistance()
    {
        return MAX_VERTICAL_DISTANCE;
    }

    public static int getMinSwipeDistance()
    {
        return MIN_SWIPE_DISTANCE;
    }

    public static List getTabIndicators(
            AlertManagerActivity alertmanageractivity)
    {
        return alertmanageractivity.tabIndicators;
    }

    public static ArrayList getPageItems(
            AlertManagerActivity alertmanageractivity)
    {
        return alertmanageractivity.buildActionItems();
    }

    public static ActionBarDelegate getPresenter(
            AlertManagerActivity alertmanageractivity)
    {
        return alertmanageractivity.actionBar;
    }

    /**
     * Returns the value it stores, so a caller can use it inline.
     */
    public static int setCurrentPage(AlertManagerActivity alertmanageractivity,
            int i)
    {
        alertmanageractivity.currentPage = i;
        return i;
    }

    public static ActionBarDelegate getListPresenter(
            AlertManagerActivity alertmanageractivity)
    {
        return alertmanageractivity.actionBar;
    }

    public Map<AlertType, AlertListView> getAdapters()
    {
        return pageAdapters;
    }

    public final AlertListView getActiveAdapter()
    {
        return pageAdapters.get(AlertType.ACTIVE);
    }

    public final AlertListView getDeletedAdapter()
    {
        return pageAdapters.get(AlertType.DELETED);
    }

    public final AlertListView getTriggeredAdapter()
    {
        return pageAdapters.get(AlertType.TRIGGERED);
    }

    public SymbolInfo getFilterData()
    {
        return filterData;
    }

    /**
     * The caller must pass a non-null bundle. A missing "itemId" reads as 0, and an unknown item
     * yields null.
     */
    public final SymbolInfo loadFilterData(Bundle b)
    {
        int itemId = b.getInt("itemId");
        QuoteItem2 item = getBaseApplication().getConnection().getConnectionManager()
                .findItem(itemId);
        if (item == null)
        {
            return null;
        }
        else
        {
            return item.getQuote();
        }
    }

    public final void registerAdapter(AlertListView adapter)
    {
        // Lists are keyed by their own type, so registering a second list of the same type
        // replaces the first.
        pageAdapters.put(adapter.getAlertType(), adapter);
    }

    /**
     * 0 is passed for landscape and 1 otherwise, as onCreate and onConfigurationChanged decide.
     */
    public final void setAdapterOrientation(int orientation)
    {
        getActiveAdapter().setListOrientation(orientation);
        getTriggeredAdapter().setListOrientation(orientation);
        getDeletedAdapter().setListOrientation(orientation);
    }

    public final void showPageActions()
    {
        ArrayList items = buildActionItems();
        String name = getString(ResourceIds.c0);
        setLogoActionBarAndItems(name, items);
    }

    /**
     * The same ConfigState is searched in all three lists so every page shows the same filter.
     */
    public final void applyFilter(ConfigState state)
    {
        getActiveAdapter().getAdapter().startSearch(state);
        getTriggeredAdapter().getAdapter().startSearch(state);
        getDeletedAdapter().getAdapter().startSearch(state);
    }

    public final ArrayList buildActionItems()
    {
        ArrayList items = new ArrayList();
        AlertType type = AlertType.ACTIVE;

        // Pager positions match AlertType ordinals. Any other position leaves the default of
        // ACTIVE.
        if (pager.getCurrentItem() == AlertType.ACTIVE.ordinal())
        {
            type = AlertType.ACTIVE;
        }
        else if (pager.getCurrentItem() == AlertType.TRIGGERED.ordinal())
        {
            type = AlertType.TRIGGERED;
        }
        else if (pager.getCurrentItem() == AlertType.DELETED.ordinal())
        {
            type = AlertType.DELETED;
        }

        final UserSession session = AppContext.getInstance().getUserSession();

        // The delete-all item is offered only on the active page, and only when the session holds
        // active alerts.
        if (type == AlertType.ACTIVE && !session.getAlerts().isEmpty())
        {
            String addLabel = BaseApplication.resources
                    .getString(ResourceIds.f1);
            MenuItem2 menuItem = new MenuItem2(addLabel,
                    new View.OnClickListener()
                    {

                        public void onClick(View view)
                        {
                            final OptionsDialog dlg = new OptionsDialog(
                                    AlertManagerActivity.this);
                            String del_all_msg = BaseApplication.resources
                                    .getString(ResourceIds.g1);
                            dlg.setMessage(del_all_msg);
                            // Button -1 is DialogInterface.BUTTON_POSITIVE and confirms the
                            // delete-all. Button -3 (BUTTON_NEUTRAL) below has no listener.
                            dlg.setButton(-1,BaseApplication.resources.getText(ResourceIds.o6), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    final UserSession session = AppContext.getInstance().getUserSession();
                                    // The loop runs from the last index down, so removing index i
                                    // never shifts the lower indices still to visit. idz[i] keeps
                                    // each alert's original position. With three alerts, i goes 2,
                                    // 1, 0 and fills idz from the end.
                                    int[] idz = new int[session.getAlerts().size()];
                                    for (int i = session.getAlerts().size() - 1; i >= 0; --i) {
                                        final AlertInfo ai = session.getAlerts().get(i);
                                        idz[i] = ai.getAlertId();
                                        // Each alert first gets a copy in the deleted list, then
                                        // is dropped from the session and from the alert list.
                                        session.getDeletedAlerts().add(Alert.createTriggeredCopy(ai, (byte)1));
                                        session.removeAlertInfo(ai);
                                        session.getAlerts().remove(i);
                                    }
                                    // After the session lists are updated, one batch call deletes
                                    // all collected ids.
                                    Alert.deleteAlertsById(idz, (byte)1, true);
                                    ((AlertListView) getAdapterMap(AlertManagerActivity.this).get(Alert.AlertType.ACTIVE)).adapter.refresh();
                                    ((AlertListView) getAdapterMap(AlertManagerActivity.this).get(Alert.AlertType.DELETED)).adapter.refresh();
                                    // The alerts-screen quote list is notified only when a session
                                    // manager exists.
                                    if (NavigationHelper.getSessionManager() != null) {
                                    	NavigationHelper.getSessionManager().getAlertsScreen().getQuoteAdapter().notifyDataSetChanged();
                                    }
                                }
                            });
                            dlg.setButton(-3,
                                    BaseApplication.resources.getText(ResourceIds.R3), null);
                            dlg.show();
                            return;
                        }
                    });
            menuItem.setLevel(DrawableIds2.Y);
            items.add(menuItem);
        }
        // Each page offers buttons that jump to the other two pages. The pager's page listener
        // then rebuilds these items for the new page.
        switch (type)
        {
        case ACTIVE:
            items.add(new MenuItem2(BaseApplication.resources
                    .getString(ResourceIds.l0),
                    new View.OnClickListener()
                    {

                        public void onClick(View view)
                        {
                            pager.setCurrentItem(AlertType.TRIGGERED.ordinal(),
                                    true);
                        }
                    }));
            items.add(new MenuItem2(BaseApplication.resources
                    .getString(ResourceIds.z),
                    new View.OnClickListener()
                    {

                        public void onClick(View view)
                        {
                            pager.setCurrentItem(AlertType.DELETED.ordinal(),
                                    true);
                        }
                    }));
            break;
        case TRIGGERED:
            items.add(new MenuItem2(BaseApplication.resources
                    .getString(ResourceIds.A),
                    new View.OnClickListener()
                    {

                        public void onClick(View view)
                        {
                            pager.setCurrentItem(AlertType.ACTIVE.ordinal(),
                                    true);
                        }
                    }));
            items.add(new MenuItem2(BaseApplication.resources
                    .getString(ResourceIds.z),
                    new View.OnClickListener()
                    {

                        public void onClick(View view)
                        {
                            pager.setCurrentItem(AlertType.DELETED.ordinal(),
                                    true);
                        }
                    }));
            break;
        case DELETED:
            items.add(new MenuItem2(BaseApplication.resources
                    .getString(ResourceIds.A),
                    new View.OnClickListener()
                    {

                        public void onClick(View view)
                        {
                            pager.setCurrentItem(AlertType.ACTIVE.ordinal(),
                                    true);
                        }
                    }));
            items.add(new MenuItem2(BaseApplication.resources
                    .getString(ResourceIds.l0),
                    new View.OnClickListener()
                    {

                        public void onClick(View view)
                        {
                            pager.setCurrentItem(AlertType.TRIGGERED.ordinal(),
                                    true);
                        }
                    }));
            break;
        }
        return items;
    }

    public final void initRefreshHandler()
    {
        // Runs on the main looper. A what == 0 message carries a QuoteItem2 that is handed to the
        // active list, and other codes go to the default handler.
        refreshHandler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(Message message)
            {
                if (message.what == 0)
                {
                    QuoteItem2 item = (QuoteItem2) message.obj;
                    ((AlertListView) getAdapterMap(AlertManagerActivity.this).get(Alert.AlertType.ACTIVE)).updateAlert(item);
                }
                else
                {
                    super.handleMessage(message);
                }
            }
        };
    }

    public final void initTasks()
    {
        // Both tasks look up the active list when they run, not when they are built. That is why
        // creating them before the lists are registered in onCreate is fine.
        subscribeTask = new Runnable() {
            @Override
            public void run() {
                final AlertListView alertViewActive = (AlertListView) getAdapterMap(AlertManagerActivity.this).get(Alert.AlertType.ACTIVE);
                getBaseApplication().getConnection().getConnectionManager()
                .subscribe(getRefreshHandler(AlertManagerActivity.this), null, alertViewActive.getAlerts());
            }
        };

        unsubscribeTask = new Runnable() {
            @Override
            public void run() {
                final AlertListView alertViewActive = (AlertListView) getAdapterMap(AlertManagerActivity.this).get(Alert.AlertType.ACTIVE);
                getBaseApplication().getConnection().getConnectionManager()
                .cancelSubscriptions(getRefreshHandler(AlertManagerActivity.this), alertViewActive.getAlerts());
            }
        };
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Landscape selects list orientation 0; portrait and any other orientation select 1.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            setAdapterOrientation(0);
        }
        else
        {
            setAdapterOrientation(1);
        }
    }

    public void onCreate(Bundle bundle)
    {
        AlertPagerAdapter pagerAdapter;
        super.onCreate(bundle);
        setContentView(LayoutIds3.l);
        NavigationHelper.alertManagerScreen = this;
        if (isSessionValid())
        {

            // The handler and tasks are built first. They are only used once the resume posts run.
            initRefreshHandler();
            initTasks();
            // This observer is registered on the active adapter in onResume. Whenever that list
            // changes, it rebuilds the action items, so the delete-all entry shows or hides with
            // the list.
            adapterObserver = new DataSetObserver() {

                public void onChanged()
                {
                    super.onChanged();
                    getPresenter(AlertManagerActivity.this).setTabs(
                            getPageItems(AlertManagerActivity.this));
                }

             };
            BaseApplication application = getBaseApplication();
            ColorTheme theme = application.getSessionInfo();          
            View trendContainer = findViewById(ViewIds.J3);
            trendContainer.setBackgroundColor(theme.getBackgroundColor());
            UserSession session = AppContext.getInstance().getUserSession();
            // All three lists must be registered before AlertPagerAdapter is constructed, since
            // its constructor reads each one.
            pageAdapters = new Hashtable();
            registerAdapter(new AlertListView(this, session.getAlerts(),
                    AlertType.ACTIVE));
            registerAdapter(new AlertListView(this, session.getTriggeredAlerts(),
                    AlertType.TRIGGERED));
            registerAdapter(new AlertListView(this, session.getDeletedAlerts(),
                    AlertType.DELETED));
            // Indicators are added in page order, so index 0, 1 and 2 match the pager positions
            // and ordinals.
            tabIndicators = new ArrayList();
            tabIndicators.add(findViewById(ViewIds.K1));
            tabIndicators.add(findViewById(ViewIds.L1));
            tabIndicators.add(findViewById(ViewIds.M1));      

            
            View tabContainer = findViewById(ViewIds.N1);
            tabContainer.setBackgroundColor(theme.getBackgroundColor());            
            filterSpinner = (Spinner) findViewById(ViewIds.l0);
            android.widget.ArrayAdapter filterAdapter = android.widget.ArrayAdapter.createFromResource(this,
                            ArrayIds.k, android.R.layout.simple_spinner_item);
            filterAdapter
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            filterSpinner.setAdapter(filterAdapter);
            filterSpinner
                    .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                        public void onItemSelected(AdapterView parent, View v,
                                int position, long id)
                        {
                            // Spinner positions map directly to pages. When onPageSelected sets
                            // the spinner, currentPage already equals the position, so this
                            // listener does not move the pager again.
                            if (getCurrentPage(AlertManagerActivity.this) != position)
                            {
                                pager
                                        .setCurrentItem(
                                                position,
                                                true);
                            }
                        }

                        public void onNothingSelected(AdapterView parent)
                        {
                        }
                    });
            pager = (ViewPager) findViewById(ViewIds.b0);
            pagerAdapter = new AlertPagerAdapter(pageAdapters.size());
            pager.setAdapter(pagerAdapter);
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                public void onPageScrolled(int pos, float percent,
                        int positionOffsetPixels)
                {
                }

                public void onPageScrollStateChanged(int state)
                {
                }

                public void onPageSelected(int pos)
                {
                    ((View) getTabIndicators(AlertManagerActivity.this).get(
                            getCurrentPage(AlertManagerActivity.this)))
                            .setBackgroundResource(
                                    android.R.drawable.presence_invisible);
                    ((View) getTabIndicators(AlertManagerActivity.this).get(pos))
                            .setBackgroundResource(
                                    android.R.drawable.presence_online);
                    AlertManagerActivity.setCurrentPage(AlertManagerActivity.this, pos);
                    getFilterSpinner(AlertManagerActivity.this)
                            .setSelection(pos);
                    // The action-item rebuild is posted to the main-looper handler rather than run
                    // here, so it happens later, in a separate message.
                    getRefreshHandler(AlertManagerActivity.this).post(new Runnable() {
                        public void run() {
                            getListPresenter(AlertManagerActivity.this).setTabs(getPageItems(AlertManagerActivity.this));
                        }
                    });
                }

            });
            // One detector serves both the pager and the active list, so a fling over the list can
            // still close the screen.
            final GestureDetector gestureDetector = new GestureDetector(this,
                    new FlingGestureListener());
            pager
                    .setOnTouchListener(new android.view.View.OnTouchListener()
                    {

                        public boolean onTouch(View v, MotionEvent event)
                        {
                            // The touch is consumed only when the detector handles it; otherwise
                            // it reaches the view's own handling.
                            if (gestureDetector.onTouchEvent(event))
                            {
                                return true;
                            }
                            else
                            {
                                return false;
                            }
                        }

                    });
            getActiveAdapter().listView
                    .setOnTouchListener(new android.view.View.OnTouchListener()
                    {

                        public boolean onTouch(View v, MotionEvent event)
                        {
                            if (gestureDetector.onTouchEvent(event))
                            {
                                return true;
                            }
                            else
                            {
                                return false;
                            }
                        }

                    });
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                setAdapterOrientation(0);
            }
            else
            {
                setAdapterOrientation(1);
            }
            // The filter action limits every list to one symbol. If the item cannot be found, the
            // screen closes before the action bar is set up.
            String action = getIntent().getAction();
            if (action != null
                    && action.equals("com.veldefen.alert.FILTER_ALERT"))
            {
                filterData = loadFilterData(getIntent().getExtras());
                if (filterData == null)
                {
                    finish();
                    return;
                }
                ConfigState configState = new ConfigState();
                configState.symbol = filterData.getKey();
                // The filter is also stored on NavigationHelper, and onDestroy clears it there.
                NavigationHelper.configState = configState;
                applyFilter(configState);
            }
            showPageActions();
        }
    }

    public void onDestroy()
    {
        NavigationHelper.configState = null;
        // The clear is queued behind any pending chart work. shutdown still runs tasks already
        // submitted, so the clear happens before the executor stops.
        chartExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppContext.getInstance().getUserSession().getChartSeries().clear();
            }
        });
        chartExecutor.shutdown();
        NavigationHelper.alertManagerScreen = null;
        super.onDestroy();
    }

    public void onPause()
    {
        // This unregister pairs with the registration in onResume, so the observer is only
        // attached while the screen is resumed.
        getActiveAdapter().adapter.unregisterDataSetObserver(adapterObserver);
        chartExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Releasing chart series runs on the executor, so it stays in order with the
                // requests queued in onResume.
                Alert.releaseAlerts(AppContext.getInstance().getUserSession().getChartSeries());
                
            }
        });
        pager.post(unsubscribeTask);
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        // Subscription goes through the pager's message queue, and cancellation in onPause does
        // the same.
        pager.post(subscribeTask);
        getActiveAdapter().refresh();
        getTriggeredAdapter().refresh();
        getDeletedAdapter().refresh();
        getActiveAdapter().adapter.registerDataSetObserver(adapterObserver);
        // Items are rebuilt for the current page because the active list may have changed while
        // paused.
        actionBar.setTabs(buildActionItems());
        chartExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DataRequester requesthandle = DataRequester.getInstance();
                ChartSeriesKey chartserieskey;
                for(Iterator iterator = AppContext.getInstance().getUserSession().getChartSeries().iterator(); iterator.hasNext();) {
                    chartserieskey = (ChartSeriesKey)iterator.next();
                    if(!chartserieskey.monitored) {
                        // The symbol is split on "|" and needs at least one separator. For "X|Y",
                        // "X" and "Y" become the first two arguments to requestChart.
                        String as[] = chartserieskey.symbol.split("\\|");
                        String s = as[0];
                        String s1 = as[1];
                        int i = chartserieskey.timescale;
                        chartserieskey.chart = requesthandle.requestChart(s, s1, i, null);
                        requesthandle.addListeners(chartserieskey.chart.reqId, chartserieskey.listeners);
                    }
                }
            }
        });
    }

    public void showMessageDialog(String message)
    {
        Bundle bundle = new Bundle();
        bundle.putString("com.veldefen.extra_dialog_message", message);
        // The message travels to dialog 1 under "com.veldefen.extra_dialog_message".
        showDialog(1, bundle);
    }

    /**
     * On a phone, 100 is scaled by display density; on a tablet, 300 is. At density 2, a phone
     * needs a 200 px horizontal swipe.
     */
    public static final int MIN_SWIPE_DISTANCE = (int) ((BaseApplication.isTablet ? 300
            : 100) * BaseApplication.density);
    /**
     * 0xfa is 250, scaled by density. At density 2, a fling moving more than 500 px vertically is
     * rejected.
     */
    public static final int MAX_VERTICAL_DISTANCE = (int) (0xfa * BaseApplication.density);

    public static int lastSelectedIndex = -1;

    public static int lastSelectedAlertId = -1;
    public static int lastSelectedType = -1;

    public DataSetObserver adapterObserver;
    public SymbolInfo filterData;
    public Spinner filterSpinner;
    public Map<AlertType, AlertListView> pageAdapters;
    public ViewPager pager;
    public int currentPage;
    public List tabIndicators;
    public Runnable subscribeTask;
    public Runnable unsubscribeTask;
    public Handler refreshHandler;
    /**
     * A single thread runs chart release, request and clear tasks one at a time, in the order they
     * were submitted.
     */
    private final ExecutorService chartExecutor = Executors.newSingleThreadExecutor();

}
