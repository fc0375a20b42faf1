/*
 * Re-runs session initialization off the main thread, then, on the UI side, either restarts the
 * preferences screen or shows a failure message. doInBackground builds a SessionInitializer for
 * the application and reports a change to the device info once initialization returns.
 * onPostExecute dismisses the progress dialog first in both cases.
 */
package unnamed;

import com.veldefen.ui.AppPreferences;
import com.veldefen.ui.BaseApplication;

public class RestoreDefaultsTask extends LoginTask<Void> {

	public RestoreDefaultsTask(AppPreferences activity) {
		super(activity);	
	}

	@Override
	public final Void doInBackground(TaskContext pr) throws Exception {	
		BaseApplication baseApplication = (BaseApplication)activity.getApplication();		
		SessionInitializer initializer = 
				new SessionInitializer(baseApplication);
		initializer.initialize(pr);
		
		baseApplication.getDeviceInfo().notifyChanged(72);	
		return null;
	}

	@Override
	public final void onPostExecute(Exception ex, Void receivedItems) {    
		progressDialog.dismiss();
		if(ex == null) { 
			((AppPreferences) activity).restartActivity();
		} else {			
			String message = this.activity.getString(ResourceIds.restore_defaults_failed);

			createMessageDialog(message).show();	
		}
	}

	@Override
	public final String getTaskName() {
		return "Exception while restoring the default settings.";
	}
}
