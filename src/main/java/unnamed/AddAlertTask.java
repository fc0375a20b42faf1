/*
 * Runs on the UI thread, posted by AlertPushReceiver when a pending add completes. It puts one
 * alert into the session's list and its alert index, then updates each open screen: the quote list
 * adapter, the full quote screen (through AlertToastTask), and the alert manager's active tab,
 * which is reset, collapsed, refiltered and resorted.
 */
package unnamed;

import android.widget.Toast;

import com.veldefen.bridge.Alert;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.alert.AlertManagerActivity;

/**
 * Adds an alert received from the service to the alert list and refreshes the screens showing it.
 */
public class AddAlertTask implements Runnable {

	/**
	 * Receiver that posted the task; supplies describeAlert here and refreshCurrentScreen through
	 * AlertToastTask.
	 */
	public final AlertPushReceiver receiver;
	public final AlertInfo alert;

	public AddAlertTask(AlertPushReceiver receiver, AlertInfo alert) {
		this.receiver = receiver;
		this.alert = alert;
	}

	@Override
	public void run() {

		// The list and the session's addAlert are updated together. The receiver's removal paths
		// likewise call removeAlertInfo and list remove as a pair, which keeps the two in step.
		AppContext.getInstance().getUserSession().getAlerts().add(alert);
		AppContext.getInstance().getUserSession().addAlert(alert);

		if(NavigationHelper.getSessionManager() != null) {

			((BaseQuoteListView)NavigationHelper.getSessionManager().getAlertsScreen().getAdapter()).notifyDataSetChanged();
		}

		if(NavigationHelper.getFullQuoteScreen() != null) {

			// Posted rather than run inline, so the full quote screen updates in a later UI pass.
			BaseApplication.uiHandler.post(new AlertToastTask(this));

		}


		if(NavigationHelper.getCurrentActivity() != null && NavigationHelper.getCurrentActivity() instanceof AlertManagerActivity && NavigationHelper.alertManagerScreen != null) {

			AlertListView activeAlerts = NavigationHelper.alertManagerScreen.getAdapters().get(Alert.AlertType.ACTIVE);

			// clear list
			activeAlerts.adapter.refresh();

			// k is incremented before use, so k-1 runs 0..n-1 and every group row is collapsed.
			int k=0;
			for(AlertRowView item : activeAlerts.adapter.groupViews) {
				k++;
				activeAlerts.listView.collapseGroup(k - 1);
			}

			// The toast appears only while the active tab is showing and the alert passes the
			// current filter.
			if(NavigationHelper.alertManagerScreen.pager.getCurrentItem() == Alert.AlertType.ACTIVE.ordinal() && Alert.matchesFilter(NavigationHelper.configState, alert)) {
				Toast.makeText(NavigationHelper.appContext,
						BaseApplication.resources.getString(ResourceIds.ALERT_ADDED_MESSAGE, receiver.describeAlert(alert)),
						Toast.LENGTH_LONG).show();
			}

			ConfigState cState = NavigationHelper.configState;
			// Without a config state, the new alert is not put into the adapter.
			if (cState != null) {
				activeAlerts.adapter.addIfMatches(cState, alert);
			}

			activeAlerts.sortAlerts(null, null);
		}

	}

}
