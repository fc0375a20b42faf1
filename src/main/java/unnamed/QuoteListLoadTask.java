/*
 * Reloads a shared quote list as a task. onPreExecute resets the held list first. Then
 * doInBackground builds a UserSettingsStore from the session's settings key, loads into that same
 * list and returns it as the task's result. The reset has to come before the load so that the load
 * starts from the reset list.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.veldefen.utils.ui.task.AbstractAsyncTask;

public class QuoteListLoadTask extends AbstractAsyncTask<Void, QuoteList2> {
    public final QuoteList2 quoteList;
    public final AlertSource quoteCache;
    public final Handler handler;
    public final Context context;
    public final AccountInfo quoteSource;
    public final UserSession settings;

    public QuoteListLoadTask(Context context, UserSession settings, AccountInfo quoteSource,
            QuoteList2 quoteList, AlertSource quoteCache, Handler handler) {
        this.context = context;
        this.quoteSource = quoteSource;
        this.settings = settings;
        this.quoteList = quoteList;
        this.quoteCache = quoteCache;
        this.handler = handler;
    }

    @Override
    public void onPreExecute() {
        this.quoteList.getQuoteList().reset();
    }

    @Override
    public final QuoteList2 doInBackground(TaskContext taskContext) throws Exception {
        UserSettingsStore userSettingsStore = new UserSettingsStore(this.context, this.settings.getSettingsKey());
        // The list is filled in place, so every other holder of this QuoteList2 sees the loaded
        // contents rather than a copy.
        this.quoteList.getQuoteList().load(taskContext, userSettingsStore, this.quoteCache, false,
                this.quoteSource, handler);
        return this.quoteList;
    }

    @Override
    public final String getTaskName() {
        return "Exception while loading the local quote list instruments.";
    }
}
