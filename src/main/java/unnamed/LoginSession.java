package unnamed;

import android.content.res.Resources;

import com.veldefen.ui.LoginStatus;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wrapper for the {@link RequestFactory3} session that holds the user's entitlements based on the log in response.
 */
public class LoginSession implements LabelPair{
    private static final Logger LOGGER = Logger.getLogger(LoginSession.class.getName());
    /** Client id of this session. */
    private String clientId;
    /** Domain of current credentials. */
    private String domain;
    /** Account password used by this session. */
    private String password;
    /** The customer id linked to the logged in account. */
    private String customerId;
    /** List of user entitlements to this application. */
    private SymbolData entitlements;
    /** Listener notified when a newer price update is received. */
    private final RefreshListener quoteListener;
    /** The current login account. */
    private String userName;
    /** The {@link RequestFactory3} instance wrapped by this class. */
    private final RequestFactory3 session;
    /** The default product id. */
    private final String productId;
    /**
     * The server time reported in the product response.
     */
    private Long serverTime;
    /** The status of the server's error answer to the last login request; 0 while none came. */
    private byte loginError;
    /** The request id of the group price monitor (job 19) last sent; -1 while none was sent. */
    private int monitorRequestId = -1;

    /**
     * Creates a new managed session.
     *
     * @param session
     *         the wrapped session
     * @param app
     *         the default product id
     * @param ql
     *         the quotes listener for price updates
     */
    public LoginSession(RequestFactory3 session, String app,
            RefreshListener ql) {
        super();
        this.session = session;
        productId = app;
        quoteListener = ql;
    }

    /**
     * Builds and formats the user name.<br>
     * The user name is split into two parts, the login domain and the login id.
     *
     * @param domain
     *         the login domain
     * @param userId
     *         the login id
     *
     * @return the formatted user name
     */
    private static String buildUserName(String domain, String userId) {
        // Joins with two backslash characters: domain "corp" and id "bob" give corp\\bob. Login,
        // product and logout requests use this form, and price updates are matched against it, so
        // all of them must keep using this method.
        return domain + "\\\\" + userId;
    }

    /** Returns the current login account. */
    public synchronized String getUserName() {
        return userName;
    }

    @Override
    public synchronized String getPrimary() {
        return "SU_" + userName;
    }

    @Override
    public synchronized String getSecondary() {
        return customerId;
    }

    /**
     * Sends the product id request.
     *
     * @param app
     *         the logged in application id
     *
     * @throws JSONException JSON exception
     */
    private void sendProductRequest(final String app) throws JSONException {
        final JSONObject data = new JSONObject();
        data.put("req_type", 16);
        // A null or empty app falls back to the product id given to the constructor.
        data.put("product_id", StringUtils.isEmpty(app) ? productId : app);
        data.put("host_name", "localhost");
        data.put("version", "5.1.2");
        data.put("process_id", "1");
        data.put("user_name", buildUserName(domain, userName));
        data.put("force", String.valueOf(System.currentTimeMillis()));
        sendRequest(data, new DataSink() {
            @Override
            public void accept(SymbolRequest2 message) {
                try {
                    JSONObject obj = new JSONObject(message.getLabel());
                    // The "time" field must be a JSON string holding a decimal long.
                    String product = (String) obj.get("time");
                    // serverTime is set before the monitor request is sent, so price updates can
                    // be compared with it from the first message on.
                    serverTime = Long.parseLong(product);
                    sendMonitorPriceRequest();
                } catch (JSONException e) {
                    LOGGER.log(Level.SEVERE, "Exception while processing the received story response.", e);
                }
            }

            @Override
            public void onError(int reason, byte errorType) {
            }
        });
    }

    /**
     * Sends the logout request.
     *
     * @throws JSONException JSON exception
     */
    public synchronized void sendLogout() throws JSONException {
        try {
            JSONObject data = new JSONObject();
            data.put("req_type", 17);
            data.put("user_name", buildUserName(domain, userName));//set the user_name field
            // No listener is passed, so the logout reply is ignored.
            sendRequest(data, null);//not caring when the logout actually arrives
        } finally {
            // Cleared in finally so price updates stop notifying the listener even when building
            // or sending the logout throws.
            serverTime = null;
        }
    }

    public String getProductId() {
        return productId;
    }

    private String getSessionKey() {
        return session.getName();
    }

    public String getLicenseKey() {
        return clientId;
    }

    public synchronized SymbolData getEntitlements() {
        return entitlements;
    }

    public UserSession getAppSettings() {
        AppContext instance = AppContext.getInstance();
        return instance.getCurrentSettings();
    }

