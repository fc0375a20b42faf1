package unnamed;

import android.app.Activity;

import com.veldefen.ui.BaseApplication;

/**
 * Task that saves the quote list and, unless skipped, the user configuration when the activity's
 * intent names no trading provider. Runs the given callback when done.
 *
 *
 * @see ProgressTask
 */
public class SaveQuoteListTask2
        extends ProgressTask<Void> {

    public final int   operationId;
    public final QuoteList2  quoteList;
    public final Runnable onSuccess;
    public final boolean skipLogin;

    public SaveQuoteListTask2(
            Activity activity,
            int      operationId,
            QuoteList2 quoteList,
            Runnable onSuccess,
            boolean  skipLogin) {

        super(activity);
        this.operationId = operationId;
        this.quoteList = quoteList;
        this.onSuccess = onSuccess;
        this.skipLogin = skipLogin;
    }

    /**
     * Does the saving. The operation is always marked as finished on the device info, also on failure.
     *
     * @param taskContext the context for this task, in case this implements a progress task. May be ignored.
     *
     * @return null.
     */
    @Override
    public final Void doInBackground(TaskContext taskContext)
            throws Exception {

        BaseApplication app = getBaseApplication();
        try {
            final DataProvider connection = app.getConnection();

            final String tradingProviderUsername =
                    activity.getIntent().getStringExtra("tradingProviderUsername");

            final String tradingProviderId =
                    activity.getIntent().getStringExtra("tradingProviderId");

            // Saving is skipped only when the intent holds both a trading provider username and a
            // trading provider id.
            if (tradingProviderUsername == null || tradingProviderId == null) {
                final UserSession session = connection.getUserSession();
                UserSettingsStore store = new UserSettingsStore(activity, session.getUserKey());
                AccountInfo accountInfo = app.getAccountInfo();
                final QuoteList quoteList = this.quoteList.toQuoteList();

                // skipLogin skips only the user configuration. The quote list is still written.
                if (!skipLogin) {
                    store.saveUserConfig(connection.getWorkspaces(), false, accountInfo);
                }
                store.writeConfigFile(quoteList, false);
            }
        }
        finally {
            // The operation is finished even when saving throws or is skipped.
            app.getDeviceInfo().notifyChanged(operationId);
        }
        return null;
    }

    /**
     * This is executed on the UI thread. If the task failed the exception is captured in this method and handled.
     *
     * @param exception the captured exception of the task. May be null.
     * @param result the result of the task. May be null.
     */
    @Override
    public final void onPostExecute(Exception exception, Void result) {

        super.onPostExecute(exception, result);

        // A failure shows the message, and the callback below still runs afterwards.
        if (exception != null){
            showMessage();
        }

        if (onSuccess != null){
            onSuccess.run();
        }
    }

    @Override
    public final String getTaskName() {
        return "Exception while saving the local quote list instruments.";
    }
}
