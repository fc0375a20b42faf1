/*
 * Adapts platform MediaBrowser children callbacks to a ChildrenCallback. The wrapper receives
 * onChildrenLoaded and onError, first calls MediaSessionCompat.ensureClassLoader on the options
 * Bundle, and then forwards to onChildrenLoaded2 or onError2 on the wrapped callback.
 * createChildrenCallback builds that wrapper and returns it typed as Object.
 */
package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

import java.util.List;

/**
 * Forwards platform media browser children callbacks to a {@link ChildrenCallback}.
 */
public class MediaBrowserHelper {
    /**
     * Only these two methods are invoked by ChildrenCallbackWrapper; the item list reaches
     * onChildrenLoaded2 unchanged, as List<?>.
     */
    public interface ChildrenCallback extends MediaBrowserBridge.Callback {
        void onChildrenLoaded2(String parentId, List<?> list, Bundle options);
        void onError2(String parentId, Bundle options);
    }

    /**
     * Passes options through MediaSessionCompat.ensureClassLoader, then forwards each platform callback to the
     * wrapped ChildrenCallback.
     */
    public static class ChildrenCallbackWrapper<T extends ChildrenCallback> extends MediaBrowserBridge.CallbackProxy<T> {
        public ChildrenCallbackWrapper(T callback) {
            super(callback);
        }

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children,
                                     Bundle options) {
            // Sets the options Bundle's class loader before the wrapped callback reads values from
            // it.
            MediaSessionCompat.ensureClassLoader(options);
            ((ChildrenCallback) callback).onChildrenLoaded2(parentId, children, options);
        }

        @Override
        public void onError(String id, Bundle options) {
            MediaSessionCompat.ensureClassLoader(options);
            ((ChildrenCallback) callback).onError2(id, options);
        }
    }

    /**
     * The raw-typed construction skips the generic bound check, and the result is returned as a
     * plain Object.
     */
    public static Object createChildrenCallback(ChildrenCallback callback) {
        return new ChildrenCallbackWrapper(callback);
    }

}
