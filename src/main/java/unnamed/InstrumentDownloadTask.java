package unnamed;

import com.veldefen.utils.ui.task.AbstractAsyncTask;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class InstrumentDownloadTask extends AbstractAsyncTask<Iterable<SymbolInfo>, List<SymbolInfo>> {

    public final TokenHolder request;
    public final RequestFactory2 requestFactory2;

    public final int pageStart;
    public final int pageCount;
    public final String searchText;
    public List<SymbolInfo> results;
    public Exception error;
    public SyncLatch waiter;

    public InstrumentDownloadTask(TokenHolder request, RequestFactory2 requestFactory2, int pageStart, int pageCount, String searchText) {
        this.request = request;
        this.requestFactory2 = requestFactory2;

        this.pageStart = pageStart;
        this.pageCount = pageCount;
        this.searchText = searchText;
    }

    /**
     * The first value is the current time, so each call gives a different JSON and therefore a
     * different request id.
     */
    public final JSONObject buildRequestJson() throws JSONException {
        JSONObject requestJson = new JSONObject();
        requestJson.put("androidMarketInstruments", System.currentTimeMillis());
        requestJson.put("req_type", 14);
        requestJson.put("page_start", pageStart);
        requestJson.put("count", pageCount);
        // The search value comes from the token holder; searchText only goes into the request id.
        requestJson.put("search", this.request.getToken());
        return requestJson;
    }

    @Override
    public final List<SymbolInfo> doInBackground(TaskContext context) throws Exception {
        // A new latch and result list for each run; the handler below fills the results and
        // releases the latch.
        waiter = new SyncLatch(false);
        results = new ArrayList<SymbolInfo>();

        MessageHandler handler = new MessageHandler(){

            @Override
            public void onError(int keyId, byte reason) {
                // An error reply only releases the latch without setting error, so the task
                // returns whatever results were collected, normally an empty list.
                waiter.release();
            }

            @Override
            public void handle(DataResponse message) {
                try {
                    parseResults(message);
                } catch (Exception e) {
                    // A parse failure is stored here and rethrown by doInBackground after the
                    // wait.
                    error = e;
                } finally {
                    waiter.release();
                }
            }
        };
        String requestId = buildRequestJson().toString() + "|" + searchText;
        // GregorianCalendar months are zero-based, so this is 1 February 1970, 01:01:01 in the
        // default time zone.
        long startTime = new GregorianCalendar(1970, 1, 1, 1, 1, 1).getTimeInMillis();
        long endTime = new GregorianCalendar().getTimeInMillis();
        requestFactory2.sendRequestWith(requestId, "", 0, startTime, endTime, (byte) 0, handler);
        requestFactory2.onRefresh();
        // blocks until the handler has received a reply or an error
        waiter.await();
        // Rethrows on this thread a failure caught in the handler.
        if (error != null) {
            throw error;
        }
        return results;
    }

    /**
     * Each row's name holds one instrument as JSON; quotes whose name is exactly ";" are dropped.
     */
    public final void parseResults(DataResponse response) throws JSONException {
        CellValue[] rows = response.getRows();
        for (int i = 0; i < rows.length; i++) {
            CellValue row = rows[i];
            JSONObject jsonObject = new JSONObject(row.getName());
            InstrumentInfo info = new InstrumentInfo(jsonObject, false);
            SymbolInfo quote = LocalQuoteListTask.createQuoteRequest(info);
            if (!quote.getName().equals(";")) {
                results.add(quote);
            }
        }
    }

    @Override
    public final String getTaskName() {
        return "Exception while downloading the market instruments.";
    }
}
