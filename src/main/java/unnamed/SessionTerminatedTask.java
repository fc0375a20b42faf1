/*
 * A LogoutTask subclass that, whether the task completes or fails, replaces the progress indicator
 * with a dialog saying the session was terminated. Closing that dialog sends the user to the login
 * screen through restartApp.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

public class SessionTerminatedTask extends LogoutTask {
	
	public SessionTerminatedTask(Activity activity, AppContext settingsHolder, UserSession userSession) {
		super(activity, settingsHolder, userSession);
	}

	@Override
	public final void onPostExecute(Exception er, Void result) {
		showSessionTerminatedDialog();
	}	
	
	public void restartApp(){
		navigateToLogin();
	}
	
	@Override
	public final void onFailed(Exception e, Void result) {
		showSessionTerminatedDialog();
	}

	public final void showSessionTerminatedDialog() {
		super.dismissProgress();
		Activity activity = getActivity();
		OptionsDialog terminateDialog = new OptionsDialog(activity);
		// Back presses and taps outside cannot close the dialog, so the button is the way out; the
		// dismiss listener then calls restartApp.
		terminateDialog.setCancelable(false);
		terminateDialog.setCanceledOnTouchOutside(false);
		terminateDialog.setTitle(activity.getString(StringIds.terminated_dialog_title));
		terminateDialog.setMessage("This session has been terminated because of a reconnection!");
		terminateDialog.addButton(DialogInterface.BUTTON_NEUTRAL, 
				StringIds.dialog_button, 
				null);
		terminateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				restartApp();
			}
		});
		terminateDialog.show();
	}
}
