package unnamed;

import java.util.Locale;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The logged-in user: the account key ("user/group", as the login builds it) and password the session was opened with,
 * the country pair chosen at login, the server entry of the user's group, and the profile details
 * that the account pages fill in.
 */
public class UserSession {

    public String accountKey;
    public String password;
    public String firstKey;
    public String secondKey;
    public GroupEntry serverInfo;
    public String sessionKey;

    public String firstName;
    public String lastName;
    public String email;
    public String phone;
    public String company;
    public String jobTitle;
    public String address;
    public String city;
    public String state;
    public String zipCode;
    public String countryCode;
    public String appId;
    public String deviceId;
    public String token;
    public String referrer;
    public Boolean marketing;
    public int unreadCount;

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    /**
     * The group part of the account key, after the '/'.
     */
    public String getDomain() {
        if (accountKey == null) {
            return null;
        }
        int slash = accountKey.indexOf('/');
        return slash < 0 ? null : accountKey.substring(slash + 1);
    }

    public String getGroup() {
        return getDomain();
    }

    /**
     * The user part of the account key, before the '/'.
     */
    public String getUserName() {
        if (accountKey == null) {
            return null;
        }
        int slash = accountKey.indexOf('/');
        return slash < 0 ? accountKey : accountKey.substring(0, slash);
    }

    public String getUsername() {
        return getUserName();
    }

    public String getUser() {
        return getUserName();
    }

    public String getUserId() {
        return getUserName();
    }

    public String getLogin() {
        return getUserName();
    }

    public String getAccountId() {
        return getUserName();
    }

    /**
     * Per-user stores (preferences, lists, searches) are keyed by the user name, as the settings
     * screen and the tabs open them (getUserName, getUserId).
     */
    public String getUserKey() {
        return getUserName();
    }

    public String getPreferencesKey() {
        return getUserName();
    }

    public String getPreferencesName() {
        return getUserName();
    }

    public String getPreferences() {
        return getUserName();
    }

    public String getSettingsKey() {
        return accountKey;
    }

    public String getOwnerId() {
        return accountKey;
    }

    public String getAccountToken() {
        return sessionKey != null ? sessionKey : accountKey;
    }

    public String getPassword() {
        return password;
    }

    public String getPasswordMd5() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * The country pair chosen at login: first the country code, second the country.
     */
    public StringPair2 getUserInfo() {
        return new StringPair2(firstKey, secondKey);
    }

    public void setFirstKey(String firstKey) {
        this.firstKey = firstKey;
    }

    public void setSecondKey(String secondKey) {
        this.secondKey = secondKey;
    }