    /**
     * Creates a new session.
     *
     * @param domain
     *         the domain used to gain access to the servers
     * @param pwd
     *         the password used to gain access to the servers
     * @param usr
     *         the user name used to gain access
     * @param adSettings
     *         the application settings
     * @param loginOptions
     *         custom login credentials
     *
     * @return the status of the log in request
     *
     * @throws JSONException
     *         thrown when the login response cannot be parsed
     * @throws InterruptedException
     *         thrown when the thread is interrupted
     */
    public synchronized LoginStatus login(String domain, String pwd, String usr,
            AdSettings adSettings, StringPair2 loginOptions)
            throws JSONException, InterruptedException {
        this.domain = domain;
        password = pwd;
        userName = usr;
        // Cleared before sending so that parseLoginResponse stores this login's entitlements. A
        // non-null value after the wait then means a login response arrived.
        entitlements = null;
        loginError = 0;
        String product = adSettings.getAppId();
        sendLoginRequest(product);
        // wait releases this monitor so the callback's synchronized block can run. It returns on
        // notifyAll from accept or onError, or after 10 s. A timeout or an error leaves
        // entitlements null and ends in INCORRECT_CREDENTIALS, or in USER_NOT_FOUND when the
        // server has no data (status 2) for the user.
        wait(10000);
        if (entitlements == null && loginError == 2) {
            return LoginStatus.USER_NOT_FOUND;
        }
        if (entitlements != null) {
            // Only a product that the entitlements report as excluded continues; any other product
            // is denied.
            boolean excluded = entitlements.isExcluded(product);
            if (!excluded) {
                return LoginStatus.DENIED_TO_USE_APPLICATION;
            } else {
                // Reuses the stored entry for this user name, or builds one from the app settings
                // without adding it to adSettings.
                GroupEntry entry = adSettings.findItem(this.userName);
                if (entry == null) {
                    entry = new GroupEntry();
                    entry.setName(this.userName);
                    entry.setUseGroup(true);
                    entry.setVersionEvents(adSettings.getVersionEvents());
                    entry.setConfigUrl(adSettings.getConfigUrl());
                    entry.setServerUrl(adSettings.getServerUrl());
                    entry.setConfigEventsUrl(adSettings.getConfigEventsUrl());
                }
                UserSession newSettings = new UserSession();
                // Same domain/user key that AbstractSessionStarter uses for its per-account
                // stores.
                String key = this.domain + "/" + this.userName;
                newSettings.setAccountKey(key);
                newSettings.setPassword(this.password);
                newSettings.setServerInfo(entry);
                // Without options, both keys are empty strings rather than null.
                if (loginOptions != null) {
                    newSettings.setSecondKey(loginOptions.getSecond());
                    newSettings.setFirstKey(loginOptions.getFirst());
                } else {
                    newSettings.setSecondKey("");
                    newSettings.setFirstKey("");
                }
                // getAppSettings reads these settings back, so startup data may only be loaded
                // after a successful login.
                AppContext.getInstance().setCurrentSettings(newSettings);
                return LoginStatus.SUCCESSFULL;
            }
        }
        return LoginStatus.INCORRECT_CREDENTIALS;
    }

    /**
     * Sends the login request.
     *
     * @param appId
     *         the application ID
     *
     * @throws JSONException
     *         thrown when the login response cannot be parsed
     * @throws InterruptedException
     *         thrown when the running thread is interrupted
     */
    public synchronized void sendLoginRequest(final String appId) throws JSONException, InterruptedException {
        //reset the current reported server time.
        serverTime = null;
        JSONObject data = new JSONObject();
        data.put("req_type", 15);
        data.put("user_name", buildUserName(domain, userName));
        data.put("user_pass", password);
        data.put("force", String.valueOf(System.currentTimeMillis()));
        sendRequest(data, new DataSink() {
            @Override
            public void accept(SymbolRequest2 message) {
                try {
                    String label = message.getLabel();
                    JSONObject loginResp = new JSONObject(label);
                    // Parsing and notifyAll run under the session monitor that login waits on. The
                    // product request is sent after the monitor is released.
                    synchronized (LoginSession.this) {
                        parseLoginResponse(loginResp);
                        LoginSession.this.notifyAll();
                    }
                    sendProductRequest(appId);
                } catch (JSONException e) {
                    LOGGER.log(Level.SEVERE, "Exception while processing the received story response.", e);
                }
            }

            @Override
            public void onError(int reason, byte extra) {
                // An error still wakes login, so it does not wait the full 10 s. Entitlements stay
                // null.
                synchronized (LoginSession.this) {
                    loginError = extra;
                    LoginSession.this.notifyAll();
                }
            }
        });
    }

    /**
     * Sends the login request again, on a new stream session; nothing while no user is logged in.
     */
    public synchronized void relogin() throws JSONException, InterruptedException {
        if (userName != null) {
            sendLoginRequest(productId);
        }
    }

    /**
     * Logs out the user and closes the session.
     */
    public synchronized void logout() throws JSONException {
        try {
            sendLogout();
        } finally {
            // Credentials and entitlements are cleared even when the logout request throws.
            domain = null;
            password = null;
            customerId = null;
            userName = null;

            entitlements = null;
        }
    }

