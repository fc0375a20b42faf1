/*
 * Adds a quote list either locally or on the server, then reports the item and outcome to the
 * subclass. With no user name, the list is stored through quoteSender and result becomes empty.
 * Otherwise a request is built from a fixed column layout and the item's title, then queued with
 * the session id. The calling thread waits on a latch until a response or failure arrives. A
 * successful server response sets result to its data field, and onPostExecute passes the error,
 * item and result to onTaskError.
 */
package unnamed;

import android.content.Context;

import com.veldefen.utils.ui.task.AbstractAsyncTask;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class QuoteListTask<ItemType extends ListItem2> extends AbstractAsyncTask<Void, Void> {
    public final AppContext quoteSender;
    public final Context context;
    public final String userName;
    public final ItemType item;
    public final String sessionId;
    /**
     * Empty after a local save, the server's data on success, and null after any failure.
     */
    public String result;
    public SyncLatch waiter;
    public Exception error;

    public QuoteListTask(AppContext quoteSender, Context context, String userName, ItemType item, String sessionId) {
        this.quoteSender = quoteSender;
        this.context = context;
        this.userName = userName;
        this.item = item;
        this.sessionId = sessionId;
    }

    /**
     * result is set only when the error field equals false, ignoring case; any other value leaves
     * it null. A missing field throws JSONException.
     */
    public void parseResponse(JSONObject response) throws JSONException, IllegalArgumentException, IllegalStateException, IOException {
        String error = response.getString("error");
        if (error.equalsIgnoreCase("false")) {
            result = response.getString("data");
        }
    }

    @Override
    public Void doInBackground(TaskContext context) throws Exception {
        // without a user the list is stored locally only
        if (userName == null) {
            // item must be a QuoteListItem here, or the cast throws.
            QuoteList quoteList = ((QuoteListItem) item).getQuoteList();
            quoteSender.addQuoteList(this.context, quoteList, false);
            result = "";
        } else {
            JSONObject requestData = buildColumnRequest();
            JSONObject request = buildRequest("androidAddQuoteList", requestData);
            sendRequest(request);
        }
        return null;
    }

    /**
     * Fixed settings: currency Default, one mask of seven columns each with an FID and a width,
     * HideSC 0, and one symbol row holding an empty string.
     */
    public final JSONObject buildColumnRequest() throws JSONException {
        JSONObject settings = new JSONObject();
        JSONArray curs = new JSONArray();
        curs.put("Default");
        settings.put("Cur", curs);

        JSONArray masks = new JSONArray();
        JSONArray mask = new JSONArray();
        JSONObject column1 = new JSONObject();
        column1.put("FID", 1000001);
        column1.put("Width", 20);
        mask.put(column1);

        JSONObject column2 = new JSONObject();
        column2.put("FID", 3);
        column2.put("Width", 15);
        mask.put(column2);

        JSONObject column3 = new JSONObject();
        column3.put("FID", 6);
        column3.put("Width", 15);
        mask.put(column3);

        JSONObject column4 = new JSONObject();
        column4.put("FID", 19);
        column4.put("Width", 20);
        mask.put(column4);

        JSONObject column5 = new JSONObject();
        column5.put("FID", 12);
        column5.put("Width", 20);
        mask.put(column5);

        JSONObject column6 = new JSONObject();
        column6.put("FID", 13);
        column6.put("Width", 20);
        mask.put(column6);

        JSONObject column7 = new JSONObject();
        column7.put("FID", 5800);
        column7.put("Width", 20);
        mask.put(column7);

        masks.put(mask);
        settings.put("Mask", masks);
        settings.put("HideSC", 0);

        JSONArray symbols = new JSONArray();
        JSONArray syms = new JSONArray();
        syms.put("");
        symbols.put(syms);
        settings.put("Symbols", symbols);
        return settings;
    }

    /**
     * The finished task reports through onTaskError with whatever result holds, possibly null.
     */
    @Override
    public final void onPostExecute(Exception error, Void aVoid) {
        onTaskError(error, item, result);
    }

    public abstract void onTaskError(Exception error, ItemType item, String result);

    @Override
    public String getTaskName() {
        return "Exception while adding the quote list.";
    }

    // blocks until the response or a failure has been received
    public final void sendRequest(JSONObject json) throws Exception {
        // A fresh latch is made per request; await below returns only after one of the handler
        // methods releases it.
        waiter = new SyncLatch(false);
        sendAsync(json, new DataSink() {
            @Override
            public void onError(int code, byte reason) {
                // A failure releases without setting error, so sendRequest returns normally and
                // result stays null.
                waiter.release();
            }

            @Override
            public void accept(SymbolRequest2 message) {
                try {
                    JSONObject data = new JSONObject(message.getLabel());
                    parseResponse(data);
                } catch (Exception e) {
                    // Stored instead of thrown so the waiting thread can rethrow it; the finally
                    // block still guarantees the release.
                    error = e;
                } finally {
                    waiter.release();
                }
            }
        });
        waiter.await();
        if (error != null) {
            // Rethrown on the waiting thread, so doInBackground fails with the parse error.
            throw error;
        }
    }

    public final void sendAsync(JSONObject json, DataSink messageHandler) {
        String request = json.toString();
        // Payload format: the JSON text, a pipe, then the session id.
        String payload = request + "|" + sessionId;
        BaseItemLoader loader = RequestFactory2.getInstance();
        loader.queueJob(payload, messageHandler);
        // onRefresh follows queueing on the loader from RequestFactory2.getInstance().
        loader.onRefresh();
    }

    public final JSONObject buildRequest(String key, JSONObject data) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("req_type", 22);
        // The request name is the key, and its value is the current time in milliseconds as a
        // decimal string.
        request.put(key, Long.toString(System.currentTimeMillis()));
        request.put("user_name", userName);
        request.put("pref_type", "MMQL");
        request.put("pref_name", item.getTitle());
        request.put("pref_id", 0);
        request.put("pref_data", data);
        return request;
    }
}
