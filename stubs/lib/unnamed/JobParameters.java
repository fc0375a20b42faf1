package unnamed;

import android.os.Bundle;

/**
 * Stand-in for firebase-jobdispatcher's JobParameters: what describes a scheduled job.
 */
public interface JobParameters {

    String getService();

    String getTag();

    Trigger getTrigger();

    int getLifetime();

    boolean isRecurring();

    int[] getConstraints();

    Bundle getExtras();

    Update getRetryStrategy();

    boolean shouldReplaceCurrent();
}
