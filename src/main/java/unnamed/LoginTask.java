/*
 * Base for background login tasks that yield ResultType. Before the work runs, a spinner dialog is
 * shown, and pressing back cancels the task. Subclasses can build a message dialog or queue the
 * next screen. Screen changes are not started here; each one is handed to the application as a
 * pending ActivityStarter.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;
import com.veldefen.utils.ui.task.AbstractAsyncTask;

public abstract class LoginTask<ResultType>  extends AbstractAsyncTask<Void, ResultType>  {

    /**
     * Base for every dialog and intent this task builds.
     */
    public final Activity activity;
    public LoadingDialog progressDialog;
    public final AppContext appState;

    /**
     * Init the task with the parent activity to be used as a base for all dialogs opened.
     */
    public LoginTask(Activity activity) {
        this.activity = activity;
        appState = AppContext.getInstance();
    }


    @Override
    public final void onPreExecute() {
        // Back cancels the task before the dialog closes in the usual way.
        progressDialog = new LoadingDialog(activity) {
            @Override
            public void onBackPressed() {
                LoginTask.this.cancel();
                super.onBackPressed();
            }
        };
        // Touches outside the dialog are ignored, so the user can close it only with back, which
        // also cancels the task.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(activity.getString(ResourceIds.loading_message));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
    }


    public OptionsDialog createMessageDialog(String message) {
        OptionsDialog dialog = new OptionsDialog(activity);
        dialog.setTitle(activity.getString(ResourceIds.message_title));
        dialog.setMessage(message);
        dialog.setButtonRes(DialogInterface.BUTTON_NEUTRAL, ResourceIds.ok, null);
        return dialog;
    }

    public void openTabsActivity() {
        Intent intent = new Intent().setClass(activity, EditableTabActivity.class);
        // Clears any activities above an existing tab screen and skips the transition animation.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        final BaseApplication app = (BaseApplication) activity.getApplication();
        app.setPendingAction(new ActivityStarter(activity, intent));
    }

    public void startUserSwitch(String username, String selectedAccount) {
        Intent intent = new Intent();
        // The registration screen class comes from the application; the user name and group go in
        // as extras.
        Intent registrationActivity = intent.setClass(activity, ((BaseApplication) activity.getApplicationContext()).getRegistrationClass());
        registrationActivity.putExtra("etUserName", username );
        registrationActivity.putExtra("etUserGroup", selectedAccount );
        final BaseApplication app = (BaseApplication) activity.getApplication();
        app.setPendingAction(new ActivityStarter(activity, registrationActivity));
    }



    @Override
    public String getTaskName() {
        return "Exception while logging the user.";
    }

}
