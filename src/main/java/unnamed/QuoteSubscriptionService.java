package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's one quote subscription service. Stream and snapshot requests run as QuoteMonitorTasks
 * on one worker thread and go to the stream connection; each update reaches every handler that
 * asked for its quote (what 0; what 3 before it when the quote first loads). Field requests answer
 * their handler with what 0 and the field table, or what 2 when the server refuses them.
 */
public class QuoteSubscriptionService implements MonitorCallback {

    public static final QuoteSubscriptionService instance = new QuoteSubscriptionService(Connection.getInstance());

    /**
     * The display settings of the session that started last.
     */
    public static AdSettings settings;

    public final QuoteActionCallback connection;
    public final ActiveQuoteRegistry registry;
    public final Executor executor;
    /**
     * Quote items by symbol key, so every caller shares one item per symbol.
     */
    public final Map<String, QuoteItem2> items;
    /**
     * Handlers that asked for one snapshot, by source id.
     */
    public final Map<Integer, List<Handler>> snapshots;
    public final Map<Integer, Handler> fieldRequests;
    public StringParamLookup symbolRules;

    public QuoteSubscriptionService(QuoteActionCallback connection) {
        this.connection = connection;
        this.registry = new ActiveQuoteRegistry();
        this.executor = Executors.newSingleThreadExecutor();
        this.items = new HashMap<String, QuoteItem2>();
        this.snapshots = new HashMap<Integer, List<Handler>>();
        this.fieldRequests = new HashMap<Integer, Handler>();
    }

    public static QuoteSubscriptionService getInstance() {
        return instance;
    }

    public static void subscribe(AdSettings adSettings) {
        settings = adSettings;
    }

    /**
     * A position update moves the quote of its code and tells its handlers.
     */
    public static void handlePosition(PositionUpdate update) {
        HandlerDispatcher dispatcher = instance.registry.get(update.getCode());
        if (dispatcher != null) {
            dispatcher.getState().setPosition(update.x);
            dispatcher.notifyHandlers(3);
        }
    }

    /**
     * Resolves a symbol prefix to the exchange the stream knows it by.
     */
    public void setSymbolRules(StringParamLookup symbolRules) {
        this.symbolRules = symbolRules;
    }

    public QuoteItem2 getQuoteItem(SymbolInfo info) {
        synchronized (items) {
            QuoteItem2 item = items.get(info.getKey());
            if (item == null) {
                item = new QuoteItem2(info);
                items.put(info.getKey(), item);
            }
            return item;
        }
    }

