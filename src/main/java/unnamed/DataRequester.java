/*
 * Serves chart series over the stream connection. requestChart reuses a live subscription with the
 * same key, or builds one on a saved snapshot series or a new series, and send records it under
 * the id the connection returns. dispatch and dispatchNews feed monitor responses and updates into
 * that series and notify its listeners. cancel, unsubscribe and onAlertRemoved drop the entry.
 * Both maps are guarded by this instance's lock, but listener callbacks in the dispatch paths run
 * outside it.
 */
package unnamed;

import org.achartengine.model.HistoricalChartSeries_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Chart data over the stream connection. Each chart request (a key, a bar length in seconds and a
 * number of bars) is one QueryMessage; its monitor response is merged into the request's series
 * and its monitor updates extend the newest bar. Charts of the same key and bar length share one
 * request. A closed chart's series is kept, so that it opens again with its data.
 */
public class DataRequester implements DataClient, ChartSnapshotSaver {
    /**
     * DEFAULT_POINTS applies when no listener gives a positive count. MAX_POINTS caps both the
     * first request and requestMore. MORE_POINTS is added on each requestMore.
     */
    public static final int DEFAULT_POINTS = 200;
    public static final int MAX_POINTS = 1000;
    public static final int MORE_POINTS = 200;

    public static final DataRequester instance = new DataRequester();

    /**
     * Keyed by the id sendCommand returned; requestMore moves an entry to a new id. Snapshots are
     * keyed by buildKey and stay until requestChart takes them or cancelRequests clears them.
     */
    public final Map<Integer, Subscription> subscriptions = new HashMap<Integer, Subscription>();
    public final Map<String, HistoricalChartSeries_> snapshots = new HashMap<String, HistoricalChartSeries_>();

    public static DataRequester getInstance() {
        return instance;
    }

    public static DataClient getClient() {
        return instance;
    }

    public static void cancelAll() {
        instance.cancelRequests();
    }

    /**
     * For example, name "ABC", suffix "X" and timescale 300 give "ABC|X@300", the same form
     * saveSnapshot builds from a series.
     */
    public static String buildKey(String name, String suffix, int timescale) {
        return name + "|" + suffix + "@" + timescale;
    }

    /**
     * Calendar days the server may look back for the given number of bars.
     */
    public static int daysFor(int points, int timescale) {
        // Intraday ticks (timescale 0) and negative values ask for one day.
        if (timescale <= 0) {
            return 1;
        }
        // Example: 200 bars of 3600 s is 720000 s, or 8.33 days; the ceiling gives 9, which is
        // doubled to 18. The result is then kept between 1 and Short.MAX_VALUE.
        int days = (int) Math.ceil(points * (double) timescale / 86400.0) * 2;
        return Math.max(1, Math.min(Short.MAX_VALUE, days));
    }

    @Override
    public HistoricalChartSeries_ createSeries(String name, String suffix, int timescale, AlertListener listener) {
        return requestChart(name, suffix, timescale, listener);
    }

    /**
     * The arguments swap places here: source becomes the suffix and symbol becomes the name.
     */
    public HistoricalChartSeries_ subscribe(String source, String symbol, int timescale, AlertListener listener) {
        return requestChart(symbol, source, timescale, listener);
    }

    public synchronized HistoricalChartSeries_ requestChart(String name, String suffix, int timescale, AlertListener listener) {
        String key = buildKey(name, suffix, timescale);
        // Scans the live requests by key. A match only gains the listener, so a later, larger
        // point count does not change that request.
        for (Subscription subscription : subscriptions.values()) {
            if (subscription.key.equals(key)) {
                if (listener != null) {
                    subscription.listeners.add(listener);
                }
                return subscription.series;
            }
        }
        // Takes the listener's positive count or 200, capped at 1000; a count of 5000 becomes
        // 1000.
        int points = listener != null && listener.getPointCount() > 0 ? listener.getPointCount() : DEFAULT_POINTS;
        points = Math.min(points, MAX_POINTS);
        // Removed, so a saved series is reused once and the reopened chart starts with its old
        // data.
        HistoricalChartSeries_ series = snapshots.remove(key);
        if (series == null) {
            series = new HistoricalChartSeries_(-1);
            series.timeScale = timescale;
            series.symbol = name;
            series.provider = suffix;
        }
        Subscription subscription = new Subscription(key, name, suffix, timescale, points, series);
        if (listener != null) {
            subscription.listeners.add(listener);
        }
        // When send fails, the series is still returned, but the subscription is not recorded and
        // the series keeps reqId -1.
        send(subscription);
        return series;
    }

