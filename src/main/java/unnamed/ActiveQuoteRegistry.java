package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The quotes with an active stream request, by source id (the request id), each with the handlers
 * that want its updates. Callers lock the registry itself around a pass.
 */
public class ActiveQuoteRegistry {

    public final Map<Integer, HandlerDispatcher> dispatchers = new HashMap<Integer, HandlerDispatcher>();

    public synchronized HandlerDispatcher get(int sourceId) {
        return dispatchers.get(sourceId);
    }

    public synchronized void register(int sourceId, QuoteItem2 quote, Handler handler, ColumnLayout request) {
        dispatchers.put(sourceId, new HandlerDispatcher(quote, handler, request));
    }

    /**
     * Removes the handler from each id; an id left without a handler is dropped and its request
     * cancelled. Returns true when a request was cancelled.
     */
    public synchronized boolean release(Handler handler, Iterable<Integer> sourceIds, QuoteActionCallback requestSender) {
        boolean cancelled = false;
        for (Integer sourceId : sourceIds) {
            HandlerDispatcher dispatcher = dispatchers.get(sourceId);
            if (dispatcher != null && dispatcher.removeHandler(handler) == 0) {
                dispatchers.remove(sourceId);
                requestSender.onItemToggled(sourceId, true);
                cancelled = true;
            }
        }
        return cancelled;
    }

    /**
     * Releases the handler from every id that is not in sourceIds (the ids of its current pass).
     */
    public synchronized boolean retainOnly(AbstractQuoteTask task, Handler handler, Set<Integer> sourceIds, QuoteActionCallback requestSender) {
        if (!task.isRunning()) {
            return false;
        }
        List<Integer> unwanted = new ArrayList<Integer>();
        for (Integer sourceId : dispatchers.keySet()) {
            if (!sourceIds.contains(sourceId)) {
                unwanted.add(sourceId);
            }
        }
        return release(handler, unwanted, requestSender);
    }
}
