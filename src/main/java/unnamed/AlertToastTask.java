/*
 * Posted by AddAlertTask: refreshes the full quote screen, and when its quote key matches the new
 * alert's key, shows the alert-added toast.
 */
package unnamed;

import android.widget.Toast;

import com.veldefen.bridge.Alert;
import com.veldefen.ui.BaseApplication;

public class AlertToastTask implements Runnable {

	public final AddAlertTask task;

	public AlertToastTask(AddAlertTask task) {
		this.task = task;
	}

	@Override
	public void run() {

		// Checked again because the screen may have closed between posting and running.
		if(NavigationHelper.getFullQuoteScreen() != null) {
			task.receiver.refreshCurrentScreen();
			if(NavigationHelper.getFullQuoteScreen().getQuote().getQuote().getKey().equals(Alert.getAlertKey(task.alert))) {
				Toast.makeText(
						NavigationHelper.appContext,
						BaseApplication.resources.getString(ResourceIds.ALERT_ADDED_MESSAGE, task.receiver.describeAlert(task.alert)),
						Toast.LENGTH_LONG).show();
			}
		}

	}
}
