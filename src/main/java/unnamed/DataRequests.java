package unnamed;

import com.veldefen.ui.BaseApplication;

/**
 * Financial statement requests (job 12) over the stream connection. The label is the request
 * JSON followed by "|" and the routing key; the answer's text reaches the callback as the title
 * of a DelegatingItem, on the UI thread.
 */
public class DataRequests {

    public interface DataCallback {
        void onResult(DelegatingItem item);
    }

    /**
     * Returns the request id, or -1 when the stream is not connected.
     */
    public static int request(final DataCallback callback, String isin, String label) {
        Connection connection = Connection.getInstance();
        int requestId = connection.queueJob(label, new DataSink() {
            @Override
            public void accept(final SymbolRequest2 data) {
                // The callers (company profile, key figures) fill their views with the answer.
                BaseApplication.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(new DelegatingItem(data));
                    }
                });
            }

            @Override
            public void onError(int requestId, byte status) {
            }
        });
        connection.onRefresh();
        return requestId;
    }
}
