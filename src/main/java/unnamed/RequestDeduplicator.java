/*
 * Makes concurrent requests for the same sender id and scope share one task. getOrCreateRequest
 * returns the pending task for a key if there is one; otherwise it starts a request and stores its
 * continuation, run on the executor through PairTask. removeCompleted drops the key and passes the
 * task through, after which a new call starts a fresh request. All map access is synchronized on
 * this object.
 */
package unnamed;

import android.util.Log;
import android.support.v4.util.ArrayMap;
import android.util.Pair;

import java.util.Map;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;

public final class RequestDeduplicator {
    public final Executor executor;
    @GuardedBy("this")
    public final Map<Pair<String, String>, Task<String>> pendingRequests;

    public RequestDeduplicator(Executor executor) {
        this.pendingRequests = new ArrayMap<>();
        this.executor = executor;
    }

    public final Task removeCompleted(Pair pair, Task task) throws Exception {
        synchronized (this) {
            this.pendingRequests.remove(pair);
        }
        return task;
    }

    public final synchronized Task<String> getOrCreateRequest(String senderId, String scope, RequestStarter requestStarter) {
        final Pair<String, String> requestKey = new Pair(senderId, scope);
        Task<String> existing = this.pendingRequests.get(requestKey);
        if (existing != null) {
            // Logging happens only when the tag is loggable at level 3, Android's DEBUG; the
            // builder capacity is the 29-character prefix plus the key text.
            if (Log.isLoggable("FirebaseInstanceId", 3)) {
                String valueOf = String.valueOf(requestKey);
                StringBuilder stringBuilder = new StringBuilder(String.valueOf(valueOf).length() + 29);
                stringBuilder.append("Joining ongoing request for: ");
                stringBuilder.append(valueOf);
                Log.d("FirebaseInstanceId", stringBuilder.toString());
            }
            return existing;
        }
        if (Log.isLoggable("FirebaseInstanceId", 3)) {
            String valueOf2 = String.valueOf(requestKey);
            StringBuilder stringBuilder2 = new StringBuilder(String.valueOf(valueOf2).length() + 24);
            stringBuilder2.append("Making new request for: ");
            stringBuilder2.append(valueOf2);
            Log.d("FirebaseInstanceId", stringBuilder2.toString());
        }
        // The stored task is the continuation rather than the raw request, so callers that join
        // get its result only after the continuation has run.
        Task continueWithTask = requestStarter.start().continueWith(this.executor, new PairTask(this, requestKey));
        this.pendingRequests.put(requestKey, continueWithTask);
        return continueWithTask;
    }
}
