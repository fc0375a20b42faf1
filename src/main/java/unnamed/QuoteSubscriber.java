/*
 * Keeps at most one quote subscription and relays its data to a UI handler. subscribe cancels the
 * previous item and requests a snapshot or a stream, delivered to a handler on a private worker
 * thread. The worker forwards updates (what 3) and snapshots (any other what) to the UI handler
 * unless stopped is set. stopThread quits the worker.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class QuoteSubscriber {

    public final QuoteSubscriptionService subscriptionService;
    /**
     * Declared volatile because the dispatch methods read it on the worker thread while it may be
     * set from another thread.
     */
    public volatile boolean stopped;
    public Handler uiHandler;
    public QuoteItem2 currentSubscription;
    public boolean unsubscribed;
    public boolean snapshotOnly;
    public HandlerThread workerThread;
    public Handler workerHandler;


    public QuoteSubscriber(Handler uiHandler, QuoteSubscriptionService subscriptionService) {

        if (uiHandler == null) {
            throw new NullPointerException("UI handler cannot be null");
        }
        this.uiHandler = uiHandler;

        workerThread = new HandlerThread("Handler Thread");
        // The thread must be started before getLooper is called, because the worker Handler needs
        // that looper.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 3) {
                    QuoteSubscriber.onUpdateMessage(QuoteSubscriber.this, (QuoteItem2)msg.obj);
                }
                else {
                    QuoteSubscriber.onSnapshotMessage(QuoteSubscriber.this, (QuoteItem2)msg.obj);
                }

            }
        };
        this.subscriptionService = subscriptionService;
    }

    public static void onUpdateMessage(QuoteSubscriber subscriber, QuoteItem2 quoteItem) {
        subscriber.dispatchUpdate(quoteItem);
    }

    public static void onSnapshotMessage(QuoteSubscriber subscriber, QuoteItem2 quoteItem) {
        subscriber.dispatchSnapshot(quoteItem);
    }

    public void stopThread() {
        workerThread.quit();
    }

    public void subscribe(QuoteItem2 currentSubscription, ColumnLayout request) {

        // The same item object (compared by reference) is not requested again unless unsubscribe
        // has run since.
        if (this.currentSubscription == currentSubscription && !unsubscribed) {
            return; // already subscribed
        }

        this.unsubscribe();
        this.currentSubscription = currentSubscription;
        this.unsubscribed = false;

        List<QuoteItem2> items = new ArrayList<>();
        items.add(currentSubscription);
        if(snapshotOnly) {
            this.subscriptionService.requestSnapshot(workerHandler, request, items);
        } else {
            this.subscriptionService.requestStream(workerHandler, request, items);
        }
    }

    public final void dispatchUpdate(QuoteItem2 quoteItem) {
        if (!this.stopped) {
            // Updates go out with what 3, arg1 2 and arg2 -1; snapshots use what 0 with the same
            // arguments.
            uiHandler.obtainMessage(3, 2, -1, quoteItem).sendToTarget();
        }
    }

    public final void dispatchSnapshot(QuoteItem2 quoteItem) {
        if (!this.stopped) {
            uiHandler.obtainMessage(0, 2, -1, quoteItem).sendToTarget();
        }
    }

    public void setSnapshotOnly(boolean snapshotOnly) {
        this.snapshotOnly = snapshotOnly;
    }

    public void unsubscribe() {

        if (this.currentSubscription != null) {
            List<QuoteItem2> items = new ArrayList<>(1);
            items.add(this.currentSubscription);
            this.subscriptionService.cancelSubscriptions(workerHandler, items);
        }
        // Set even when nothing was subscribed, so the next subscribe call always sends a new
        // request.
        this.unsubscribed = true;

    }

}
