/*
 * Merges four callback and provider interfaces with getters for settings, services, a connection
 * listener, a key, assets, a premium flag and an executor.
 */
package unnamed;

import android.content.res.AssetManager;

import java.util.concurrent.Executor;

public interface AppComponent extends ClientCallback, HandlerProvider, RefreshListener, FileNameProvider {

    AlertSource getAppSettings();

    DataLoadCoordinator.Listener getConfig2();

    BaseRequest3 getServices();

    AlertLifecycleListener getConnectionListener();

    String getKey();

    AssetManager getAssets();

    boolean isPremium();

    Executor getExecutor();
}
