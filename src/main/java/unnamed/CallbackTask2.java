/*
 * Abstract base for a task that parses a response and reports to registered callbacks. It keeps
 * the collaborators given at construction plus a callback list. runSafely wraps parseResponse so
 * that any exception leads to onFailure on the handler thread and a SEVERE log entry that uses the
 * subclass's message.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;

public abstract class CallbackTask2<CallbackType> {

    public static final Logger logger = Logger.getLogger(CallbackTask2.class.getName());
    public final HandlerProvider app;
    public final Connection cache;
    public final LabelPair store;
    public final String url;
    public final String tag;
    public final ClientCallback session;
    /**
     * Plain ArrayList with no locking. Duplicates are allowed, and removeCallback drops only the
     * first equal entry.
     */
    public final List<CallbackType> callbacks;

    public CallbackTask2(HandlerProvider app,
                         Connection cache,
                         LabelPair store,
                         String url,
                         String tag,
                         ClientCallback session) {
        this.app = app;
        this.cache = cache;
        this.store = store;
        this.url = url;
        this.tag = tag;
        this.session = session;
        callbacks = new ArrayList<>();
    }

    public final void addCallback(CallbackType callback) {
        callbacks.add(callback);
    }

    public final void runSafely() {
        try {
            parseResponse();
        } catch (Exception e) {
            // onFailure is posted rather than called, so it runs on the app handler's thread
            // whatever thread invoked runSafely, and it may run before or after the log call
            // below.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onFailure();
                }
            });
            logger.log(Level.SEVERE, getLogMessage(), e);
        }
    }

    public abstract void parseResponse() throws JSONException;

    public abstract String getLogMessage();

    public abstract void onFailure();

    public final Handler getHandler() {
        return app.getHandler();
    }

    public final void removeCallback(CallbackType callback) {
        callbacks.remove(callback);
    }
}
