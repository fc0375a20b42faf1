/*
 * Declares a generic abstract class with a listener for Play services Status callbacks.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends StatusResult> {

    public interface StatusListener {

        void onStatus(Status status);

    }
}
