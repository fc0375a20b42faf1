package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Any content change clears the CacheManager cache. Constructor arguments are ignored and no
 * handler is passed.
 */
public final class AlertDataObserver extends ContentObserver {

    public AlertDataObserver(GservicesValueProvider gservicesProvider, Handler handler) {

        super(null);

    }

    @Override
    public final void onChange(boolean selfChange) {

        CacheManager.invalidateAll();

    }

}
