package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * What the rest of the program asks of the application: its identity and server addresses, the
 * screens it routes to, and the login with a given configuration.
 */
public interface AppInfo2 {

    String getAppPackage();

    String getApiBase();

    /**
     * The URL of the global configuration.
     */
    String getConfigUrl();

    String getBaseUrl();

    String getCalendarSuggestionsAuthority();

    String getNewsSuggestionsAuthority();

    IconState getDefaultProfile();

    IconState getProfile();

    String getQuoteListsFileName();

    String getLocalized(String text);

    String getPackageSuffix();

    String getVersion();

    boolean isSessionValid();

    AppInfo getAppInfo();

    String getAppName();

    Executor getExecutor();

    List<String> getShareTargetPackages();

    byte toByte(String value);

    StringArrayHolder createAlertSet(String[] users, String key, int size);

    TimedName createTimedName(String name, long time, String first, String second, String third, String fourth, Boolean flag);

    Class<?> getLoginClass();

    Class<?> getRegistrationClass();

    boolean isRegistrationRequired();

    Class<?> getMainClass();

    Class<?> getSplashClass();

    Class<?> getHomeClass();

    Class<?> getNewsSearchClass();

    Class getClassByName(String className);

    String resolveResource(String code);

    void postLoginCheck();

    Intent getNewsProviderIntent(Activity activity);

    Set<String> getPermissions();

    byte parseByteSafe(String value);

    AccountInfo getAccountInfo();

    /**
     * The application's field catalog.
     */
    ColumnCache getColumnCache();

    /**
     * Told when the stream connects and disconnects.
     */
    AlertLifecycleListener getConnectionListener();

    BaseRequest3 getServices();

    /**
     * A news search request for the given query key.
     */
    NewsResponse createSearchRequest(String queryKey, TimedName arguments);

    /**
     * A news query request for the given key.
     */
    NewsResponse createSessionInfo(String queryKey, TimedName arguments);

    /**
     * Whether a quote without a last price shows its range label instead.
     */
    boolean usesRangeLabel(QuoteItem2 item);

    boolean isBasicQuoteType(QuoteItem2 item);

    /**
     * The quote type of the instrument's symbol code; 100 when unknown.
     */
    byte getQuoteTypeCode(QuoteItem2 item);

    /**
     * The full-quote profile for the instrument's quote type.
     */
    FullQuote createRequest(QuoteItem2 item);

    /**
     * The screen where a user enters name and password.
     */
    Class<?> getLoginActivityClass();

    /**
     * Whether the user configuration offers news providers.
     */
    boolean isNewsAvailable();
}
