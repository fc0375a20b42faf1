/*
 * Edits one alert on one quote item. onCreate looks up the item and then picks an AlertInfo: a new
 * trendline alert built from intent extras, an existing alert found by "alertId", or null. It
 * passes that AlertInfo to an AlertEditor. Live prices arrive in one of two ways, chosen by
 * alertEditor.usesPriceSource. Either chart series are requested through DataRequester, or the
 * item is subscribed on the connection manager with updateHandler as the receiver. onResume starts
 * the chosen feed and onPause stops it. updateHandler refreshes the editor only for updates about
 * this item's source.
 */
package com.veldefen.ui.alert;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.veldefen.bridge.Alert;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AlertEditor;
import unnamed.Condition;
import unnamed.AlertInfo;
import unnamed.AlertRecipient;
import unnamed.AppContext;
import unnamed.ChartSeriesKey;
import unnamed.DataRequester;
import unnamed.GroupCondition;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;
import unnamed.QuoteItem2;
import unnamed.ResourceIds;
import unnamed.SymbolInfo;
import unnamed.ViewIds;

/**
 * Screen for creating or editing one alert on a single quote item. The item comes from the
 * "itemId" extra. The save button saves the alert; finishing without it reverts the line.
 */
public class AlertActivity extends BaseActivity
{

    public AlertActivity()
    {
    }

    public static QuoteItem2 getAlertItem(AlertActivity alertactivity)
    {
        return alertactivity.alertItem;
    }

    public static Handler getUpdateHandler(AlertActivity alertactivity)
    {
        return alertactivity.updateHandler;
    }

    public static List getItemList(AlertActivity alertactivity)
    {
        return alertactivity.createItemList();
    }

    /**
     * alertEditor is still null when onCreate finishes early, before the editor is built, so the
     * revert is skipped in that case.
     */
    public void finish()
    {
        if(alertEditor != null)
            alertEditor.revertUnsavedChanges();
        super.finish();
    }

    public void goUp(View view)
    {
        finish();
    }

    /**
     * subscribe and cancelSubscriptions take item lists, so the single item is wrapped in a new
     * one-element list on every call.
     */
    public final List createItemList()
    {
        ArrayList arraylist = new ArrayList(1);
        arraylist.add(alertItem);
        return arraylist;
    }

    public final void initUpdateHandler()
    {
        // The handler is bound to the main looper, so refreshPrices runs on the UI thread. Only
        // what == 0 is handled; any other message goes to the default handler.
        updateHandler = new Handler(Looper.getMainLooper()) {

            public void handleMessage(Message message)
            {
                if(message.what == 0) {
                    // a quote update for the edited item
                    if(((QuoteItem2)message.obj).getQuote().getSourceId() == alertItem.getQuote().getSourceId())
                        alertEditor.refreshPrices(false);
                } else {
                    super.handleMessage(message);
                }
            }

        };
    }