    /**
     * Sends the subscription's query under a new id; returns false while the stream is down.
     */
    public synchronized boolean send(Subscription subscription) {
        Connection connection = Connection.getInstance();
        int id = connection.sendCommand(subscription.name + "|" + subscription.suffix, subscription.points,
                daysFor(subscription.points, subscription.timescale), subscription.timescale, 0);
        // Set before the check, so a failed send leaves -1 on the series.
        subscription.series.reqId = id;
        if (id == -1) {
            return false;
        }
        subscriptions.put(id, subscription);
        // Sends what the connection has queued, this query included.
        connection.onRefresh();
        return true;
    }

    /**
     * Asks again for the chart of this request with more bars.
     */
    public synchronized void requestMore(int requestId) {
        // Removed under the old id because the query goes out again under a new one. The old
        // server request is dropped and answered is reset, so isRequestPending is true until the
        // new history comes. Example: 200 bars become 400, while 1000 stays 1000.
        Subscription subscription = subscriptions.remove(requestId);
        if (subscription == null) {
            return;
        }
        Connection.getInstance().removeItem(requestId);
        subscription.points = Math.min(subscription.points + MORE_POINTS, MAX_POINTS);
        subscription.answered = false;
        send(subscription);
    }

    public void requestData(int requestId) {
        requestMore(requestId);
    }

    /**
     * An unknown id changes nothing and sends nothing to the connection.
     */
    public synchronized void cancel(int requestId) {
        Subscription subscription = subscriptions.remove(requestId);
        if (subscription != null) {
            Connection.getInstance().removeItem(requestId);
        }
    }

    public void cancelRequest(int requestId) {
        cancel(requestId);
    }

    /**
     * Both listener methods do nothing for ids that are not live.
     */
    public synchronized void addListeners(int requestId, Set<AlertListener> listeners) {
        Subscription subscription = subscriptions.get(requestId);
        if (subscription != null) {
            subscription.listeners.addAll(listeners);
        }
    }

    public synchronized void removeListeners(int requestId, Set<AlertListener> listeners) {
        Subscription subscription = subscriptions.get(requestId);
        if (subscription != null) {
            subscription.listeners.removeAll(listeners);
        }
    }

    /**
     * The chart no longer listens; a request nobody listens to is cancelled.
     */
    public synchronized void unsubscribe(StockChart chart) {
        // Removing the last listener cancels the request. The series is not kept here;
        // saveSnapshot does that separately.
        if (chart == null) {
            return;
        }
        int requestId = chart.getRequestId();
        Subscription subscription = subscriptions.get(requestId);
        if (subscription != null) {
            subscription.listeners.remove(chart);
            if (subscription.listeners.isEmpty()) {
                cancel(requestId);
            }
        }
    }

    @Override
    public synchronized void saveSnapshot(StockChart chart) {
        HistoricalChartSeries_ series = chart.series;
        if (series != null) {
            // The key comes from the series fields that requestChart set, so the next requestChart
            // for the same key finds this series.
            snapshots.put(buildKey(series.symbol, series.provider, series.timeScale), series);
        }
    }

    public synchronized void cancelRequests() {
        // Iterates over a copy of the ids, because cancel removes entries from the map while the
        // loop runs.
        for (Integer requestId : new ArrayList<Integer>(subscriptions.keySet())) {
            cancel(requestId);
        }
        // Clearing the snapshots means charts opened after this start with no data.
        snapshots.clear();
    }

    /**
     * True while the request was sent and its history has not come yet.
     */
    @Override
    public synchronized boolean isRequestPending(int requestId) {
        Subscription subscription = subscriptions.get(requestId);
        return subscription != null && !subscription.answered;
    }

