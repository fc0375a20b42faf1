/*
 * Keeps one connection item alive and routes every request through it. start() stores the settings
 * and connects to the primary host. Each connect runs as a ConnectTask on the executor, which
 * reports back through storeItem(). When a connection drops, loadNext() tries the queued names in
 * order and then goes back to the primary host. If a connection to a non-primary host succeeds, a
 * PrimaryHostProbe runs in the background and reload()s onto the primary. All shared state is
 * guarded by the updateListener monitor, which start() also waits on for a connect result.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * ItemType is created by the subclass through createItem(). Callers that find no active item get
 * -1, null or false, and no request is sent.
 */
public abstract class BaseItemLoader<ItemType extends AlertPushReceiver> implements AlertSource, QuoteActionCallback, ControlSink {
    /**
     * Only assigned in start() while no item exists.
     */
    public AlertLifecycleListener lifecycleListener;
    /**
     * The first value is the active item. It is set to null after a failed connect while the pair
     * is kept. The second value is true from loadItem() until a successful storeItem(), marking a
     * connect still in progress.
     */
    public MutablePair<ItemType, Boolean> currentItem;
    /**
     * Background probe of the primary host. At most one runs at a time, and cancelPending() stops
     * it.
     */
    public PrimaryHostProbe task;
    /**
     * The primary host name. refresh() and storeItem() compare an item's host against it to decide
     * whether the item is on the primary.
     */
    public String userName;
    /**
     * Serves both as the lock for the shared state and as the wait/notify monitor, and it is
     * passed to every ConnectTask. A disconnect reported to it moves on to the next host through
     * loadNext().
     */
    public final ConnectionCallback updateListener;
    /**
     * Set by start() to 3 for realtime, 1 for live, otherwise 2; setMode() can change it.
     */
    public int mode;
    public int priority;
    public long timeoutMillis;
    public Executor executor;
    public FetchOptions callback;
    /**
     * Fallback host names tried in order after a disconnect. queueIndex is the next one to try,
     * and restart() sets it back to 0.
     */
    public List<String> queuedNames;
    public int queueIndex;
    public String serverUrl;
    public final Counter idGenerator;
    /**
     * Kept so that items created later by loadItem() get the same listeners. Being a set, each
     * checker is attached once.
     */
    public Set<Checker> observers;
    public String languageCode;
    public String proxyUrl;
    public String authToken;

    public BaseItemLoader() {
        this.idGenerator = new Counter(0);
        this.queuedNames = new ArrayList<>();
        this.queueIndex = 0;
        this.observers = new HashSet<>();
        this.updateListener = new ConnectionCallback() {
            @Override
            public void onDisconnected(PacketQueue queue) {
                loadNext(queue);
            }
        };
    }

    /**
     * Sends a user-status request for key on the active item and flushes it. The request id is
     * returned, or -1 with no item.
     */
    public final int findIndex(String key) {
        ItemType itemType = activeItem();
        if (itemType != null) {
            int requestId = itemType.requestUserStatus(key);
            itemType.flushAsync();
            return requestId;
        }
        return -1;
    }

    /**
     * Same as findIndex() but sends a user-data request.
     */
    public final int findLastIndex(String key) {
        ItemType itemType = activeItem();
        if (itemType != null) {
            int requestId = itemType.requestUserData(key);
            itemType.flushAsync();
            return requestId;
        }
        return -1;
    }

    public final void applySettings(SerialEntry entry) {
        ItemType itemType = activeItem();
        if (itemType != null) {
            itemType.enqueueTask(entry);
        }
    }

    /**
     * Drops the pair without stopping the item, unlike reset().
     */
    public final void clearCurrent() {
        synchronized (updateListener) {
            currentItem = null;
        }
    }

    /**
     * Stops the current item and reconnects on its queue. The primary host goes through restart(),
     * which resets the fallback position and cancels the probe. Any other host reconnects through
     * connectTo(), keeping the position in queuedNames.
     */
    public final void refresh() {
        ItemType itemType2 = activeItem();
        if (itemType2 != null) {
            itemType2.stop();
            PacketQueue queue = itemType2.getRequestQueue();
            String userId = itemType2.getHost();
            if (userId.equals(userName)) {
                restart(queue, userName);
            } else {
                connectTo(queue, userId);
            }
        }
    }

    public int countMatching(PacketListener filter) {
        ItemType part = activeItem();
        if (part != null) {
            int operationId = part.sendRequest(filter);
            part.flushAsync();
            return operationId;
        }
        return -1;
    }

