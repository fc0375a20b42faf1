/*
 * Keeps a logged-in streaming session with a server over HTTP and sends queued client requests to
 * it as command URLs. Each send method takes a new id from a counter, puts a request into the
 * shared request queue and schedules a flush task on the executor; that task encodes the pending
 * entries and posts them with the session id. Login builds a URL with the credentials, opens a
 * connection whose kind depends on the protocol, reads a response code, a status byte and a
 * session id, and then starts a background poll task that calls back here to relogin or repoll.
 * stateLock guards the connected/reconnecting/stopped flags and errorCount, connectionLock guards
 * the connection, the reader and sessionId, and sleepLock carries timed pauses that wakeWaiters
 * and stop can cut short. Failed attempts are retried up to three times with growing pauses; after
 * that the client stops and hands its queue to the callback.
 */
package unnamed;

import com.veldefen.core.alerts.map.Fields;
import com.veldefen.core.alerts.map.impl.MapObject;
import com.veldefen.core.api.sws.SwsStreamException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.Executor;

/**
 * Subclasses supply createBuffer, whose result feeds the listener registry. They may also override
 * the onBeforeConnect, onReconnected and onStop hooks, which do nothing here.
 */
public abstract class AbstractStreamClient implements StreamClient {
    public final PacketHandler protocolHandler;
    public final PacketQueue requestQueue;
    public final ControlDispatcher dispatcher;
    public final Counter idGenerator;
    public final ListenerRegistry listeners;
    /**
     * Used only as the monitor for sleepFor's timed wait. A notifyAll on it ends any pause in
     * progress early.
     */
    public final Object sleepLock = new Object();
    public PollTask pollTask;
    /**
     * openConnection replaces both of these and closeConnections nulls them; the poll task reads
     * reader under connectionLock.
     */
    public volatile HttpStreamConnection connection;
    public volatile HttpResponse reader;
    /**
     * Counts consecutive failed attempts. The login and recoverConnection loops give up at 3,
     * success resets it to 0, and its value plus one is passed on as the attempt number.
     */
    public int retryCount;
    public volatile boolean stopped;
    public volatile String sessionId;
    public long pollWaitMs;
    public ConnectionCallback listener;
    /**
     * Guards connected, stopped and errorCount; reconnecting is written under it as well.
     */
    public final Object stateLock = new Object();
    public boolean connected;
    public volatile boolean reconnecting;
    /**
     * Counts consecutive repolls in retryAfterDelay. The first five wait 300 ms and later ones
     * wait pollWaitMs. startPolling and wakeWaiters reset it, as does recordError when not
     * reconnecting.
     */
    public int errorCount;
    /**
     * Counts recordError calls since polling last started. The fourth call logs a reconnecting
     * event, and pollSession reports success only once the count is above 3.
     */
    public int reconnectCount;
    public final Object connectionLock = new Object();
    /**
     * While false, scheduleFlush queues no flush; start sets it false.
     */
    public volatile boolean pollingEnabled = true;
    /**
     * Selects how login connects. Value 2 adds the polling parameter to the URL and makes
     * sendSessionCommand retry without limit. A first login with 3 can fall back to 2.
     */
    public volatile int protocol;
    public int timeoutMs;
    public String host;
    public String userGroup;
    public String user;
    public String password;
    public String appId;
    public String appUrl;
    public int qupLevel = 0;
    public int retryIntervalMs;
    public String defaultSuffix;
    /**
     * Static, so it is shared by every instance. It is sent as the v= parameter, and the
     * constructor reads it to pick the packet handler.
     */
    public static byte protocolVersion = 7;
    public int responseCode;
    public byte loginStatus;
    /**
     * Delay before a queued flush. A value of 0 flushes at once, and a negative value makes
     * scheduleFlush do nothing.
     */
    public long pollDelayMs = 200L;
    public final Executor executor;

