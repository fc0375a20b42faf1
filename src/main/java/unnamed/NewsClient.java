package unnamed;

import com.veldefen.ui.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The research blog's news requests on the stream connection. A news query goes out as a type-10
 * named search (JSON "req_type" 11 with the group's sources, keywords, count and time range) and
 * its item list comes back to the request's owner as TaggedJobConfig items; the sources of a
 * provider are a JSON job ("req_type" 25) whose reply is
 * {"sources":[{"l":..,"s":[..]}],"types":[{"l":..,"t":[..]}]}; a subscription repeats its query
 * for the items published since its last look. Ids handed out here are the client's own;
 * streamIds maps them to the connection's.
 */
public class NewsClient {
    public static final int SOURCES_REQUEST = 25;
    public static final int NEWS_QUERY = 11;

    public final AlertLifecycleListener connectionListener;
    public final AtomicInteger lastId = new AtomicInteger();
    public final Map<Integer, Integer> streamIds = Collections.synchronizedMap(new HashMap<Integer, Integer>());

    public NewsClient(AlertLifecycleListener connectionListener) {
        this.connectionListener = connectionListener;
    }

    public int nextRequestId() {
        return lastId.incrementAndGet();
    }

    public Connection getConnection() {
        return Connection.getInstance();
    }

    public void cancel(int requestId) {
        Timer timer = subscriptions.remove(requestId);
        if (timer != null) {
            timer.cancel();
        }
        Integer streamId = streamIds.remove(requestId);
        if (streamId != null) {
            getConnection().removeItem(streamId);
        }
    }

    /**
     * Seconds between two looks for new items of a subscription.
     */
    public static final long POLL_SECONDS = 30;

    public final Map<Integer, Timer> subscriptions = Collections.synchronizedMap(new HashMap<Integer, Timer>());

    /**
     * Asks again for the subscription's query every POLL_SECONDS, for the items published since
     * the last look; the owner hears each new item as an update on the main thread, until the
     * subscription is cancelled. Offline, nothing is subscribed and 0 comes back.
     */
    public int subscribe(final ConnectionFailure request) {
        if (getConnection().isOffline()) return 0;
        final int requestId = nextRequestId();
        final RequestListener owner = request.getOwner();
        final long[] since = { System.currentTimeMillis() };
        Timer timer = new Timer("news-" + requestId, true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                DataRequest poll = new DataRequest(new RequestListener() {
                    @Override
                    public void onComplete(int id) {
                    }

                    @Override
                    public void onUpdate(TaggedJobConfig data, boolean realtime, int id) {
                    }

                    @Override
                    public void onBatch(final List<TaggedJobConfig> data, int id) {
                        for (final TaggedJobConfig item : data) {
                            since[0] = Math.max(since[0], (item.getTimestampSeconds() + 1) * 1000L);
                            BaseApplication.uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    owner.onUpdate(item, true, requestId);
                                }
                            });
                        }
                    }
                }, since[0], 0L, request.getName());
                poll.setItems(request.getItems());
                poll.setFields(request.getFields());
                poll.setFlags(request.getFlags());
                send(poll);
            }
        }, POLL_SECONDS * 1000L, POLL_SECONDS * 1000L);
        subscriptions.put(requestId, timer);
        return requestId;
    }

    /**
     * Sends the query; the owner gets one batch with the items found, then onComplete.
     */
    public int send(final DataRequest request) {
        final int requestId = nextRequestId();
        final RequestListener owner = request.getOwner();
        int count = request.getLimit() > 0 ? request.getLimit() : NewsListFragment.getPageSize();
        String query;
        try {
            query = buildQuery(request, count).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return requestId;
        }
        int streamId = getConnection().submitRequest(query, request.getName(), count,
                request.getStartTime() / 1000L, request.getEndTime() / 1000L, (byte) 1, new MessageHandler() {
                    @Override
                    public void handle(DataResponse dataResponse) {
                        streamIds.remove(requestId);
                        owner.onBatch(readItems(dataResponse), requestId);
                        owner.onComplete(requestId);
                    }

                    @Override
                    public void onError(int id, byte status) {
                        streamIds.remove(requestId);
                        owner.onBatch(new ArrayList<TaggedJobConfig>(), requestId);
                        owner.onComplete(requestId);
                    }
                });
        streamIds.put(requestId, streamId);
        getConnection().flush();
        return requestId;
    }

    /**
     * Asks for the sources of the group's provider, and tells the listener once they are in.
     */
    public void lookup(final ListCallback listener, final SymbolGroup group) {
        final int requestId = nextRequestId();
        String job;
        try {
            JSONObject json = new JSONObject();
            json.put("req_type", SOURCES_REQUEST);
            json.put("provider", group.getName());
            // A job is its JSON text, '|' and the user it is for.
            job = json.toString() + "|" + AppContext.getInstance().getUserSession().getUserId();
        } catch (JSONException e) {
            listener.onError(-1, e.getMessage());
            return;
        }
        int streamId = getConnection().sendRequest(job, new DataSink() {
            @Override
            public void accept(SymbolRequest2 data) {
                streamIds.remove(requestId);
                try {
                    JSONObject reply = new JSONObject(data.getLabel());
                    List<SourcesBySource> symbols = new ArrayList<>();
                    JSONArray sources = reply.optJSONArray("sources");
                    for (int i = 0; sources != null && i < sources.length(); i++) {
                        symbols.add(new SourcesBySource(sources.getJSONObject(i)));
                    }
                    List<SourcesByType> columns = new ArrayList<>();
                    JSONArray types = reply.optJSONArray("types");
                    for (int i = 0; types != null && i < types.length(); i++) {
                        columns.add(new SourcesByType(types.getJSONObject(i)));
                    }
                    group.setSymbols(symbols);
                    group.setColumns(columns);
                    listener.onItems(Collections.singletonList(new SourcesHolder(group.getName(), symbols, columns)), requestId);
                } catch (JSONException e) {
                    listener.onError(-1, e.getMessage());
                }
            }

            @Override
            public void onError(int id, byte status) {
                streamIds.remove(requestId);
                listener.onError(status, null);
            }
        });
        streamIds.put(requestId, streamId);
        // queued jobs go out when the connection is flushed
        getConnection().flush();
    }

    /**
     * The news query of a request: its sources joined with ';' (the provider's name when it has
     * none), the keywords joined with spaces, the count and the time range in seconds.
     */
    public static JSONObject buildQuery(DataRequest request, int count) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("req_type", NEWS_QUERY);
        StringBuilder sources = new StringBuilder();
        if (request.getItems() != null) {
            for (SourceFilter filter : request.getItems()) {
                for (String id : filter.getSourceIds()) {
                    if (sources.length() > 0) sources.append(';');
                    sources.append(id);
                }
            }
        }
        json.put("source", sources.length() > 0 ? sources.toString() : request.getName());
        json.put("provider", request.getName());
        json.put("count", count);
        if (request.getKeywords() != null) {
            StringBuilder keywords = new StringBuilder();
            for (String keyword : request.getKeywords()) {
                if (keywords.length() > 0) keywords.append(' ');
                keywords.append(keyword);
            }
            json.put("keywords", keywords.toString());
        }
        if (request.getFields() != null) {
            json.put("fields", new JSONArray(request.getFields()));
        }
        json.put("flags", request.getFlags());
        if (request.getOrderBy() != null) {
            json.put("order", request.getOrderBy().getCode());
        }
        if (request.getStartTime() > 0) json.put("start_date", request.getStartTime() / 1000L);
        if (request.getEndTime() > 0) json.put("end_date", request.getEndTime() / 1000L);
        return json;
    }

    /**
     * Entries whose text is not a news item's JSON are left out.
     */
    public static List<TaggedJobConfig> readItems(DataResponse response) {
        List<TaggedJobConfig> items = new ArrayList<>();
        for (CellValue cell : response.getValues()) {
            JobSpec spec = cell.getData();
            if (spec == null) continue;
            try {
                String id = new JSONObject(spec.getPayload()).optString("id", String.valueOf(cell.getIndex()));
                items.add(new TaggedJobConfig(spec, id));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return items;
    }
}
