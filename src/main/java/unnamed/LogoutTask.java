package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.veldefen.ui.BaseApplication;

/**
 * Logs the user out in the background: ends the stream session, forgets the stored password so
 * the next start does not log in again. Afterwards the login screen is shown, and the user is
 * dropped from the core once the screen that logged out is gone: its pages read the user's
 * settings until then, as they draw their queued quotes, pause and stop.
 */
public class LogoutTask extends ProgressTask<Void> {

    public final AppContext appContext;
    public final UserSession userSession;

    public LogoutTask(Activity activity, AppContext appContext, UserSession userSession) {
        super(activity);
        this.appContext = appContext;
        this.userSession = userSession;
    }

    @Override
    public String getTaskName() {
        return "logout";
    }

    @Override
    public Void doInBackground(TaskContext task) throws Exception {
        try {
            DataProvider connection = getBaseApplication().getConnection();
            if (connection != null) {
                connection.stop(task, true);
            }
        } finally {
            AppStorage2.getPreferences(activity).edit().remove("PASSWORD_MD5").commit();
            getBaseApplication().setConnection(null);
        }
        return null;
    }

    @Override
    public void onPostExecute(Exception error, Void result) {
        dismissProgress();
        if (error != null) {
            onFailed(error, result);
        } else {
            navigateToLogin();
        }
    }

    /**
     * The logout failed on its way; the user is dropped all the same.
     */
    public void onFailed(Exception error, Void result) {
        navigateToLogin();
    }

    public final Activity getActivity() {
        return activity;
    }

    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void navigateToLogin() {
        final BaseApplication application = getBaseApplication();
        if (activity.isDestroyed()) {
            appContext.setCurrentSettings(null);
        } else {
            application.registerActivityLifecycleCallbacks(new ActivityCallbacks() {
                @Override
                public void onActivityDestroyed(Activity destroyed) {
                    if (destroyed == activity) {
                        application.unregisterActivityLifecycleCallbacks(this);
                        appContext.setCurrentSettings(null);
                    }
                }
            });
        }
        Intent intent = new Intent(activity, application.getLoginClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        application.setPendingAction(new ActivityStarter(activity, intent, true));
    }
}
