package unnamed;

import android.annotation.TargetApi;
import android.media.browse.MediaBrowser;

/**
 * Bridge between the platform media browser and its callers' subscription callbacks.
 */
@TargetApi(21)
public class MediaBrowserBridge {
    /**
     * Receiver of the subscription results that a {@link CallbackProxy} forwards.
     */
    public interface Callback {
    }

    /**
     * Platform subscription callback that holds the caller's callback to forward to.
     */
    public static class CallbackProxy<T extends Callback> extends MediaBrowser.SubscriptionCallback {
        public final T callback;

        public CallbackProxy(T callback) {
            this.callback = callback;
        }
    }
}