    public String getCountryCode() {
        return countryCode != null ? countryCode : firstKey;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLocale() {
        return secondKey;
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public GroupEntry getServerInfo() {
        return serverInfo;
    }

    /**
     * Where the user's workspace configuration comes from: the user's group.
     */
    public GroupEntry getConfigSource() {
        return serverInfo;
    }

    public void setServerInfo(GroupEntry serverInfo) {
        this.serverInfo = serverInfo;
    }

    public boolean isLoggedIn() {
        return accountKey != null;
    }

    public boolean isSignedIn() {
        return isLoggedIn();
    }

    /**
     * The full name when the profile has one, else the user name.
     */
    public String getDisplayName() {
        StringBuilder b = new StringBuilder();
        if (firstName != null) {
            b.append(firstName);
        }
        if (lastName != null) {
            if (b.length() > 0) {
                b.append(' ');
            }
            b.append(lastName);
        }
        return b.length() > 0 ? b.toString() : getUserName();
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCompany() {
        return company;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZip(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public Boolean getMarketing() {
        return marketing;
    }

    public void setNewsletter(boolean newsletter) {
        this.marketing = newsletter;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getUserGroup() {
        return getGroup();
    }

    /**
     * The country chosen at login.
     */
    public String getCountry() {
        return secondKey;
    }

    public String getSessionToken() {
        return sessionKey;
    }

    /**
     * The user's active alerts, as the Active page of the alert manager lists them.
     */
    public final Vector<AlertInfo> alerts = new Vector<AlertInfo>();

    /**
     * Alerts that fired, for the Triggered page.
     */
    public final Vector<AlertInfo> triggeredAlerts = new Vector<AlertInfo>();

    /**
     * Alerts the user deleted, for the Deleted page.
     */
    public final Vector<AlertInfo> deletedAlerts = new Vector<AlertInfo>();

    /**
     * Alert requests sent and not yet answered, matched by request id when the reply comes.
     */
    public final List<PendingAlertEvent> pendingEvents = new Vector<PendingAlertEvent>();

    /**
     * The chart series that trend-line alerts watch, shared by every row and editor on the same
     * symbol and timescale.
     */
    public final List<ChartSeriesKey> chartSeries = new Vector<ChartSeriesKey>();

    /**
     * One symbol per instrument that an active alert watches, by key (source|symbol).
     */
    public final Vector<SymbolInfo> symbols = new Vector<SymbolInfo>();

    public Vector<AlertInfo> getAlerts() {
        return alerts;
    }

    public Vector<AlertInfo> getTriggeredAlerts() {
        return triggeredAlerts;
    }

    public Vector<AlertInfo> getDeletedAlerts() {
        return deletedAlerts;
    }

    public List<PendingAlertEvent> getPendingEvents() {
        return pendingEvents;
    }

    public List<ChartSeriesKey> getChartSeries() {
        return chartSeries;
    }

    public List<SymbolInfo> getSymbols() {
        return new ArrayList<SymbolInfo>(symbols);
    }

    /**
     * Records the instrument of a new alert; a key already known is kept once.
     */
    public void registerKey(String key) {
        synchronized (symbols) {
            for (SymbolInfo symbol : symbols) {
                if (symbol.getKey().equals(key)) {
                    return;
                }
            }
            symbols.add(new SymbolInfo(key, key, AppContext.getInstance().getDefaultSource()));
        }
    }

    /**
     * Called before the alert leaves the active list: its instrument is forgotten unless another
     * active alert still watches it.
     */
    public void removeAlertInfo(AlertInfo alert) {
        String key = getAlertKey(alert);
        if (key == null) {
            return;
        }
        synchronized (alerts) {
            for (AlertInfo other : alerts) {
                if (other != alert && key.equals(getAlertKey(other))) {
                    return;
                }
            }
        }
        synchronized (symbols) {
            for (int i = symbols.size() - 1; i >= 0; i--) {
                if (symbols.get(i).getKey().equals(key)) {
                    symbols.remove(i);
                }
            }
        }
    }

    /**
     * The instrument key (source|symbol) of an alert's rule, or null when the rule names none.
     */
    public static String getAlertKey(AlertInfo alert) {
        if (alert == null || alert.getCondition() == null || !(alert.getCondition().getRule() instanceof Criterion)) {
            return null;
        }
        AlertRecipient recipient = ((Criterion) alert.getCondition().getRule()).getRecipient();
        if (recipient == null) {
            return null;
        }
        return SymbolInfo.join(recipient.getSource(), recipient.getSymbol());
    }

    /**
     * Request ids of triggered-alert fetches that merge into the Triggered list instead of
     * replacing it; the reply's id is removed once it arrived.
     */
    public final List<Integer> triggeredIds = new Vector<Integer>();

    public List<Integer> getTriggeredIds() {
        return triggeredIds;
    }

    /**
     * Request ids of deleted-alert counts that merge into the Deleted list instead of replacing it.
     */
    public final List<Integer> deletedIds = new Vector<Integer>();

    public List<Integer> getDeletedIds() {
        return deletedIds;
    }

    /**
     * Once the whole active list was replaced, the instruments the alerts watch are recorded anew
     * from it.
     */
    public void save() {
        synchronized (symbols) {
            symbols.clear();
        }
        for (AlertInfo alert : new ArrayList<AlertInfo>(alerts)) {
            String key = getAlertKey(alert);
            if (key != null) {
                registerKey(key);
            }
        }
    }

    public String getToken() {
        return token;
    }

    /**
     * The names the stream fetches once it is connected again; the session starter loads the
     * startup files itself, so a reconnect asks for none.
     */
    public java.util.Set<String> getSubscriptions() {
        return new java.util.HashSet<String>();
    }

    /**
     * The priority the stream's requests of this user get: the plain one, 0.
     */
    public int getWatchlistId() {
        return 0;
    }

    /**
     * The field mapping of the account's market data, which the application loaded at start.
     */
    public AccountInfo getAccountInfo() {
        return ((HandlerProvider) com.veldefen.ui.BaseApplication.instance).getAccountInfo();
    }

    /**
     * Told when the push service has been loaded and can hand on messages.
     */
    public interface Listener {
        void onReady();
    }

    /**
     * Who waits for the push service; null while nobody does.
     */
    public Listener listener;

    public Listener getListener() {
        return listener;
    }

    /**
     * Records the instrument of an alert that came from the alert service, as registerKey does for
     * one made in the editor; an alert whose rule names no instrument records nothing.
     */
    public void addAlert(AlertInfo alert) {
        String key = getAlertKey(alert);
        if (key != null) {
            registerKey(key);
        }
    }
}
