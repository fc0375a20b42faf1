/*
 * Background task that saves the workspace and, when success is false afterwards, asks the server
 * for the workspace list, finds the entry named after the workspace code and fetches its data. The
 * reply arrives on a callback, and a latch holds the worker thread until that callback runs. The
 * error and itemId fields carry the callback's outcome back to the worker. Errors reported through
 * the base signature go to the abstract five-argument form with the stored session, callback,
 * itemId and uid.
 */
package unnamed;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ItemIdTask extends BaseTask {
    public final FqListItem session;
    public final QuoteItem callback;
    public String itemId;

    public ItemIdTask(Activity activity, String uid, RequestParams params, FqListItem session, QuoteItem callback) {
        super(activity, uid,params,null);
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void reportError(Exception e, QuoteItem callback, String tag) {
        // The callback and tag passed in are not forwarded; the stored callback and whatever
        // itemId the last lookup left are used instead.
        reportError(e, this.session, this.callback, itemId, uid);
    }

    public abstract void reportError(Exception e, FqListItem session, QuoteItem callback, String itemId, String uid);

    // Takes the ID of the first entry whose name matches the workspace's name, its code (the
    // server's id goes into its name once it is known)
    public final void findItemId(JSONObject response) throws JSONException {
        // Without a match, itemId keeps its earlier value; a missing ID or Name key throws
        // JSONException.
        String title = session.getInfo().getCode();
        JSONArray jsonObjectArray = response.getJSONArray("data");

        for (int i = 0; i < jsonObjectArray.length(); i++) {
            JSONObject jsonObject = (JSONObject) jsonObjectArray.get(i);
            String currentId = jsonObject.getString("ID");
            String currentTitle = jsonObject.getString("Name");
            if (currentTitle.equals(title)) {
                itemId = currentId;
                break;
            }
        }
    }

    @Override
    public Void doInBackground(TaskContext context) throws Exception {
        saveWorkspace(context);
        // Only an explicit false runs the lookup; null or true returns at once.
        if (success != null && success == false) {

            JSONObject request = OnlineWorkspaceLoader.buildWorkspaceRequest(userName);

            // A fresh latch and a cleared error for each run, so an outcome from an earlier run
            // cannot leak into this one.
            waiter = new SyncLatch(false);
            error = null;

            sendRequest(request, new DataSink() {
                @Override
                public void accept(final SymbolRequest2 item) {
                    try {
                        JSONObject response = new JSONObject(item.getLabel());
                        ItemIdTask.applyResponse(ItemIdTask.this, response);
                    } catch (Exception e) {
                        ItemIdTask.this.error = e;
                    } finally {
                        ItemIdTask.this.waiter.release();
                    }
                }

                @Override
                public void onError(int symId, byte type) {
                    ItemIdTask.this.waiter.release();
                }
            });

            // Blocks until one of the callbacks above releases the latch
            waiter.await();

            if (error != null) {
                throw error;
            }
            if (itemId != null) {
                fetchData(context,itemId);
            }
        }
        return null;
    }
    public static void applyResponse(ItemIdTask itemIdTask, JSONObject response) throws JSONException {
        itemIdTask.findItemId(response);
    }
}