    /**
     * getOffset() plus a flushAsync() of the item.
     */
    public final int findOffset(RequestBase request) {
        ItemType itemType = activeItem();
        if (itemType != null) {
            int offset = itemType.sendMessage(request);
            itemType.flushAsync();
            return offset;
        }
        return -1;
    }

    /**
     * Called from a ConnectTask with force = connected. Nothing is stored if the pair was cleared
     * meanwhile, for example by reset(). On success the item becomes active and pending is
     * cleared. The one-shot FetchOptions callback hears the host and is then dropped. On failure
     * the slot is emptied only if it still holds this same item, so a stale result cannot wipe a
     * newer item.
     */
    public final void storeItem(ItemType loadedItem, boolean force) {
        boolean isSelf;
        synchronized (updateListener) {
            if (currentItem != null) {
                ItemType existingItemType = currentItem.getFirst();
                isSelf = loadedItem.getHost().equals(this.userName);
                if (force) {
                    currentItem.setFirst(loadedItem);
                    currentItem.setSecond(false);
                    if (callback != null) {
                        callback.onHostSelected(currentItem.getFirst().getHost());
                        callback = null;
                    }
                    // connected to another host: probe the primary one in the background
                    if (!isSelf && (task == null || !task.isRunning())) {
                        task = new PrimaryHostProbe(executor, serverUrl, this.userName, proxyUrl, authToken, languageCode, mode, timeoutMillis) {
                            @Override
                            public void onFinished() {
                                if (isRunning()) {
                                    reload();
                                }
                            }
                        };
                        executor.execute(task);
                    }
                } else if (loadedItem.equals(existingItemType)) {
                    currentItem.setFirst((ItemType) null);
                }
            }
            // Runs on every outcome so that a start() blocked in wait() returns early.
            updateListener.notifyAll();
        }
    }

    public final void flushData() {
        ItemType parsed = activeItem();
        if (parsed != null) {
            parsed.wakeWaiters();
        }
    }

    /**
     * Unlike findIndex(), this and the other send methods down to queryMatch() do not call
     * flushAsync().
     */
    public final int sendCommand(String function, int market, int precision,
            int lotSize, int reservedByte) {
        ItemType part = activeItem();
        if (part != null) {
            return part.sendQuery(function, market, precision, lotSize, reservedByte);
        }
        return -1;
    }

    public final int sendRequest(String symbol, String session, int modeId, long offset, long startTime, byte flags) {
        return sendRequestWith(symbol, session, modeId, offset, startTime, flags, null);
    }

    public final int sendRequestWith(String payload, String symbol, int width, long fromTime, long toTime, byte mode, MessageHandler handler) {
        ItemType parsed = activeItem();
        if (parsed != null) {
            return parsed.sendTimedCommand(payload, symbol, width, fromTime, toTime, mode, handler);
        }
        return -1;
    }

    public final int queueSimple(String command) {
        return queueJob(command, null);
    }

    public final int queueJob(String command, DataSink callback) {
        ItemType itemType = activeItem();
        if (itemType != null) {
            return itemType.sendCallbackRequest(command, callback);
        }
        return -1;
    }

    public final int queueTask(String command, MessageListener listener) {
        ItemType part = activeItem();
        if (part != null) {
            return part.sendWithHandler(command, listener);
        }
        return -1;
    }

    /**
     * Stops the active item and reconnects to the primary host on the same queue, with the
     * fallback index reset. PrimaryHostProbe calls it once its probe finishes.
     */
    public final void reload() {
        synchronized (updateListener) {
            ItemType currentItemType = activeItem();
            if (currentItemType != null) {
                currentItemType.stop();
                restart(currentItemType.getRequestQueue(), userName);
            }
        }
    }

    /**
     * Order matters here. The fallback index goes back to the start and any running probe is
     * cancelled before the new connect begins.
     */
    public final void restart(PacketQueue queue, String bundle) {
        queueIndex = 0;
        cancelPending();
        loadItem(queue, bundle);
    }

    /**
     * Nothing happens when currentItem is null, so a disconnect after reset() or updateRange()
     * does not reconnect. For example, with queuedNames [a, b] and a primary that drops, the hosts
     * tried are a, then b, then the primary again through restart(). After that the index is at 0
     * again.
     */
    public final void loadNext(PacketQueue queue) {
        synchronized (updateListener) {
            if (currentItem != null) {
                if (queueIndex < queuedNames.size()) {
                    String nextFileName = queuedNames.get(queueIndex);
                    queueIndex++;
                    connectTo(queue, nextFileName);
                } else {
                    restart(queue, userName);
                }
            }
        }
    }

