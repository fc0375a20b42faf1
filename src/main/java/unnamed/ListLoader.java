package unnamed;

import android.content.res.Resources;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends one search page over the stream (a type-10 request whose name is the page's JSON) and
 * hands the parsed answer to the search's listener.
 */
public abstract class ListLoader {
    public final BaseRequest3.RequestContext context;
    public RequestWorker task;
    public final List<PendingItems> children = new ArrayList<PendingItems>();
    public final SyncLatch latch;
    public int requestId = -1;

    public ListLoader(BaseRequest3.RequestContext context, RequestWorker task, PendingItems previous, SyncLatch latch) {
        this.context = context;
        this.task = task;
        this.latch = latch;
        if (previous != null) {
            children.add(previous);
        }
    }

    /**
     * Reads one answer; implementations add the page's rows with addChild and publish them.
     */
    public abstract void parse(Segmentable answer) throws Resources.NotFoundException, JSONException;

    public RequestWorker getConfig() {
        return task;
    }

    public void addChild(PendingItems items) {
        children.add(items);
    }

    public List<PendingItems> getChildren() {
        return children;
    }

    /**
     * Tells the listener about the rows so far; def is true when the search ended without them.
     */
    public void publish(boolean def) {
        context.onSearchResults(new ArrayList<PendingItems>(children), task.getSearch(), def);
        if (latch != null) {
            latch.release();
        }
    }

    /**
     * Returns the request id, or -1 when the stream is down.
     */
    public int send() throws JSONException {
        Connection connection = Connection.getInstance();
        requestId = connection.sendRequestWith(task.toJson().toString() + "|", "", task.count, -1L, -1L, (byte) 0,
                new MessageHandler() {
                    @Override
                    public void handle(DataResponse response) {
                        try {
                            parse(response);
                        } catch (Exception e) {
                            publish(true);
                        }
                    }

                    @Override
                    public void onError(int id, byte status) {
                        publish(true);
                    }
                });
        connection.onRefresh();
        return requestId;
    }
}