    @Override
    public boolean isConnected() {
        return Connection.getInstance().isReady();
    }

    /**
     * The server refused or ended a request: a chart request shows that it has no data.
     */
    public void onAlertRemoved(int requestId) {
        Subscription subscription;
        // Only the map removal is under the lock; listeners are told outside it that the series
        // has no data.
        synchronized (this) {
            subscription = subscriptions.remove(requestId);
        }
        if (subscription != null) {
            subscription.series.setNoDataAvailable(true);
            for (AlertListener listener : subscription.listeners) {
                listener.onTickUpdate(null);
            }
        }
    }

    /**
     * A monitor response: the history is merged into the series and the listeners are told.
     */
    public void dispatch(SampleHistory history) {
        Subscription subscription;
        synchronized (this) {
            subscription = subscriptions.get(history.getSourceId());
        }
        // A response for a cancelled or unknown id is dropped.
        if (subscription == null) {
            return;
        }
        subscription.answered = true;
        subscription.series.synchronize(history);
        // The no-data flag follows the merged series, so an empty history marks the chart as
        // having no data.
        subscription.series.setNoDataAvailable(subscription.series.size2() == 0);
        DataUpdate update = new DataUpdate(history.getSourceId(), history);
        for (AlertListener listener : subscription.listeners) {
            listener.onDataUpdate(update);
        }
    }

    /**
     * A monitor update: the newest bar is changed, or a new bar begins.
     */
    public void dispatchNews(DecimalQuote quote) {
        // Only MonitorUpdate carries a request id; other quotes and updates without a close value
        // are ignored.
        if (!(quote instanceof MonitorUpdate)) {
            return;
        }
        MonitorUpdate update = (MonitorUpdate) quote;
        Subscription subscription;
        synchronized (this) {
            subscription = subscriptions.get(update.getRequestId());
        }
        if (subscription == null || Double.isNaN(update.value104)) {
            return;
        }
        HistoricalChartSeries_ series = subscription.series;
        double close = update.value104;
        // Missing fields are derived. With close 1.2 and open, high and low all NaN, all four
        // become 1.2, and missing volume is 0. Tick series (timescale 0) store close in all four
        // places.
        double open = Double.isNaN(update.value103) ? close : update.value103;
        double high = Double.isNaN(update.value102) ? Math.max(open, close) : update.value102;
        double low = Double.isNaN(update.value101) ? Math.min(open, close) : update.value101;
        double volume = Double.isNaN(update.value105) ? 0 : update.value105;
        double[] values = series.timeScale == 0 ? new double[]{close, close, close, close} : new double[]{open, high, low, close};
        // value is scaled by 1000 to match the series' time array.
        double time = update.value * 1000;
        // Locks the series while its last time is read and it is changed, so the size and time
        // stay consistent with the write.
        synchronized (series) {
            int size = series.size2();
            double[] times = size > 0 ? series.getDataArray(100) : null;
            // The same time as the last bar updates that bar, and a later time appends one. An
            // earlier time is dropped.
            if (times != null && times[size - 1] == time) {
                series.updateCandle(size - 1, values, time, volume);
            } else if (times == null || times[size - 1] < time) {
                series.appendCandle(values, time, volume);
            }
        }
        for (AlertListener listener : subscription.listeners) {
            listener.onTickUpdate(null);
        }
    }

    public static class Subscription {
        public final String key;
        public final String name;
        public final String suffix;
        public final int timescale;
        /**
         * Not final, because requestMore grows it.
         */
        public int points;
        public final HistoricalChartSeries_ series;
        /**
         * A copy-on-write set, so the dispatch paths can iterate outside DataRequester's lock
         * while listeners are added or removed.
         */
        public final Set<AlertListener> listeners = new CopyOnWriteArraySet<AlertListener>();
        /**
         * Set when the history of this request has come.
         */
        public volatile boolean answered;

        public Subscription(String key, String name, String suffix, int timescale, int points, HistoricalChartSeries_ series) {
            this.key = key;
            this.name = name;
            this.suffix = suffix;
            this.timescale = timescale;
            this.points = points;
            this.series = series;
        }
    }
}
