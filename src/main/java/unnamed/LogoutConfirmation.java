/*
 * Builds a two-button OptionsDialog over the given activity: the positive button starts a
 * LogoutTask on the application context's executor, the negative one carries no action.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Asks whether to log out; yes logs the user out and shows the login screen, no leaves things as
 * they are.
 */
public class LogoutConfirmation {

    public final Activity activity;
    public final AppContext appContext;
    public final UserSession userSession;

    public LogoutConfirmation(Activity activity, AppContext appContext, UserSession userSession) {
        this.activity = activity;
        this.appContext = appContext;
        this.userSession = userSession;
    }

    public void show(String question, int yesResId, int noResId) {
        OptionsDialog dialog = new OptionsDialog(activity);
        dialog.setMessage(question);
        dialog.setButtonRes(DialogInterface.BUTTON_POSITIVE, yesResId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                // A new task is built on each click, so every confirmation runs its own logout
                // with the activity, context and session held here.
                new LogoutTask(activity, appContext, userSession).execute(appContext.getExecutor());
            }
        });
        // No listener is attached, so choosing no starts nothing and the session stays as it is.
        dialog.setButtonRes(DialogInterface.BUTTON_NEGATIVE, noResId, null);
        dialog.show();
    }
}