    /**
     * A null user or password becomes "." so the login URL always carries both. appId is
     * lowercased before use, and the client starts stopped until start is called.
     */
    public AbstractStreamClient(PacketQueue queue, Executor executor, String userGroup, String host, String appId, String user, String password) {
        this.executor = executor;
        this.userGroup = userGroup;
        this.host = host;
        this.appId = appId == null ? null : appId.toLowerCase();
        this.user = user == null ? "." : user;
        this.password = password == null ? "." : password;
        this.timeoutMs = 1000;
        this.retryIntervalMs = 200;
        this.protocol = 1;
        this.connected = false;
        this.reconnecting = false;
        this.stopped = true;
        this.sessionId = null;
        this.retryCount = 0;
        this.requestQueue = queue;
        // The queue is built by the caller; requeueSent is called on it here and again before each
        // relogin in retryLogin and fallbackLogin.
        queue.requeueSent();
        this.idGenerator = new Counter(0);
        this.reconnectCount = 0;
        this.errorCount = 0;
        this.pollWaitMs = 5000L;
        this.defaultSuffix = null;
        this.dispatcher = new ControlDispatcher(this);
        // The registry must exist before the packet handler, which is constructed with it.
        this.listeners = new ListenerRegistry(this.createBuffer());
        // The handler type is fixed at construction, so a later change to the static version does
        // not affect existing clients.
        if (protocolVersion >= 7) {
            this.protocolHandler = new NewsMessageDecoder(this, this.listeners, queue);
        } else {
            this.protocolHandler = new PacketHandler(this, this.listeners, queue);
        }
    }

    @Override
    public int getProtocol() {
        return this.protocol;
    }

    public void cancelRequest(int id) {
        this.removeRequest(id, true);
    }

    /**
     * Tries three cases in order. First, an id with a group handler (from sendGroup) is drained
     * and each member id is cancelled. Second, an id still pending is simply dropped, since it
     * never reached the server. Third, an id already sent and enabled gets a CancelRequest queued
     * and flushed. removeSent runs in both the second-miss and sent paths, but not after a group
     * drain.
     */
    public void removeRequest(int id, boolean notify) {
        if (notify) {
            // notify decides whether the packet handler also forgets the object held for this id.
            this.protocolHandler.removeObject(id);
        }
        if (this.requestQueue.hasHandler(id)) {
            int[] ids = this.requestQueue.drainHandler(id);
            this.cancelRequests(ids);
            return;
        }
        if (this.requestQueue.removePending(id) != -1) {
            return;
        }
        SerialEntry sent = this.requestQueue.getSent(id);
        if (sent != null && sent.isEnabled()) {
            CancelRequest cancel = new CancelRequest(id);
            this.requestQueue.enqueue(cancel);
            this.scheduleFlush();
        }
        this.requestQueue.removeSent(id);
    }

    /**
     * Each id goes through cancelRequest with notify true, so a member that is itself a group is
     * drained in turn.
     */
    public void cancelRequests(int[] ids) {
        for (int i = 0; i < ids.length; ++i) {
            this.cancelRequest(ids[i]);
        }
    }

    /**
     * Follows the pattern of every send method: new id, enqueue, schedule flush, and return the id
     * so the caller can cancel it later.
     */
    public int sendRequest(PacketListener listener) {
        int id = this.nextId();
        ConnectPacket packet = new ConnectPacket(id, listener);
        this.requestQueue.enqueue(packet);
        this.scheduleFlush();
        return id;
    }

    /**
     * With sameHost true, the first backoffPause raises retryCount to 1 and sleeps 1 s, leaving
     * two connect tries. From retryCount 0 without that pause, three IOExceptions sleep 1 s, then
     * 2 s, then nothing; retryCount reaches 3, the loop ends and onLoginFailed stops the client.
     * An InterruptedException from connect propagates to the caller.
     */
    public final boolean login(boolean sameHost, boolean reuse) throws InterruptedException {
        Object object = this.stateLock;
        synchronized (object) {
            this.connected = false;
            this.reconnecting = true;
        }
        this.closeConnections();
        if (sameHost) {
            this.backoffPause();
        }
        while (this.retryCount < 3 && !this.isStopped()) {
            try {
                this.notifyConnecting(reuse);
                this.connect(sameHost);
                this.retryCount = 0;
                // reuse selects the "Reconnected" text over the "Connected" text in the event.
                this.notifyConnected(reuse);
                return true;
            } catch (IOException e) {
                this.backoffPause();
                e.printStackTrace();
            }
        }
        this.onLoginFailed();
        return false;
    }

