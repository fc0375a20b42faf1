package unnamed;

import com.veldefen.ui.BaseApplication;

/**
 * The first step of the application's start, before anything else reads the core: the core is
 * bound to the application.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init(BaseApplication application) {
        AppContext.getInstance().attach(application);
    }
}
