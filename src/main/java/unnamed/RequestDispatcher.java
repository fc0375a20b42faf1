/*
 * Fans each caller request out into several client requests and funnels their callbacks back under
 * one id. requests maps an outer id to its GeneralRequest, and requestIndex maps each inner client
 * id to that outer id. submit and submitBatch fill both maps, onUpdate and onBatch forward to the
 * request's listener with the outer id, and onComplete retires inner ids until none remain.
 * startRequest takes a separate path: it looks up each group and delivers combined results once
 * every group is ready.
 */
package unnamed;

import com.veldefen.news.framework.app2.requests.GeneralRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class RequestDispatcher implements RequestListener {
    public final NewsClient client;
    public final Map<Integer, GeneralRequest> requests = Collections.synchronizedMap(new HashMap<Integer, GeneralRequest>());
    public final Map<Integer, Integer> requestIndex = Collections.synchronizedMap(new HashMap<Integer, Integer>());
    /**
     * Held by submit, submitBatch and the callbacks so that an id cannot be indexed or retired
     * halfway through another of these steps.
     */
    public final Lock lock = new ReentrantLock();

    public RequestDispatcher(AlertLifecycleListener connectionListener) {
        client = new NewsClient(connectionListener);
    }

    @Override
    public void onComplete(int requestId) {
        lock.lock();
        try {
            // Unknown ids, and ids already dropped by onBatch, end here.
            final Integer remove = requestIndex.remove(requestId);
            if (remove == null)
                return;
            final GeneralRequest generalRequest = requests.get(remove);
            if (generalRequest == null)
                return;
            generalRequest.removeId(requestId);
            requestIndex.remove(requestId);
            // The request finishes only when every inner id has been retired. Example: submit with
            // groups A and B registers four ids for outer id 7. The listener hears onComplete(7)
            // only after all four were removed here or in onBatch.
            if (generalRequest.getIds().isEmpty()) {
                requests.remove(remove);
                RequestListener listener = (RequestListener) generalRequest.getListener();
                listener.onComplete(remove);
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Returns true for an empty list.
     */
    public final boolean allDone(List<SymbolGroup> groupList) {
        for (SymbolGroup group : groupList) {
            if (!group.isReady()) {
                return false;
            }
        }
        return true;
    }

    public void cancelRequest(int requestId) {
        final GeneralRequest<?> generalRequest = requests.get(requestId);
        if (generalRequest != null) {
            for (Integer id : generalRequest.getIds()) {
                client.cancel(id);
            }
        }
    }

    /**
     * Every group's lookup shares one callback, which delivers all groups together once each one
     * reports ready, tagged with an id taken from the client.
     */
    public int startRequest(final LookupRequest hybridRequest) {
        final List<SymbolGroup> groups = new ArrayList<>();
        for (Iterator<NamedItemGroup> iter = hybridRequest.getGroups().iterator(); iter.hasNext(); ) {
            final NamedItemGroup itemGroup = iter.next();
            final String name = itemGroup.getName();
            groups.add(new SymbolGroup(name));
        }
        final int requestId = client.nextRequestId();
        subscribeAll(new ListCallback() {

            @Override
            public void onItems(List<SourcesHolder> items, int id) {
                if (allDone(groups)) {
                    deliverResults(hybridRequest.getListener(), groups, requestId);
                }
            }

            @Override
            public void onError(int statusCode, String message) {
                hybridRequest.getListener().onError(statusCode, message);
            }
        }, groups);
        return requestId;
    }

    /**
     * Builds one SourcesHolder per group, in the order the groups were listed.
     */
    public final void deliverResults(ListCallback itemListener, List<SymbolGroup> groups, int requestId) {
        final List<SourcesHolder> sources = new ArrayList<>();
        for (SymbolGroup group : groups) {
            sources.add(new SourcesHolder(group.getName(), group.getSymbols(), group.getColumns()));
        }
        itemListener.onItems(sources, requestId);
    }

    public int submit(HybridRequest hybridRequest) {
        lock.lock();
        try {
            int requestId = client.nextRequestId();
            requests.put(requestId, hybridRequest);

            // One deadline 2000 ms from now, shared by every group's request.
            long expT = System.currentTimeMillis() + 2000;
            for (NamedItemGroup itemGroup : hybridRequest.getGroups()) {
                final String name = itemGroup.getName();
                final ConnectionFailure request = new ConnectionFailure(this, name);
                request.setItems(itemGroup.getItems());
                request.setFields(hybridRequest.getFields());
                request.setFlags(hybridRequest.getFlags());
                final int subInstrumentID = client.subscribe(request);
                // A subscription id of 0 means failure. Every id already registered for this
                // request is cancelled and unindexed, the request is dropped and 0 is returned, so
                // groups subscribed earlier do not linger.
                if (subInstrumentID == 0) {
                    for (Integer id : hybridRequest.getIds()) {
                        client.cancel(id);
                        requestIndex.remove(id);
                    }
                    requests.remove(requestId);
                    return 0;
                }
                final DataRequest dispatchRequest = buildRecord(request, name, expT, hybridRequest.getStartTime());
                final int handshakeRequestID = client.send(dispatchRequest);


                // The send id is added with true and the subscription id with false; onBatch drops
                // an inner id only when hasPriorityId reports it.
                hybridRequest.addId(subInstrumentID, false);
                hybridRequest.addId(handshakeRequestID, true);

                // Both inner ids point back to the outer id, so callbacks on either one reach this
                // request.
                requestIndex.put(subInstrumentID, requestId);
                requestIndex.put(handshakeRequestID, requestId);
            }
            return requestId;
        } finally {
            lock.unlock();
        }
    }

    public static DataRequest buildRecord(ConnectionFailure request, String name, long ts1, long ts2) {
        // The second argument is the caller's start time and the third is the deadline ts1.
        final DataRequest dispatchRequest = new DataRequest(request.getOwner(), ts2, ts1, name);
        dispatchRequest.setFields(request.getFields());
        dispatchRequest.setItems(request.getItems());
        dispatchRequest.setFlags(request.getFlags());
        return dispatchRequest;
    }

    public final void subscribeAll(ListCallback listener, List<SymbolGroup> groupList) {
        for (int i = 0; i < groupList.size(); i++) {
            final SymbolGroup group = groupList.get(i);
            client.lookup(listener, group);
        }
    }

    /**
     * Sends one request per group, each sharing the search's fields, flags, keywords and offset,
     * and each indexed as a priority id under the outer id.
     */
    public int submitBatch(SearchRequest searchRequest) {
        lock.lock();
        try {
            int requestId = client.nextRequestId();
            requests.put(requestId, searchRequest);

            for (NamedItemGroup itemGroup : searchRequest.getGroups()) {
                final String name = itemGroup.getName();
                final DataRequest generalRequest = new DataRequest(this, searchRequest.getStartTime(), searchRequest.getLastUpdate(), name);
                generalRequest.setItems(itemGroup.getItems());
                generalRequest.setFields(searchRequest.getFields());
                generalRequest.setFlags(searchRequest.getFlags());
                generalRequest.setKeywords(searchRequest.getKeywords());
                generalRequest.setLimit(searchRequest.getOffset());
                final int searchRequestID = client.send(generalRequest);

                searchRequest.addId(searchRequestID, true);
                requestIndex.put(searchRequestID, requestId);
            }
            return requestId;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onUpdate(TaggedJobConfig data, boolean realtime, int requestId) {
        lock.lock();
        try {
            Integer realId = requestIndex.get(requestId);
            // Updates for unknown or retired ids are dropped.
            if (realId == null)
                return;
            GeneralRequest jobRequest = requests.get(realId);
            if (jobRequest == null)
                return;
            ((RequestListener) jobRequest.getListener()).onUpdate(data, realtime, realId);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onBatch(List<TaggedJobConfig> data, int requestId) {
        lock.lock();
        try {
            Integer realId = requestIndex.get(requestId);
            if (realId == null)
                return;
            GeneralRequest jobRequest = requests.get(realId);
            // A priority id is retired after its first batch, so later onComplete calls for it
            // find nothing in requestIndex.
            if (jobRequest.hasPriorityId(requestId)) {
                jobRequest.removeId(requestId);
                requestIndex.remove(requestId);
            }
            ((RequestListener) jobRequest.getListener()).onBatch(data, realId);
        } finally {
            lock.unlock();
        }
    }
}