    /**
     * Closing and stopping the poll task under connectionLock keeps the task from reading a reader
     * that is being torn down. Unlike retryLogin, sent entries are not requeued.
     */
    public final void forceLogin() throws InterruptedException {
        Object object = this.stateLock;
        synchronized (object) {
            this.connected = false;
            this.reconnecting = true;
        }
        object = this.connectionLock;
        synchronized (object) {
            this.closeConnections();
            this.stopPolling();
        }
        this.login(true, false);
    }

    /**
     * Sent entries are requeued before logging in again, so requests that went out on the dead
     * session are sent on the new one. An interrupt is only printed.
     */
    public final void retryLogin() {
        try {
            Object object = this.stateLock;
            synchronized (object) {
                this.connected = false;
                this.reconnecting = true;
            }
            this.closeConnections();
            this.requestQueue.requeueSent();
            this.login(true, true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries to resume the existing session with pollSession instead of logging in again.
     * recordError runs before the first try, so it also pauses and counts one retry. A
     * FileNotFoundException switches to a full login through fallbackLogin. Other IOExceptions
     * record an error and loop while fewer than three retries have been used.
     */
    public final void recoverConnection(boolean reuse) {
        Object object = this.stateLock;
        synchronized (object) {
            this.connected = false;
            this.reconnecting = true;
        }
        if (!reuse) {
            this.onBeforeConnect();
        }
        this.recordError();
        while (this.retryCount < 3 && !this.isStopped()) {
            try {
                this.pollSession();
                this.retryCount = 0;
                if (!reuse) {
                    this.onReconnected();
                }
                return;
            } catch (FileNotFoundException e) {
                this.fallbackLogin();
                return;
            } catch (IOException e) {
                this.recordError();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.onLoginFailed();
    }

    /**
     * Called after a command post succeeds. It resets the repoll error count and ends any sleepFor
     * in progress, so waiting tasks go on at once.
     */
    public void wakeWaiters() {
        Object object = this.stateLock;
        synchronized (object) {
            this.errorCount = 0;
        }
        object = this.sleepLock;
        synchronized (object) {
            this.sleepLock.notifyAll();
        }
    }

    /**
     * splitKey separates the instrument into the name and suffix that the query message takes.
     */
    public int sendQuery(String instrument, int fields, int days, int interval, int filter) {
        String[] parts = this.splitKey(instrument);
        int id = this.nextId();
        QueryMessage request = new QueryMessage(parts[0], parts[1], fields, days, id, interval, filter);
        this.requestQueue.enqueue(request);
        this.scheduleFlush();
        return id;
    }

    public void addListener(Checker listener) {
        this.listeners.register(listener);
    }

    public int sendCommand(String instrument, String fields, int days, long start, long end, byte mode) {
        return this.sendTimedCommand(instrument, fields, days, start, end, mode, null);
    }

    /**
     * Reserves an id and builds the request without queuing it; sending it through sendMessage
     * would replace that id.
     */
    public DelegatingMessage newRequest(String key, MessageListener listener) {
        String[] parts = this.splitKey(key);
        int id = this.nextId();
        return new DelegatingMessage(parts[0], parts[1], id, listener);
    }

    /**
     * start and end are milliseconds and are sent as whole seconds in an int; for example, 1500 ms
     * becomes 1. days is narrowed to a short.
     */
    public int sendTimedCommand(String instrument, String fields, int days, long start, long end, byte mode, MessageHandler handler) {
        String[] parts = this.splitKey(instrument);
        int from = (int) (start / 1000L);
        int to = (int) (end / 1000L);
        int id = this.nextId();
        SubscriptionMessage request = new SubscriptionMessage(parts[0], parts[1], fields, (short) days, from, to, mode, id, handler);
        this.requestQueue.enqueue(request);
        this.scheduleFlush();
        return id;
    }

    /**
     * Under connectionLock it clears the session, closes old streams, marks the handler not ready,
     * logs in, starts the poll task and wakes waiters. If performLogin throws, connected stays
     * false and no poll task starts. flushAsync at the end sends whatever was queued while
     * disconnected.
     */
    public final void connect(boolean sameHost) throws IOException, InterruptedException {
        Object object = this.connectionLock;
        synchronized (object) {
            this.sessionId = null;
            this.closeConnections();
            this.protocolHandler.setReady(false);
            URL url = this.buildUrl(null);
            this.performLogin(sameHost, url);
            this.startPolling();
            this.connectionLock.notifyAll();
        }
        object = this.stateLock;
        synchronized (object) {
            this.connected = true;
            this.reconnecting = false;
            this.stateLock.notifyAll();
        }
        this.flushAsync();
    }

    public int sendCallbackRequest(String instrument, DataSink callback) {
        String[] parts = this.splitKey(instrument);
        int id = this.nextId();
        SettingEntry request = new SettingEntry(parts[0], parts[1], id, callback);
        this.requestQueue.enqueue(request);
        this.scheduleFlush();
        return id;
    }

    /**
     * The settings must be stored before login, because buildUrl and performLogin read them.
     * defaultSuffix becomes "test" for keys without a suffix. stopped must be false or the login
     * loop would not run.
     */
    public final boolean start(ConnectionCallback sink, int protocol, long pollWaitMs, int qupLevel) throws InterruptedException {
        this.listener = sink;
        this.protocol = protocol;
        this.qupLevel = qupLevel;
        this.defaultSuffix = "test";
        this.pollWaitMs = pollWaitMs;
        this.pollingEnabled = false;
        Object object = this.stateLock;
        synchronized (object) {
            this.stopped = false;
        }
        return this.login(false, false);
    }

    public int sendWithHandler(String instrument, MessageListener listener) {
        String[] parts = this.splitKey(instrument);
        int id = this.nextId();
        DelegatingMessage request = new DelegatingMessage(parts[0], parts[1], id, listener);
        this.requestQueue.enqueue(request);
        this.scheduleFlush();
        return id;
    }

    /**
     * host must already hold the path, because the query starts directly with "?xstream". The
     * one-argument URLEncoder.encode uses the platform default charset. fields is appended without
     * encoding. With protocol 1, group "g" and qup 0, the query reads
     * "?xstream&v=7&group=g&user=.&pass=.&qup=0".
     */
    public final URL buildUrl(String fields) throws MalformedURLException {
        String url = this.host + "?xstream&v=" + protocolVersion + "&group=" + URLEncoder.encode(this.userGroup);
        if (this.user != null) {
            url = url + "&user=" + URLEncoder.encode(this.user);
        }
        if (this.password != null) {
            url = url + "&pass=" + URLEncoder.encode(this.password);
        }
        if (this.appId != null) {
            url = url + "&appid=" + URLEncoder.encode(this.appId);
        }
        if (this.appUrl != null) {
            url = url + "&appurl=" + URLEncoder.encode(this.appUrl);
        }
        if (this.protocol == 2) {
            url = url + "&protocol=polling";
        }
        url = url + "&qup=" + this.qupLevel;
        if (fields != null) {
            url = url + "&xcmd=" + fields;
        }
        return new URL(url);
    }

    /**
     * 124 is the '|' character. The last one splits, so "A|B|C" gives "A|B" and "C". A key without
     * '|' keeps the whole key and takes defaultSuffix, or "" when that is null. A null key throws.
     */
    public final String[] splitKey(String key) {
        String[] result = new String[2];
        int pos = key.lastIndexOf(124);
        if (pos < 0) {
            result[0] = key;
            result[1] = this.defaultSuffix == null ? "" : this.defaultSuffix;
        } else {
            result[0] = key.substring(0, pos);
            result[1] = key.substring(pos + 1);
        }
        return result;
    }

    /**
     * The attempt number is retryCount + 1. With protocol 3 on a first login (sameHost false), a
     * failed stream open sets protocol to 2 for good and retries as a polling connection. On a
     * relogin the failure propagates instead.
     */
    public final void performLogin(boolean sameHost, URL url) throws IOException, InterruptedException {
        int attempt = this.retryCount + 1;
        if (this.protocol == 3) {
            if (sameHost) {
                this.openStream(url, attempt);
            } else {
                try {
                    this.openStream(url, attempt);
                } catch (IOException ioe) {
                    this.protocol = 2;
                    this.openConnection(url, attempt, false);
                }
            }
        } else if (this.protocol == 1) {
            this.openConnection(url, attempt, true);
        } else {
            this.openConnection(url, attempt, false);
        }
        // A response code of -1 means the server rejected the protocol. Otherwise a status byte
        // and a session id follow; sessionId is stored even when the status reports a failure.
        this.responseCode = this.reader.readInt();
        if (this.responseCode != -1) {
            String s;
            this.loginStatus = this.reader.readByte();
            this.sessionId = this.reader.readString();
            if (this.loginStatus != 0) {
                switch (this.loginStatus) {
                    case 1: {
                        s = "Login error!";
                        break;
                    }
                    case 2: {
                        s = "Login error - invalid usergroup!";
                        break;
                    }
                    case 3: {
                        s = "Login error - service not allowed!";
                        break;
                    }
                    default: {
                        s = "Login status error!";
                    }
                }
                // The listener is told in finally, so the error is reported even when closing the
                // socket fails. The exception is then thrown to abort connect.
                try {
                    this.connection.closeSocket();
                } finally {
                    this.protocolHandler.getListener().onStatusError(new StatusEvent((byte) 1, s));
                }
                throw new SwsStreamException(s);
            }
        } else {
            try {
                this.connection.closeSocket();
            } finally {
                this.protocolHandler.getListener().onStatusError(new StatusEvent((byte) -1, "Protocol unsupported!"));
            }
            throw new SwsStreamException("Protocol unsupported!");
        }
    }

    /**
     * Cancelling any earlier task keeps a single poller running, and both error counters restart
     * from 0. The anonymous task routes its relogin and repoll decisions back to this client.
     */
    public final void startPolling() {
        if (this.pollTask != null) {
            this.pollTask.cancel();
        }
        this.reconnectCount = 0;
        this.errorCount = 0;
        this.pollTask = new PollTask(this.protocolHandler){

            @Override
            public void relogin() {
                AbstractStreamClient.this.retryLogin();
            }

            @Override
            public void repoll(boolean sameHost) {
                AbstractStreamClient.this.retryAfterDelay(sameHost);
            }

            @Override
            public void forceRelogin() throws InterruptedException {
                AbstractStreamClient.this.forceLogin();
            }

            @Override
            public HttpResponse currentReader() {
                // Reading under connectionLock keeps the task from seeing a reader half way
                // through being replaced or closed.
                Object object = AbstractStreamClient.this.connectionLock;
                synchronized (object) {
                    return AbstractStreamClient.this.reader;
                }
            }

            @Override
            public int currentProtocol() {
                return AbstractStreamClient.this.protocol;
            }

            @Override
            public boolean isClosed() {
                return AbstractStreamClient.this.isStopped();
            }
        };
        this.executor.execute(this.pollTask);
    }

    /**
     * Reopens a polling connection with the current session id, which is placed in the URL
     * unencoded, and reads no login response. After more than three recorded errors it logs that
     * the connection recovered and resets the count.
     */
    public final void pollSession() throws IOException, InterruptedException {
        Object object = this.connectionLock;
        synchronized (object) {
            URL url = new URL(this.host + "?xpoll&sessid=" + this.sessionId);
            int attempt = this.retryCount + 1;
            this.openConnection(url, attempt, false);
            this.connectionLock.notifyAll();
        }
        object = this.stateLock;
        synchronized (object) {
            this.connected = true;
            this.reconnecting = false;
            this.stateLock.notifyAll();
        }
        if (this.reconnectCount > 3) {
            this.protocolHandler.getListener().onConnectionEvent(new LogEvent((byte) 2, "Reconnected successfully."));
            this.reconnectCount = 0;
        }
    }

    public final void stopPolling() {
        if (this.pollTask != null) {
            this.pollTask.cancel();
            this.pollTask = null;
        }
    }

    /**
     * The wait can end early when sleepLock is notified, and it can also wake spuriously. An
     * interrupt is swallowed, which clears the thread's interrupt status. A value of 0 waits until
     * notified.
     */
    public final void sleepFor(long millis) {
        Object object = this.sleepLock;
        synchronized (object) {
            try {
                this.sleepLock.wait(millis);
            } catch (InterruptedException interruptedException) {
            }
        }
    }

    /**
     * The pause grows with the retry count: 1 gives 1000 ms and 2 gives 2000 ms. From 3 on there
     * is no pause, because the callers' loops stop at 3.
     */
    public final void backoffPause() {
        ++this.retryCount;
        if (this.retryCount < 3) {
            this.sleepFor(this.retryCount * 1000);
        }
    }

    /**
     * stopped is set first, so the retry loops and flushers see it before the streams close under
     * them. In polling mode, sleepers are also woken so their pauses end at once.
     */
    public final void stop() {
        Object object = this.stateLock;
        synchronized (object) {
            this.connected = false;
            this.reconnecting = false;
            this.stopped = true;
            this.stateLock.notifyAll();
        }
        object = this.connectionLock;
        synchronized (object) {
            this.sessionId = null;
            this.stopPolling();
            this.closeConnections();
            this.connectionLock.notifyAll();
        }
        if (this.protocol == 2) {
            object = this.sleepLock;
            synchronized (object) {
                this.sleepLock.notifyAll();
            }
        }
    }

    /**
     * Close errors are ignored and both fields are nulled in finally, so a second call does
     * nothing.
     */
    public final void closeConnections() {
        Object object = this.connectionLock;
        synchronized (object) {
            if (this.reader != null) {
                try {
                    this.reader.close();
                } catch (Exception exception) {
                } finally {
                    this.reader = null;
                }
            }
            if (this.connection != null) {
                try {
                    this.connection.closeSocket();
                } catch (Exception exception) {
                } finally {
                    this.connection = null;
                }
            }
        }
    }

    /**
     * Always returns true; any failure arrives as an IOException.
     */
    public final boolean openStream(URL url, int attempt) throws IOException {
        this.openConnection(url, attempt, true);
        return true;
    }

    /**
     * A socket connection adds 3 to the attempt value handed to openResponse, so attempt 1 becomes
     * 4. The connection is stored before the response opens, so closeConnections can still close
     * it if openResponse throws.
     */
    public final void openConnection(URL url, int attempt, boolean socket) throws IOException {
        this.connection = new HttpStreamConnection(url, socket);
        int attemptCount = socket ? attempt + 3 : attempt;
        this.reader = this.connection.openResponse(attemptCount);
    }

    /**
     * The count is read and incremented together under stateLock. Repolls 0 to 4 wait 300 ms and
     * later ones wait pollWaitMs, which is 5000 ms unless start set another value. A
     * FileNotFoundException leads to a full login; other IOExceptions go to recoverConnection with
     * sameHost as its reuse flag.
     */
    public final void retryAfterDelay(boolean sameHost) {
        try {
            int count;
            this.closeConnections();
            Object object = this.stateLock;
            synchronized (object) {
                count = this.errorCount;
                ++this.errorCount;
            }
            if (count < 5) {
                this.sleepFor(300L);
            } else {
                this.sleepFor(this.pollWaitMs);
            }
            this.pollSession();
        } catch (FileNotFoundException e) {
            this.fallbackLogin();
        } catch (IOException e) {
            this.recoverConnection(sameHost);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * A positive delay runs a QueueFlusher that sleeps first, so several quick sends can go out in
     * one command. A zero delay flushes at once. Otherwise nothing runs, and entries wait for the
     * flush at the end of connect.
     */
    public final void scheduleFlush() {
        if (this.pollingEnabled && this.pollDelayMs > 0L) {
            QueueFlusher flusher = new QueueFlusher();
            this.executor.execute(flusher);
        } else if (this.pollingEnabled && this.pollDelayMs == 0L) {
            this.flushAsync();
        }
    }

    public void notifyConnected(boolean sameHost) {
        // Byte 2 marks a reconnect and byte 3 a first connect, both followed by the connection
        // details.
        LogEvent event = sameHost ? new LogEvent((byte) 2, "Reconnected successfully protocol=" + this.protocol + " userGroup='" + this.userGroup + "' host='" + this.host + "' ...") : new LogEvent((byte) 3, "Connected successfully protocol=" + this.protocol + " userGroup='" + this.userGroup + "' host='" + this.host + "' ...");
        this.protocolHandler.getListener().onConnectionEvent(event);
    }

    public void notifyConnecting(boolean sameHost) {
        // Byte 1 marks a reconnecting attempt and byte 4 a first connecting attempt.
        LogEvent event = sameHost ? new LogEvent((byte) 1, "Reconnecting to server protocol=" + this.protocol + " userGroup='" + this.userGroup + "' host='" + this.host + "' ...") : new LogEvent((byte) 4, "Connecting to server protocol=" + this.protocol + " userGroup='" + this.userGroup + "' host='" + this.host + "' ...");
        this.protocolHandler.getListener().onConnectionEvent(event);
    }

    public void onBeforeConnect() {
    }

    public void onReconnected() {
    }

    /**
     * Acts only while not stopped, because stop sets the flag and a second failure then does
     * nothing. The callback receives the queue in finally, so it runs even if onStop throws.
     */
    public final void onLoginFailed() {
        if (!this.isStopped()) {
            try {
                this.stop();
                this.onStop();
            } finally {
                ConnectionCallback callback = this.listener;
                if (callback != null) {
                    callback.onDisconnected(this.requestQueue);
                }
            }
        }
    }

    public void onStop() {
    }

    public abstract AlertEventListener createBuffer();

    @Override
    public int getRetryInterval() {
        return this.retryIntervalMs;
    }

    /**
     * Takes a snapshot of sessionId under connectionLock and does nothing without a session or
     * without pending entries. The encoded entries travel as the xcmd query parameter, unencoded.
     * Success only closes the response stream unread and then wakes waiters. A
     * FileNotFoundException pauses 3 s and gives up; any other IOException pauses 3 s and tries
     * again.
     */
    public void sendSessionCommand() throws IOException {
        if (!this.isStopped()) {
            String sessId;
            Object object = this.connectionLock;
            synchronized (object) {
                sessId = this.sessionId;
            }
            if (sessId != null) {
                String cmd = this.requestQueue.encodePending();
                if (cmd != null) {
                    String qs = "?sessid=" + sessId + "&xcmd=" + cmd;
                    URL url = new URL(this.host + qs);
                    // in polling mode the command is retried until it goes through or the client stops
                    for (int i = 0; i < 3 || this.protocol == 2; ++i) {
                        if (this.isStopped()) {
                            return;
                        }
                        try {
                            URLConnection connection = url.openConnection();
                            connection.setUseCaches(false);
                            InputStream in = connection.getInputStream();
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException ignored) {}
                            }
                            this.wakeWaiters();
                            return;
                        } catch (FileNotFoundException fnfe) {
                            fnfe.printStackTrace();
                            this.sleepFor(3000L);
                            return;
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                            this.sleepFor(3000L);
                            continue;
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs sendSessionCommand on the executor with no delay.
     */
    public void flushAsync() {
        AsyncFlusher flusher = new AsyncFlusher();
        this.executor.execute(flusher);
    }

    /**
     * Ends the session and the poll task if the client is collected without stop having been
     * called.
     */
    @Override
    public void finalize() {
        this.stop();
    }

    public PacketQueue getRequestQueue() {
        return this.requestQueue;
    }

    @Override
    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    public String getHost() {
        return this.host;
    }

    public ControlSink getDispatcher() {
        return this.dispatcher;
    }

    /**
     * The counter starts at 0, so the first id is 1.
     */
    public int nextId() {
        return this.idGenerator.addAndGet(1);
    }

    public boolean isPollingEnabled() {
        return this.pollingEnabled;
    }

    public boolean isConnected() {
        Object object = this.stateLock;
        synchronized (object) {
            return this.connected;
        }
    }

    public boolean isStopped() {
        Object object = this.stateLock;
        synchronized (object) {
            return this.stopped;
        }
    }

    /**
     * Overwrites any id the request already carries with a new one.
     */
    public int sendMessage(RequestBase request) {
        int id = this.nextId();
        request.setId(id);
        this.requestQueue.enqueue(request);
        this.scheduleFlush();
        return id;
    }

    /**
     * An id of -1 takes a new id; any other value is used as given.
     */
    public int sendSubscription(String instrument, int labels, int code, int id) {
        String[] parts = this.splitKey(instrument);
        if (id == -1) {
            id = this.nextId();
        }
        SubscriptionRequest request = new SubscriptionRequest(parts[0], parts[1], labels, code, id);
        this.requestQueue.enqueue(request);
        this.scheduleFlush();
        return id;
    }

    /**
     * The group id is registered with the builder before the members. Each instrument is then sent
     * as its own request whose id maps to the same builder, so cancelling the group id drains and
     * cancels every member. An empty array gives a group with no members.
     */
    public int sendGroup(String[] instruments, int fields) {
        int groupId = this.nextId();
        EntryListBuilder builder = new EntryListBuilder(groupId, fields);
        this.requestQueue.putHandler(groupId, builder);
        for (int j = 0; j < instruments.length; ++j) {
            int id = this.sendSingle(instruments[j], fields);
            this.requestQueue.putHandler(id, builder);
            builder.addKey(id);
        }
        return groupId;
    }

    public int sendSingle(String instrument, int fields) {
        String[] parts = this.splitKey(instrument);
        int id = this.nextId();
        ServiceRequestMessage request = new ServiceRequestMessage(parts[0], parts[1], fields, id);
        this.requestQueue.enqueue(request);
        this.scheduleFlush();
        return id;
    }

    /**
     * A null instrument queues nothing and returns -1.
     */
    public int sendRequestKeyed(String instrument, int fields, MonitorCallback callback) {
        if (instrument != null) {
            String[] parts = this.splitKey(instrument);
            return this.sendKeyedRequest(parts[0], parts[1], fields, callback);
        }
        return -1;
    }

    /**
     * The fields argument doubles as the request id: -1 takes a new one, and the returned value is
     * the id used.
     */
    public int sendKeyedRequest(String instrument, String label, int fields, MonitorCallback callback) {
        if (instrument != null) {
            if (fields == -1) {
                fields = this.nextId();
            }
            KeyedRequest request = new KeyedRequest(instrument, label, fields, callback);
            this.requestQueue.enqueue(request);
            this.scheduleFlush();
            return fields;
        }
        return -1;
    }

    public int requestUserData(String query) {
        MapObject columns = new MapObject(26);
        columns.putString(Fields.USER_ID.ordinal(), query);
        // The -1 id is replaced by sendMessage with a new one.
        return this.sendMessage(new RequestBase(-1, true, columns));
    }

    public int requestUserStatus(String query) {
        MapObject columns = new MapObject(15);
        columns.putString(Fields.USER_ID.ordinal(), query);
        return this.sendMessage(new RequestBase(-1, true, columns));
    }

    /**
     * Switches from resuming the session to a full login. When no reconnect is already under way
     * it marks the client disconnected and sets errorCount to 2. Sent entries are requeued before
     * logging in again, with an initial pause.
     */
    public final void fallbackLogin() {
        Object object = this.stateLock;
        synchronized (object) {
            if (!this.reconnecting) {
                this.connected = false;
                this.errorCount = 2;
            }
        }
        try {
            this.requestQueue.requeueSent();
            this.login(true, true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts each failure and pauses through backoffPause, which also raises retryCount. The
     * "Reconnecting" event fires on the fourth call only, when the count is still 3 before it is
     * incremented.
     */
    public final void recordError() {
        Object object = this.stateLock;
        synchronized (object) {
            if (!this.reconnecting) {
                this.connected = false;
                this.errorCount = 0;
            }
        }
        if (this.reconnectCount == 3) {
            this.protocolHandler.getListener().onConnectionEvent(new LogEvent((byte) 1, "Reconnecting to StreamingServer..."));
        }
        ++this.reconnectCount;
        this.backoffPause();
    }

    public void enqueueTask(SerialEntry task) {
        this.requestQueue.enqueue(task);
    }

    public void removeListener(Checker listener) {
        this.listeners.unregister(listener);
    }

    /**
     * Runs one command flush at once; exceptions are printed so the executor thread goes on.
     */
    private class AsyncFlusher
    extends AbstractQuoteTask {
        private AsyncFlusher() {
        }

        @Override
        public void runTask() {
            try {
                AbstractStreamClient.this.sendSessionCommand();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Waits pollDelayMs before flushing, and the wait can end early when sleepLock is notified.
     */
    private class QueueFlusher
    extends AbstractQuoteTask {
        private QueueFlusher() {
        }

        @Override
        public void runTask() {
            try {
                AbstractStreamClient.this.sleepFor(AbstractStreamClient.this.pollDelayMs);
                AbstractStreamClient.this.sendSessionCommand();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