    public final void connectTo(PacketQueue queue, String bundle) {
        loadItem(queue, bundle);
    }

    /**
     * Replaces the pair straight away with pending = true, so activeItem() returns the new, still
     * unconnected item while the ConnectTask runs. The result comes back through storeItem().
     */
    public final void loadItem(PacketQueue queue, String bundle) {
        ItemType itemType = createItem(queue, executor, serverUrl, bundle, this.proxyUrl, authToken, languageCode);
        currentItem = new MutablePair<>(itemType, true);
        for (Checker observer : observers) {
            currentItem.getFirst().addListener(observer);
        }
        ConnectTask<ItemType> task = new ConnectTask<ItemType>(itemType, updateListener, mode, timeoutMillis, priority) {
            @Override
            public void onConnectResult(ItemType item, boolean connected) {
                storeItem(item, connected);
            }
        };
        executor.execute(task);
    }

    /**
     * isDemo plays no part. When nothing is loaded, the settings are saved and a connect to
     * userName starts. The call then waits up to 3000 ms for storeItem() and returns whether a
     * pair exists. If a connect is already in progress, it waits the same way. The callback passed
     * in is then told the host directly, while only the first path stores it for storeItem().
     * Holding the lock during wait() is fine because wait releases it. The seconds are turned into
     * milliseconds, so 30 becomes 30000.
     */
    public final boolean start(AlertLifecycleListener lifecycleListener, Executor executor, String serverUrl, String userName, String proxyUrl,
                               String authToken, String languageCode, boolean isDemo, boolean isLive, boolean isRealtime,
                               int timeoutSeconds, int priority, FetchOptions callback, Set<String> queuedNames) throws IOException, InterruptedException {
        synchronized (updateListener) {
            final long timeoutMillis = timeoutSeconds * 1000;
            int mode;
            if (isRealtime) {
                mode = 3;
            } else if (isLive) {
                mode = 1;
            } else {
                mode = 2;
            }
            if (currentItem == null) {
                this.lifecycleListener = lifecycleListener;
                this.callback = callback;
                this.serverUrl = serverUrl;
                this.proxyUrl = proxyUrl;
                this.authToken = authToken;
                this.languageCode = languageCode;
                this.timeoutMillis = timeoutMillis;
                this.mode = mode;
                this.executor = executor;
                this.priority = priority;
                this.userName = userName;

                // An empty or null set keeps the previous fallback list.
                if (queuedNames != null && queuedNames.size() > 0) {
                    this.queuedNames.clear();
                    this.queuedNames.addAll(queuedNames);
                }

                restart(new PacketQueue(), this.userName);
                updateListener.wait(3000);
                return currentItem != null;
            } else if (currentItem.getSecond()) {
                updateListener.wait(3000);
            }
            boolean success = currentItem != null;
            if (success && callback != null) {
                callback.onHostSelected(currentItem.getFirst().getHost());
            }
            return success;
        }
    }

    /**
     * The pair is cleared before the old item is stopped, so any disconnect this causes hits
     * loadNext() with null and does not reconnect.
     */
    public final void reset() {
        synchronized (updateListener) {
            cancelPending();

            ItemType client = activeItem();
            currentItem = null;
            if (client != null) {
                client.stop();
            }
        }
    }

