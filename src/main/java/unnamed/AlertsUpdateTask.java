/*
 * Refreshes alerts for one device in the background, then on completion reapplies the attached
 * list's filter and releases NavigationHelper.pendingTask if it still points at this task.
 */
package unnamed;

import android.os.AsyncTask;

import com.veldefen.ui.notifications.AlertsListView;

public class AlertsUpdateTask extends AsyncTask<Void, Void, Void>
{
    /**
     * Starts null, so a caller must assign it before the task finishes for the list to be
     * refiltered.
     */
    public AlertsListView listView;
    public int deviceId;
    
    public AlertsUpdateTask(final int deviceId) {
        this.listView = null;
        this.deviceId = deviceId;
    }
    
    @Override
    public Void doInBackground(final Void... voids) {
        final String userKey = AppContext.getInstance().getCurrentUser().getUserKey();
        if (userKey != null) {
            PushRequests.refreshAlerts(this.deviceId, userKey);
        }
        return null;
    }
    
    @Override
    public void onPostExecute(final Void result) {
        if (this.listView != null && this.listView.adapter != null) {
            this.listView.adapter.applyFilter();
        }
        // The identity check keeps a newer task stored in pendingTask from being cleared by this
        // one.
        if (NavigationHelper.pendingTask == this) {
            NavigationHelper.pendingTask = null;
        }
    }
}
