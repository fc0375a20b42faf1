/*
 * On any content change it only sets the shared flag in ContentChangeState to true.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class NetworkChangeObserver
        extends ContentObserver {
    public NetworkChangeObserver(Handler handler) {
        super(null);
    }

    @Override
    public final void onChange(boolean bl) {
        ContentChangeState.getChangedFlag().set(true);
    }
}