    /**
     * Each id other than -1 is cancelled on the item. If any was cancelled, a session command is
     * sent before the item stops. The loader then goes idle like reset().
     */
    public final void updateRange(int firstId, int lastId) {
        synchronized (updateListener) {
            cancelPending();
            if (currentItem != null) {
                ItemType client = currentItem.getFirst();
                if (client != null) {
                    boolean sendSessionCommand = false;
                    if (firstId != -1) {
                        client.cancelRequest(firstId);
                        sendSessionCommand = true;
                    }
                    if (lastId != -1) {
                        client.cancelRequest(lastId);
                        sendSessionCommand = true;
                    }
                    if (sendSessionCommand) {
                        try {
                            client.sendSessionCommand();
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }
                    client.stop();
                }
                currentItem = null;
            }
        }
    }

    public final void cancelPending() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Attaches to the current item at once and is remembered for every later item.
     */
    public void addObserver(Checker checker) {
        observers.add(checker);
        ItemType itemType = activeItem();
        if (itemType != null) {
            itemType.addListener(checker);
        }
    }

    public abstract ItemType createItem(PacketQueue queue, Executor executor, String serverUrl, String userName, String proxyUrl,
                                        String authToken, String languageCode);

    public final DelegatingMessage openStream(String command, MessageListener listener) {
        ItemType part = activeItem();
        if (part != null) {
            return part.newRequest(command, listener);
        }
        return null;
    }

    /**
     * Only a real change takes effect. The item reconnects only in mode 2, so in the other modes
     * the new timeout waits for the next connect.
     */
    public final void setTimeout(int timeoutSeconds) {
        long timeoutMillis = timeoutSeconds * 1000;
        synchronized (updateListener) {
            if (this.timeoutMillis != timeoutMillis) {
                this.timeoutMillis = timeoutMillis;
                if (mode == 2) {
                    refresh();
                }
            }
        }
    }

    /**
     * Any change of mode reconnects the active item through refresh().
     */
    public final void setMode(int mode) {
        synchronized (updateListener) {
            if (this.mode != mode) {
                this.mode = mode;
                refresh();
            }
        }
    }

    /**
     * Listeners are detached only from the active item. Items no longer referenced here keep
     * theirs.
     */
    public void removeObservers() {
        ItemType activeClient = activeItem();
        for (Checker observer : observers) {
            if (activeClient != null) {
                activeClient.removeListener(observer);
            }
        }
        observers.clear();
    }

    /**
     * A -1 id, the value the other methods return for "no item", is ignored and yields false.
     */
    public final boolean removeItem(int operationId) {
        if (operationId != -1) {
            ItemType parse = activeItem();
            if (parse != null) {
                parse.cancelRequest(operationId);
                parse.flushAsync();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null both when no pair exists and when the pair's item was cleared after a failed
     * connect.
     */
    public final ItemType activeItem() {
        synchronized (updateListener) {
            return currentItem == null ? null : currentItem.getFirst();
        }
    }

    public final int getMode() {
        return mode;
    }

    public final boolean isReady() {
        ItemType client = activeItem();
        if (client != null) {
            return client.isConnected();
        }
        return false;
    }

    /**
     * Differs from hasNoItem(): here a pair whose item was cleared after a failed connect still
     * counts as not idle.
     */
    public final boolean isIdle() {
        synchronized (updateListener) {
            return currentItem == null;
        }
    }

    public final boolean hasNoItem() {
        return activeItem() == null;
    }

    public final int getOffset(RequestBase request) {
        ItemType parsed = activeItem();
        if (parsed != null) {
            return parsed.sendMessage(request);
        }
        return -1;
    }

    public final int queryRows(String identifier, int startIndex, int endIndex, int four) {
        ItemType itemType = activeItem();
        if (itemType != null) {
            return itemType.sendSubscription(identifier, startIndex, endIndex, four);
        }
        return -1;
    }

    public final int findAny(String[] symbols, int field) {
        ItemType itemType = activeItem();
        if (itemType != null) {
            return itemType.sendGroup(symbols, field);
        }
        return -1;
    }

    public final int queryMatch(String ownerId, int destId, MonitorCallback monitorCallback) {
        ItemType parse = activeItem();
        if (parse != null) {
            return parse.sendRequestKeyed(ownerId, destId, monitorCallback);
        }
        return -1;
    }

    @Override
    public final int requestQuote(String symbol, String exchange, int priority, MonitorCallback repeater) {
        ItemType itemType = activeItem();
        if (itemType != null) {
            return itemType.sendKeyedRequest(symbol, exchange, priority, repeater);
        }
        return -1;
    }

    /**
     * Same as onItemToggled(operationId, true).
     */
    @Override
    public final void setEnabled(int operationId) {
        onItemToggled(operationId, true);
    }

    @Override
    public final void onItemToggled(int operationId, boolean enabled) {
        ItemType part = activeItem();
        if (part != null) {
            part.removeRequest(operationId, enabled);
        }
    }

    @Override
    public int findValue(String key, int id) {
        ItemType part = activeItem();
        if (part != null) {
            return part.getDispatcher().findValue(key, id);
        }
        return -1;
    }

    @Override
    public int countRows(JobRequest task) {
        ItemType parsed = activeItem();
        if (parsed != null) {
            return parsed.getDispatcher().countRows(task);
        }
        return -1;
    }

    /**
     * Each call moves idGenerator, which starts at 0, up by one.
     */
    @Override
    public final int nextId() {
        return idGenerator.addAndGet(1);
    }

    @Override
    public final void onRefresh() {
        ItemType part = activeItem();
        if (part != null) {
            part.flushAsync();
        }
    }
}