    /**
     * The first of the symbols whose item is known with its extra data, or null.
     */
    public QuoteItem2 findItem(Iterable<SymbolInfo> symbols) {
        synchronized (items) {
            for (SymbolInfo info : symbols) {
                QuoteItem2 item = items.get(info.getKey());
                if (item != null && item.getExtra() != null) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The known item whose symbol has this source id (the "itemId" extra screens pass on): a shared
     * item, else the one a list streams under that id; null when neither exists.
     */
    public QuoteItem2 findItem(int sourceId) {
        synchronized (items) {
            for (QuoteItem2 item : items.values()) {
                if (item.getIndex() == sourceId) {
                    return item;
                }
            }
        }
        HandlerDispatcher dispatcher = registry.get(sourceId);
        return dispatcher != null ? dispatcher.getState() : null;
    }

    /**
     * Streams the symbol with no handler of its own; the item is updated in place.
     */
    public QuoteItem2 subscribe(SymbolInfo info) {
        QuoteItem2 item = getQuoteItem(info);
        requestStream(null, null, Collections.singletonList(item));
        return item;
    }

    public void subscribe(Handler handler, ColumnLayout request, List<QuoteItem2> quotes) {
        requestStream(handler, request, quotes);
    }

    public void requestStream(Handler handler, ColumnLayout request, List<QuoteItem2> quotes) {
        executor.execute(new QuoteMonitorTask(handler, request, new ArrayList<QuoteItem2>(quotes), registry, connection, this, symbolRules));
    }

    public void requestSnapshot(Handler handler, ColumnLayout request, List<QuoteItem2> quotes) {
        synchronized (snapshots) {
            for (QuoteItem2 quote : quotes) {
                int sourceId = quote.getQuote().getSourceId();
                List<Handler> handlers = snapshots.get(sourceId);
                if (handlers == null) {
                    handlers = new ArrayList<Handler>();
                    snapshots.put(sourceId, handlers);
                }
                handlers.add(handler);
            }
        }
        requestStream(handler, request, quotes);
    }

    public void cancelSubscriptions(final Handler handler, List<QuoteItem2> quotes) {
        final List<Integer> sourceIds = new ArrayList<Integer>();
        for (QuoteItem2 quote : quotes) {
            sourceIds.add(quote.getQuote().getSourceId());
        }
        unsubscribe(handler, sourceIds);
    }

    public void unsubscribe(final Handler handler, final Collection<Integer> sourceIds) {
        // Queued behind the requests, so a cancel never overtakes the request it cancels.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (registry.release(handler, sourceIds, connection)) {
                    connection.onRefresh();
                }
            }
        });
    }

    /**
     * Asks for the fields of the request's first primary symbol. Returns the request id, or null
     * when nothing was asked.
     */
    public Integer requestFields(Handler handler, BaseRequest request) {
        for (SymbolInfo info : request.getItemSet().getPrimary()) {
            String exchange = symbolRules == null ? null : symbolRules.getValue(info.getPrefix());
            if (exchange == null) {
                return null;
            }
            int id;
            synchronized (fieldRequests) {
                id = connection.requestQuote(exchange, info.getSuffix(), -1, this);
                if (id < 0) {
                    return null;
                }
                fieldRequests.put(id, handler);
            }
            connection.onRefresh();
            return id;
        }
        return null;
    }

    public void cancelFields(Handler handler, Collection<Integer> requestIds) {
        synchronized (fieldRequests) {
            for (Integer id : requestIds) {
                if (fieldRequests.get(id) == handler) {
                    fieldRequests.remove(id);
                    connection.onItemToggled(id, true);
                }
            }
        }
        connection.onRefresh();
    }

    @Override
    public void onMessage(SymbolCodeTable message) {
        int code = message.getCode();
        Handler fieldHandler;
        synchronized (fieldRequests) {
            fieldHandler = fieldRequests.get(code);
        }
        if (fieldHandler != null) {
            fieldHandler.obtainMessage(0, message).sendToTarget();
            return;
        }
        HandlerDispatcher dispatcher = registry.get(code);
        if (dispatcher == null) {
            return;
        }
        QuoteItem2 item = dispatcher.getState();
        // The item's extra holds the quote's field texts, which the full quote pages read.
        QuoteData extra = item.getExtra();
        // The quote's first answer: its holders lay it out for its type (what 3) before its values (what 0).
        boolean loaded = extra == null;
        if (extra == null) {
            extra = new QuoteData();
            item.setExtra(extra);
        }
        for (short key : message.getKeys()) {
            extra.setField(key, message.getName(key));
            try {
                item.prices.put(key, Double.valueOf(message.getName(key)));
            } catch (NumberFormatException e) {
                // Text fields (and "N/A") carry no price.
            }
        }
        List<Handler> once;
        synchronized (snapshots) {
            once = snapshots.remove(code);
        }
        if (once != null) {
            // A snapshot handler is released before the update goes out: it gets the quote once
            // (what 0, after what 3 when the quote first loads, on which the full quote lays out
            // its pages for the quote's type and opens its account stream).
            boolean cancelled = false;
            for (Handler handler : once) {
                if (loaded) {
                    handler.obtainMessage(3, item).sendToTarget();
                }
                handler.obtainMessage(0, item).sendToTarget();
                cancelled |= registry.release(handler, Collections.singletonList(code), connection);
            }
            if (cancelled) {
                connection.onRefresh();
            }
        }
        if (loaded) {
            dispatcher.notifyHandlers(3);
        }
        dispatcher.notifyHandlers(0);
    }

    @Override
    public void onError(int requestId, byte status) {
        Handler fieldHandler;
        synchronized (fieldRequests) {
            fieldHandler = fieldRequests.remove(requestId);
        }
        if (fieldHandler != null) {
            fieldHandler.obtainMessage(2).sendToTarget();
        }
    }

    /**
     * Listeners told when the stream connects and disconnects.
     */
    public final List<AlertLifecycleListener> connectionListeners = new java.util.concurrent.CopyOnWriteArrayList<AlertLifecycleListener>();

    public void addListener(AlertLifecycleListener listener) {
        connectionListeners.add(listener);
    }
}
