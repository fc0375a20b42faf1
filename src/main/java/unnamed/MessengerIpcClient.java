/*
 * A process-wide client that queues requests carrying a Bundle in a RequestQueue. Each request
 * gets a distinct id, and the caller receives the Task that the request's completer resolves.
 * getInstance lazily builds one instance with a single-thread scheduled executor and keeps only
 * the application context. enqueue is synchronized; when the current queue refuses an offer, it is
 * replaced with a fresh queue that receives the request.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.annotation.concurrent.GuardedBy;

public final class MessengerIpcClient {
    @GuardedBy("MessengerIpcClient.class")
    public static MessengerIpcClient instance;
    public final ScheduledExecutorService executor;
    @GuardedBy("this")
    public RequestQueue requestQueue = new RequestQueue(this);
    @GuardedBy("this")
    public int nextId = 1;
    public final Context context;

    public final synchronized int allocateId() {
        // Synchronized so concurrent callers get distinct ids, starting at 1.
        return this.nextId++;
    }

    /**
     * Tagged 1 and typed to complete with a Bundle; sendMessage below uses tag 2 and completes
     * with Void.
     */
    public final Task<Bundle> sendRequest(int i, Bundle bundle) {
        return enqueue(new BundleRequest(allocateId(), 1, bundle));
    }

    public final Task<Void> sendMessage(int i, Bundle bundle) {
        return enqueue(new VoidRequest(allocateId(), 2, bundle));
    }

    public final synchronized <T> Task<T> enqueue(Request<T> request) {
        String tag = "MessengerIpcClient";
        // Level 3 is Log.DEBUG, so the message is only built when debug logging is enabled for
        // this tag.
        if (Log.isLoggable(tag, 3)) {
            String valueOf = String.valueOf(request);
            Log.d(tag, new StringBuilder(String.valueOf(valueOf).length() + 9).append("Queueing ").append(valueOf).toString());
        }
        if (!this.requestQueue.offer(request)) {
            this.requestQueue = new RequestQueue(this);
            this.requestQueue.offer(request);
        }
        // Returns as soon as the request is queued; the caller waits on the Task, not on this
        // call.
        return request.completer.getTask();
    }

    public static Context getContext(MessengerIpcClient messengerIpcClient) {
        return messengerIpcClient.context;
    }

    public static ScheduledExecutorService getExecutor(MessengerIpcClient messengerIpcClient) {
        return messengerIpcClient.executor;
    }

    public MessengerIpcClient(Context context, ScheduledExecutorService scheduledExecutorService) {
        this.executor = scheduledExecutorService;
        this.context = context.getApplicationContext();
    }

    public static synchronized MessengerIpcClient getInstance(Context context) {
        if (instance == null) {
            instance = new MessengerIpcClient(context, Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("MessengerIpcClient")));
        }
        return instance;
    }
}
