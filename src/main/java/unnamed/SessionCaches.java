package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldefen.ui.BaseApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What a session leaves behind: the stored account the next start logs in with, and the
 * in-memory caches of quotes, charts, news, alerts and workspaces kept by key. A session reset
 * (SessionInitializer.resetSession) empties them.
 */
public class SessionCaches {

    public final Map<String, Object> quoteCache = new ConcurrentHashMap<String, Object>();
    public final Map<String, Object> chartCache = new ConcurrentHashMap<String, Object>();
    public final Map<String, Object> newsCache = new ConcurrentHashMap<String, Object>();
    public final Map<String, Object> alertCache = new ConcurrentHashMap<String, Object>();
    public final Map<String, Object> workspaceCache = new ConcurrentHashMap<String, Object>();

    public Map<String, Object> getQuoteCache() {
        return quoteCache;
    }

    public Map<String, Object> getChartCache() {
        return chartCache;
    }

    public Map<String, Object> getNewsCache() {
        return newsCache;
    }

    public Map<String, Object> getAlertCache() {
        return alertCache;
    }

    public Map<String, Object> getWorkspaceCache() {
        return workspaceCache;
    }

    /**
     * Forgets the password of the stored account, so the next start asks for a login instead of
     * logging in with it; the user name and group stay to fill the login form.
     */
    public void clearAccount() {
        Context context = BaseApplication.appContext;
        if (context == null) {
            return;
        }
        SharedPreferences preferences = AppStorage2.getPreferences(context);
        preferences.edit().remove("PASSWORD_MD5").commit();
    }

    /**
     * The session's market and news choices are dropped and the core is no longer ready; the
     * next login or restore builds them again.
     */
    public void clearState() {
        AppContext.getInstance().getItems().clear();
        AppContext.getInstance().setReady(false);
    }
}