    /**
     * Sends monitor price request.<br>
     * Invoked when the product response has been received.
     *
     * @throws JSONException JSON exception
     */
    private void sendMonitorPriceRequest() throws JSONException {
        final JSONObject data = new JSONObject();
        data.put("req_type", 19);
        data.put("user_group", userName);
        // A relogin on a new stream session comes here again while the session's re-sent queue
        // already carries the previous monitor: that one is cancelled, so the session holds one.
        Connection.getInstance().removeItem(monitorRequestId);
        monitorRequestId = sendRequestWithListener(data, new MonitorCallback() {
            @Override
            public void onMessage(SymbolCodeTable message) {
                try {
                    applyPriceUpdateMessage(message);
                } catch (JSONException e) {
                    LOGGER.log(Level.SEVERE, "Exception while processing the received monitor price response.", e);
                }
            }
            @Override
            public void onError(int reason, byte extra) {
            }
        });
    }

    /**
     * Parses the login response message.
     *
     * @param data
     *         the parsed response message from the JSON object
     *
     * @throws JSONException
     *         thrown when the response cannot be parsed
     */
    private void parseLoginResponse(JSONObject data) throws JSONException {
        // "-" means no customer id. A missing field or "-" leaves customerId null.
        customerId = null;
        if (data.has("CID")) {
            String id = data.getString("CID");
            if (!id.equals("-")) {
                customerId = id;
            }
        }
        // A missing array gives an empty set, and duplicate entries collapse into one.
        Set<String> dlEntitlement = new HashSet<>();
        if (data.has("DL")) {
            JSONArray array = data.getJSONArray("DL");
            for (int i = 0; i < array.length(); i++) {
                dlEntitlement.add(array.getString(i));
            }
        }

        Set<String> newsEntitlement = new HashSet<>();
        if (data.has("NEWS")) {
            JSONArray array = data.getJSONArray("NEWS");
            for (int i = 0; i < array.length(); i++) {
                newsEntitlement.add(array.getString(i));
            }
        }

        Set<String> rt = new HashSet<>();
        if (data.has("RT")) {
            JSONArray array = data.getJSONArray("RT");
            for (int i = 0; i < array.length(); i++) {
                rt.add(array.getString(i));
            }
        }

        Set<String> apps = new HashSet<>();
        if (data.has("APPS")) {
            JSONArray array = data.getJSONArray("APPS");
            for (int i = 0; i < array.length(); i++) {
                apps.add(array.getString(i));
            }
        }

        Set<String> historyEntitlement = new HashSet<>();
        if (data.has("EOD")) {
            JSONArray array = data.getJSONArray("EOD");
            for (int i = 0; i < array.length(); i++) {
                historyEntitlement.add(array.getString(i));
            }
        }
        // Only the first response after login's reset is kept. Later responses are parsed but
        // discarded.
        if (entitlements == null) {
            entitlements = new SymbolData(dlEntitlement, newsEntitlement, rt, apps, historyEntitlement);
        }
    }

    /**
     * Applies the monitor price update message.
     *
     * @param data
     *         the message
     *
     * @throws JSONException thrown when the message cannot be parsed
     */
    private void applyPriceUpdateMessage(SymbolCodeTable data) throws JSONException {
        String account = buildUserName(domain, userName);
        String quoteAccount = data.getName((short) 25);
        // Only updates whose account field equals this session's buildUserName form count.
        if (account.equals(quoteAccount)) {
            String lastUpdateStr = data.getName((short) 17);
            long timeValue = Long.parseLong(lastUpdateStr);
            // Local copy, so the null check and the comparison see the same value while logout may
            // clear the field.
            Long time = serverTime;
            // No notification before the product response sets serverTime or after logout clears
            // it. Equal times do not notify.
            if (time != null) {
                if (time < timeValue) {
                    quoteListener.onUpdate();
                }
            }
        }
    }

    /**
     * Sends the given message with the listener to the quote server.
     *
     * @param data
     *         the message to send
     * @param listener
     *         the monitor listener invoked for each received message response
     *
     * @return the request id used to identify the request
     *
     * @throws JSONException
     *         thrown when the message cannot be processed
     * @throws Resources.NotFoundException
     *         thrown when a resource cannot be found
     */
    private int sendRequestWithListener(JSONObject data, MonitorCallback listener) throws Resources.NotFoundException, JSONException {
        final BaseItemLoader connection = Connection.getInstance();
        final String jsonIn = data.toString();
        // The payload is the JSON text, a "|" and the session name, e.g. {"req_type":19,...}|name.
        // The listener is invoked for each received message.
        int requestId = connection.queryMatch(jsonIn + "|" + getSessionKey(), -1, listener);
        connection.onRefresh();
        return requestId;
    }

    /**
     * Sends the given message to the quote server.
     *
     * @param data
     *         the message to send
     * @param listener
     *         the message listener
     *
     * @return the request id used to identify the request
     *
     * @throws JSONException
     *         thrown when the message cannot be processed
     * @throws Resources.NotFoundException
     *         thrown when a resource cannot be found
     */
    private int sendRequest(JSONObject data, DataSink listener) throws Resources.NotFoundException, JSONException {
        final BaseItemLoader connection = Connection.getInstance();
        final String jsonIn = data.toString();
        // Same payload format as sendRequestWithListener: JSON text, "|", session name.
        int requestId = connection.queueJob(jsonIn + "|" + getSessionKey(), listener);
        connection.onRefresh();
        return requestId;
    }
}
