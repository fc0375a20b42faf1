/*
 * Fetches display names for a list of quotes and pushes them into a QuoteListView.
 * scheduleRequests opens one stream per quote and remembers each quote under its request id.
 * Responses arriving through onMessage are posted to a main-looper Handler, so handleResponse and
 * the row refresh run on the main thread. handleResponse finds the quote by the response code,
 * sets its name and refreshes that row. Errors are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import java.util.List;

public class QuoteUpdateHandler implements MessageListener {

    public QuoteUpdateHandler (QuoteListView listener, RequestFactory2 client) {
        this.listener = listener;
        this.client = client;
        this.pendingRequests = new SparseArray<QuoteItem2>();
        this.handler = new Handler (Looper.getMainLooper ()) {
            @Override
            public void handleMessage (Message message) {
                // Only what == 1, the code that onMessage posts, is handled here. Other messages
                // get the default Handler behaviour.
                if (message.what == 1) {
                    handleResponse ((SymbolCodeTable)message.obj);
                }
                else {
                    super.handleMessage(message);
                }
            }
        };
    }

    // ------------------------------------------------------------------------------------------
    // MessageListener Implementation
    // ------------------------------------------------------------------------------------------

    @Override
    public final void onMessage (SymbolCodeTable msg) {
        // Posting rather than handling directly moves the work from the calling thread onto the
        // main looper.
        handler.obtainMessage (1, msg).sendToTarget ();
    }

    @Override
    public final void onError (int size, byte code) {
    }

    // ------------------------------------------------------------------------------------------
    // Event Handler
    // ------------------------------------------------------------------------------------------

    public void scheduleRequests (List<QuoteItem2> quotes)
    {
        for (int index = 0; index < quotes.size (); index++) {
            QuoteItem2 item = quotes.get (index);
            PriceRequest request = client.openStream (item.getQuote ().getKey (), this);
            // Responses are matched by msg.getCode() against request.getRequestId(). A later request
            // with the same value replaces the earlier item. Entries stay in the map after their
            // response.
            pendingRequests.put (request.getRequestId (), item);
            client.applySettings (request);
        }
        // Called once after all the requests have been set up, not once per quote.
        client.onRefresh ();
    }

    public final void handleResponse (SymbolCodeTable msg)
    {
        // Field 16000 of the response carries the name. Empty values and "N/A" in any letter case
        // are skipped, so the quote keeps its current name.
        String name = msg.getName ((short) 16000);
        if (!StringUtils.isNullOrEmpty (name) && !name.equalsIgnoreCase ("N/A")) {
            QuoteItem2 item = pendingRequests.get (msg.getCode ());
            item.getQuote ().setName (name);
            // The row position is looked up in the view's current items at response time, not
            // taken when the request was made.
            listener.refreshItem (listener.items.indexOf (item));
        }
    }

    // ------------------------------------------------------------------------------------------
    // Parameters
    // ------------------------------------------------------------------------------------------

    public final QuoteListView listener;
    public final RequestFactory2 client;
    public final SparseArray<QuoteItem2> pendingRequests;
    public final Handler handler;
}
