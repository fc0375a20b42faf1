/*
 * Shows the user's alerts in an AlertsListView, with two action bar entries: one filters the list
 * by alert type and one marks every alert read. onCreate builds the list with an AlertsAdapter,
 * links any running update task to it, and then builds the menu. The filter choice reaches the
 * adapter through the static NavigationHelper.pendingCountA, which is set before each applyFilter
 * call. alertsView must be set in onCreate before either menu entry or onResume uses it.
 */
package com.veldefen.ui.notifications;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldefen.datastorage.notifications.Alert;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlertsAdapter;
import unnamed.AlertsUpdateTask;
import unnamed.AnimationIds;
import unnamed.AppContext;
import unnamed.ChoiceListAdapter;
import unnamed.LayoutIds3;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.OptionsDialog;
import unnamed.PushRegistry;
import unnamed.ResourceIds;
import unnamed.StringUtils;
import unnamed.ViewIds;

public class AlertsListActivity extends BaseActivity {

    public AlertsListView alertsView;

    /**
     * Index of the last choice picked in the filter dialog, starting at 0 for the first entry. It
     * preselects that entry the next time the dialog opens.
     */
    public int selectedFilter = 0;

    @Override
    public void goUp(View actionBarView) {
        // With FLAG_ACTIVITY_CLEAR_TOP, if an EditableTabActivity is already in the task, every
        // activity above it is finished instead of a new copy being stacked on this screen.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(this, EditableTabActivity.class);
        startActivity(intent);
    }

    public final void showMenu() {
        setActionBarTitleAndItems(buildMenuItems(), 14,
                getString(ResourceIds.alertsTitle));
    }

    public final List<MenuItem2> buildMenuItems() {
        List<MenuItem2> list = new ArrayList<>();
        list.add(new MenuItem2(BaseApplication.resources.getString(ResourceIds.filter), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OptionsDialog dialogTimezoneClick = new OptionsDialog(AlertsListActivity.this);
                dialogTimezoneClick.setCheckedItem(selectedFilter);
                dialogTimezoneClick.setTitle(ResourceIds.filter);
                // A fourth, trade-alert choice is offered only when AppContext finds a market item
                // for 5; otherwise the dialog lists three. Each label's position is the which
                // value the listener below receives.
                CharSequence[] newsSources = AppContext.getInstance().findMarketItem(5) != null
                        ? new CharSequence[]{BaseApplication.resources.getString(ResourceIds.filterAll),
                        BaseApplication.resources.getString
                                (ResourceIds.filterPriceAlerts), BaseApplication.resources.getString(ResourceIds.filterNewsAlerts),
                        BaseApplication.resources.getString(ResourceIds.filterTradeAlerts)}
                        : new CharSequence[]{BaseApplication.resources.getString(ResourceIds.filterAll),
                                BaseApplication.resources.getString(ResourceIds.filterPriceAlerts),
                                BaseApplication.resources.getString(ResourceIds.filterNewsAlerts)};
                ChoiceListAdapter choiceListAdapter = new ChoiceListAdapter(AlertsListActivity.this,
                        android.R.layout.simple_list_item_single_choice, newsSources);
                dialogTimezoneClick.setListAdapter(choiceListAdapter, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is stored first so the dialog reopens on it. Each branch
                        // writes the alert type to keep into NavigationHelper.pendingCountA and
                        // then re-filters. Index 1 gives 9, 2 gives 16 and 3 gives 44, the same
                        // type codes AlertsListView switches on. Index 0, or any other index,
                        // gives 0.
                        selectedFilter = which;
                        dialog.dismiss();
                        if (which == 1) {
                            NavigationHelper.pendingCountA = 9;
                            alertsView.adapter.applyFilter();
                        } else if (which == 2) {
                            NavigationHelper.pendingCountA = 16;
                            alertsView.adapter.applyFilter();
                        } else if (which == 3) {
                            NavigationHelper.pendingCountA = 44;
                            alertsView.adapter.applyFilter();
                        } else {
                            NavigationHelper.pendingCountA = 0;
                            alertsView.adapter.applyFilter();
                        }
                    }
                });
                dialogTimezoneClick.show();

            }
        }));

        list.add(new MenuItem2(BaseApplication.resources.getString(ResourceIds.markAllAsRead), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppContext.getInstance().getAlerts() == null) {
                    return;
                }
                // The list is copied so the background thread below joins a fixed set of alerts
                // even if AppContext's list changes meanwhile.
                final List<Alert> alerts = new ArrayList<>(AppContext.getInstance().getAlerts());
                // The unread count is reset and each alert is flagged in memory on the UI thread,
                // so the adapter redraws them as read at once. Only the save runs on another
                // thread.
                AppContext.getInstance().getUserSession().setUnreadCount(0);

                for (Alert alert : alerts) {
                    alert.markedReadByUser = true;
                }

                alertsView.adapter.notifyDataSetChanged();

                // make everything on background
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Stores the joined snapshot for the current account through PushRegistry.
                        // Nothing waits for this or reports its result back to the screen.
                        PushRegistry.setLast30DaysValue(NavigationHelper.appContext,
                                AppContext.getInstance().getUserSession().getAccountId(),
                                StringUtils.join(alerts));
                    }
                }).start();
            }
        }));

        return list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 0 gives the screen being returned to no enter animation, while this screen leaves with
        // AnimationIds.exitAnimation.
        overridePendingTransition(0, AnimationIds.exitAnimation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A refresh rate of -1 sends the user to the application's login class instead. finish and
        // return stop this screen before it builds its layout.
        if (AppContext.getInstance().getRefreshRate() == -1) {
            Intent activity = new Intent().setClass(this, getBaseApplication().getLoginClass());
            startActivity(activity);
            finish();
            return;
        }

        setContentView(LayoutIds3.activityAlerts);

        RelativeLayout relativeLayoutNoElements = findViewById(ViewIds.alertsLayout);
        relativeLayoutNoElements.setBackgroundColor(NavigationHelper.getSettingsHolder().getConfiguredIconColor());

        int alertItemLayout = LayoutIds3.alertListItem;

        alertsView = findViewById(ViewIds.alertsList);

        alertsView.emptyView = findViewById(ViewIds.alertsEmpty);
        alertsView.setCacheColorHint(NavigationHelper.getSettingsHolder().getConfiguredIconColor());
        alertsView.setFastScrollEnabled(true);

        alertsView.setAdapter(new AlertsAdapter(getBaseContext(), alertItemLayout, alertsView));
        alertsView.emptyView = findViewById(ViewIds.alertsEmpty);
        // Fills the list straight away using whatever filter NavigationHelper.pendingCountA
        // already holds.
        alertsView.adapter.applyFilter();

        final AsyncTask<Void, Void, Void> task = NavigationHelper.pendingTask;
        // If an update task started elsewhere is still running, the empty view shows the loading
        // text and the task is handed this list view. The cast expects that task to be an
        // AlertsUpdateTask.
        if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
            ((TextView) alertsView.emptyView).setText(ResourceIds.loadingAlerts);
            ((AlertsUpdateTask) NavigationHelper.pendingTask).listView = alertsView;
        }

        showMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the filter again every time the screen returns to the front.
        alertsView.adapter.applyFilter();
    }
}
