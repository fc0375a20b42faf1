package unnamed;

import com.veldefen.ui.BaseApplication;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The application's core state, one per process: the application it belongs to, the global
 * configuration in use, the logged-in user's session and the executor of background tasks.
 */
public class AppContext {

    public static final Logger logger = Logger.getLogger(AppContext.class.getName());

    public static final AppContext instance = new AppContext();

    public BaseApplication application;
    public ViewMetrics config;
    public final ExecutorService executor = Executors.newCachedThreadPool();

    public static AppContext getInstance() {
        return instance;
    }

    public final void attach(BaseApplication application) {
        this.application = application;
    }

    public BaseApplication getApplication() {
        return application;
    }

    public AppInfo2 getAppInfo() {
        return application;
    }

    public Executor getExecutor() {
        return executor;
    }

    public ViewMetrics getConfig() {
        return config;
    }

    public void setConfig(ViewMetrics config) {
        this.config = config;
    }

    /**
     * Makes the given global configuration the one in use.
     */
    public void applyConfiguration(ViewMetrics config) {
        this.config = config;
    }

    public void storeConfiguration(ViewMetrics config) {
        applyConfiguration(config);
    }

    /**
     * Writes the configuration in use to the device, where the next start reads it first.
     */
    public void persist() {
        if (config == null || application == null) {
            return;
        }
        try {
            new ConfigStore(application).saveConfig(config);
        } catch (IOException e) {
            logger.log(Level.WARNING, "the application configuration could not be stored", e);
        }
    }
}
