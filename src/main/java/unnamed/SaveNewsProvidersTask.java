/*
 * Saves the user's news provider choice in the background: it fetches the workspace list, stores
 * it as user config, marks the news as changed and syncs the providers using the client info. The
 * device info is notified with requestId whether or not that work fails. Afterwards, an error
 * shows a message, and onComplete runs in either case.
 */
package unnamed;

import android.app.Activity;

import com.veldefen.ui.BaseApplication;

public class SaveNewsProvidersTask extends ProgressTask<Void> {

    public final int requestId;
    public final Runnable onComplete;

    /**
     * @param onComplete The action to run when the task is complete, may be null
     */
    public SaveNewsProvidersTask(Activity activity, int requestId, Runnable onComplete) {
        super(activity);
        this.requestId = requestId;
        this.onComplete = onComplete;
    }

    @Override
    public Void doInBackground(TaskContext c) throws Exception {
        BaseApplication application = getBaseApplication();
        try {
            DataProvider connection = application.getConnection();
            UserSession session = connection.getUserSession();
            UserSettingsStore store = new UserSettingsStore(activity, session.getUserKey());


            final AccountInfo accountInfo = application.getAccountInfo();

            WorkspaceList newsRequestResult = connection.getWorkspaceList();
            store.saveUserConfig(newsRequestResult, false, accountInfo);

            store.setUserChangedNews(true);

            final String version = application.getVersion();
            final ClientInfo clientInfo = connection.getClientInfo(version);
            AppContext.getInstance().syncNewsProviders(newsRequestResult.getProviders(), true, true, clientInfo);
        } finally {
            // Runs even when a step above throws, so the request id is reported after every run.
            application.getDeviceInfo().notifyChanged(requestId);
        }
        return null;
    }

    @Override
    public void onPostExecute(Exception e, Void result) {
        super.onPostExecute(e, result);
        // A failure shows the message but does not skip onComplete.
        if (e != null) {
            showMessage();
        }

        if (onComplete != null) {
            onComplete.run();
        }
    }

    @Override
    public String getTaskName() {
        return "Exception while saving the news providers.";
    }
}
