package unnamed;

import android.os.AsyncTask;

/**
 * An AsyncTask whose work is started with runTask; the tasks run one after another on the
 * serial executor, so a later save waits for an earlier one.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> runTask(Params... params) {
        return execute(params);
    }
}
