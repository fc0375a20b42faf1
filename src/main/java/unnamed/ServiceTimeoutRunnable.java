/*
 * Logs a warning under the EnhancedIntentService tag that names the intent's action, then calls
 * finish on the stored ServiceFinisher.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

public final class ServiceTimeoutRunnable implements Runnable {
    public final ServiceFinisher stopCallback;
    public final Intent intent;

    public ServiceTimeoutRunnable(ServiceFinisher finisher, Intent intent) {
        this.stopCallback = finisher;
        this.intent = intent;
    }

    @Override
    public final void run() {
        ServiceFinisher finisher = this.stopCallback;
        String action = this.intent.getAction();
        // String.valueOf lets a null action be sized as the text null, and append prints it the
        // same way.
        Log.w("EnhancedIntentService", new StringBuilder(61 + String.valueOf(action).length()).append("Service took too long to process intent: ").append(action).append(" App may get closed.").toString());
        finisher.finish();
    }
}