    public final void initTasks()
    {
        // Both tasks pass the same updateHandler and an equal one-item list, so
        // cancelSubscriptions in onPause targets exactly what subscribe registered in onResume.
        subscribeTask = new Runnable() {

            public void run()
            {
                getBaseApplication().getConnection().getConnectionManager().subscribe(updateHandler, null, createItemList());
            }

        };
        unsubscribeTask = new Runnable() {

            public void run()
            {
                getBaseApplication().getConnection().getConnectionManager().cancelSubscriptions(updateHandler, createItemList());
            }

        };
    }

    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        NavigationHelper.alertScreen = this;
        setContentView(LayoutIds3.f);
        // With an invalid session nothing below runs, and the screen keeps only the layout set
        // above.
        if(isSessionValid()) {
            if(getIntent().getExtras() == null) {
                finish();
                return;
            }
            // A logged-out user gets a message dialog, but setup still continues.
            if(!AppContext.getInstance().isLoggedIn())
                showMessageDialog(1, ResourceIds.j5, ResourceIds.G);
            alertItem = loadItem();
            if(alertItem == null) {
                finish();
                return;
            }
            initUpdateHandler();
            initTasks();
            SymbolInfo symbolinfo = alertItem.getQuote();
            // The edit flag decides between building a new trendline alert and loading an existing
            // one. It is also passed on to AlertEditor.
            boolean flag = getIntent().getBooleanExtra("com.veldefen.extra_edit_alert", false);
            AlertInfo alertinfo;
            if(getIntent().getBooleanExtra("com.veldefen.is_trendline", false)) {
                // Each geometry extra defaults to -1 when it is missing. t2 is divided by 1000
                // before use, so 1500 becomes 1.5.
                double d = getIntent().getDoubleExtra("com.veldefen.t2", -1D);
                double d1 = getIntent().getDoubleExtra("com.veldefen.y2", -1D);
                double d2 = getIntent().getDoubleExtra("com.veldefen.slope", -1D);
                int i = getIntent().getIntExtra("com.veldefen.scale", -1);
                String s = getIntent().getStringExtra("com.veldefen.location");
                if(!flag) {
                    AlertRecipient alertrecipient = new AlertRecipient(symbolinfo.getPrefix(), symbolinfo.getSuffix());
                    alertrecipient.setType(6);
                    alertrecipient.setJid(symbolinfo.getName());
                    GroupCondition groupcondition = new GroupCondition(alertrecipient);
                    groupcondition.setGeometry(d / 1000D, d1, d2);
                    groupcondition.setTimescale(i);
                    // The location is applied only when the extra is present. Otherwise the
                    // condition keeps whatever state it was constructed with.
                    if(s != null)
                        groupcondition.setState(s);
                    Condition alertcondition = new Condition();
                    alertcondition.setAlertCondition(groupcondition);
                    alertinfo = new AlertInfo(alertcondition);
                    // A freshly built trendline alert starts out enabled.
                    alertinfo.enabled = true;
                } else {
                    // Editing a trendline needs a real "alertId". A missing id (-1) or an id that
                    // is not in the session closes the screen.
                    int j = getIntent().getIntExtra("alertId", -1);
                    if(j == -1) {
                        Log.w("Alert", "no alert id to edit");
                        finish();
                        return;
                    }
                    alertinfo = findAlert(j);
                    if(alertinfo == null) {
                        Log.w("Alert", "Alert not found to edit");
                        finish();
                        return;
                    }
                }
            } else {
                // Outside the trendline path, an "alertId" means edit that alert. Without one,
                // alertinfo stays null, and the editor is given null.
                int k = getIntent().getIntExtra("alertId", -1);
                if(k != -1) {
                    alertinfo = findAlert(k);
                    if(alertinfo == null) {
                        Log.w("Alert", "Alert not found to edit");
                        finish();
                        return;
                    }
                } else {
                    alertinfo = null;
                }
            }
            RelativeLayout relativelayout = (RelativeLayout)findViewById(ViewIds.l);
            AlertEditor alerteditor = new AlertEditor(this, relativelayout, alertItem, alertinfo, Alert.AlertType.ACTIVE, flag, true);
            alertEditor = alerteditor;
            View view = findViewById(ViewIds.l);
            int l = NavigationHelper.getSettingsHolder().getBackgroundColor();
            view.setBackgroundColor(l);
            NavigationHelper.alertScreen = this;
            setupView();
        }
    }

    public void onDestroy()
    {
        // Empties the session-wide chart series list, which onResume and onPause walk through when
        // the editor uses the price source.
        AppContext.getInstance().getUserSession().getChartSeries().clear();
	 super.onDestroy();
    }

    public void onPause()
    {
        // This mirrors onResume. In price-source mode the chart series are released; otherwise the
        // unsubscribe task is queued on updateHandler.
        if(alertEditor.usesPriceSource)
            Alert.releaseAlerts(AppContext.getInstance().getUserSession().getChartSeries());
        else
            updateHandler.post(unsubscribeTask);
        super.onPause();
    }

    public void onResume()
    {
        super.onResume();
        // Each unmonitored key gets a fresh chart request. Its listeners are then attached under
        // that request's reqId.
        if(alertEditor.usesPriceSource) {
            DataRequester requesthandle = DataRequester.getInstance();
            Iterator iterator = AppContext.getInstance().getUserSession().getChartSeries().iterator();
            do {
                if(!iterator.hasNext())
                    break;
                ChartSeriesKey chartserieskey = (ChartSeriesKey)iterator.next();
                if(!chartserieskey.monitored) {
                    // The symbol must contain at least one "|". For "X|Y", "X" and "Y" become the
                    // two arguments to requestChart.
                    String as[] = chartserieskey.symbol.split("\\|");
                    String s = as[0];
                    String s1 = as[1];
                    int i = chartserieskey.timescale;
                    chartserieskey.chart = requesthandle.requestChart(s, s1, i, null);
                    requesthandle.addListeners(chartserieskey.chart.reqId, chartserieskey.listeners);
                }
            } while(true);
        } else {
            updateHandler.post(subscribeTask);
        }
    }

    public final AlertInfo findAlert(int i)
    {
        // The loop runs over a copy of the session alerts, so it reads a fixed snapshot. It
        // returns the first alert with a matching id, or null if none matches.
        Iterator iterator = (new ArrayList(AppContext.getInstance().getUserSession().getAlerts())).iterator();
        do {
            if(!iterator.hasNext())
                break;
            AlertInfo alertinfo = (AlertInfo)iterator.next();
            if(alertinfo.getAlertId() == i)
                return alertinfo;
        } while(true);
        return null;
    }

    public SymbolInfo getAlertData()
    {
        if(alertItem == null)
            return null;
        else
            return alertItem.getQuote();
    }

    public final QuoteItem2 loadItem()
    {
        // Bundle.getInt gives 0 when "itemId" is absent. If findItem then returns null, onCreate
        // closes the screen.
        int i = getIntent().getExtras().getInt("itemId");
        return getBaseApplication().getConnection().getConnectionManager().findItem(i);
    }

    public final void setupView()
    {
        // The action bar gets no action items, and the item's name as its title.
        setActionBarTitleAndItems(createEmptyList(), 14, alertItem.getQuote().getName());
    }

    public final List createEmptyList()
    {
        return new ArrayList(0);
    }

    public QuoteItem2 alertItem;
    public AlertEditor alertEditor;
    public Handler updateHandler;
    public Runnable subscribeTask;
    public Runnable unsubscribeTask;

}
