package unnamed;

import android.app.Activity;

import com.veldefen.ui.BaseApplication;

/**
 * Task that saves the edits of a constituents list for the given user. The list itself lives in
 * the streaming settings and already holds the edits, so only the user configuration (with its
 * column choices) is written. Runs the given callback when done.
 *
 * @see SaveQuoteListTask2
 */
public class SaveConstituentsTask
        extends ProgressTask<Void> {

    public final TextValue quoteList;
    public final int operationId;
    public final Runnable onSuccess;
    public final String user;

    public SaveConstituentsTask(
            Activity activity,
            TextValue quoteList,
            int operationId,
            Runnable onSuccess,
            String user) {

        super(activity);
        this.quoteList = quoteList;
        this.operationId = operationId;
        this.onSuccess = onSuccess;
        this.user = user;
    }

    @Override
    public final Void doInBackground(TaskContext taskContext)
            throws Exception {

        BaseApplication app = getBaseApplication();
        try {
            final DataProvider connection = app.getConnection();
            UserSettingsStore store = new UserSettingsStore(activity, user);
            store.saveUserConfig(connection.getWorkspaces(), false, app.getAccountInfo());
        }
        finally {
            // The operation is finished even when saving throws.
            app.getDeviceInfo().notifyChanged(operationId);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Exception exception, Void result) {

        super.onPostExecute(exception, result);

        // A failure shows the message, and the callback still runs afterwards.
        if (exception != null){
            showMessage();
        }

        if (onSuccess != null){
            onSuccess.run();
        }
    }

    @Override
    public final String getTaskName() {
        return "Exception while saving the constituents list.";
    }
}
