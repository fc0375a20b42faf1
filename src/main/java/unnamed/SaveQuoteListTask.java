/*
 * Background task that writes one quote list to the current user's settings file and returns that
 * same list.
 */
package unnamed;

import android.app.Activity;

import com.veldefen.ui.BaseApplication;

public class SaveQuoteListTask extends ProgressTask<QuoteList> {

    public final UserSession session;
    public final QuoteList quoteList;
    public final int requestId;

    public SaveQuoteListTask(Activity activity, int requestId, UserSession session, QuoteList quoteList) {
        super(activity);

        this.session = session;
        this.quoteList = quoteList;
        this.requestId = requestId;
    }

    @Override
    public final QuoteList doInBackground(TaskContext context) throws Exception {
        BaseApplication application = getBaseApplication();
        try {
            UserSettingsStore settingsStore = new UserSettingsStore(this.activity, this.session.getUserKey());
            settingsStore.writeConfigFile(quoteList, false);
        } finally {
            application.getDeviceInfo().notifyChanged(requestId);
        }
        return quoteList;
    }

    @Override
    public final String getTaskName() {
        return "Exception while saving the local quote list instruments.";
    }
}
