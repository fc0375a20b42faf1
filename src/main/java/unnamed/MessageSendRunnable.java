/*
 * Worker that drains a RequestQueue's pending requests while its state is 2, sending each one as
 * an Android Message to the queue's sender. Under the queue's lock, each request is moved into
 * activeRequests by id and gets a 30-second timeout task. The send itself happens after the lock
 * is released. An empty queue calls onQueueEmpty and ends the loop.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public final class MessageSendRunnable implements Runnable {
    public final RequestQueue client;

    public MessageSendRunnable(RequestQueue requestQueue) {
        this.client = requestQueue;
    }

    @Override
    public final void run() {
        RequestQueue requestQueue = this.client;
        while (true) {
            Request request;
            synchronized (requestQueue) {
                if (requestQueue.state != 2) {
                    return;
                } else if (requestQueue.pendingRequests.isEmpty()) {
                    requestQueue.onQueueEmpty();
                    return;
                } else {
                    request = requestQueue.pendingRequests.poll();
                    requestQueue.activeRequests.put(request.id, request);
                    MessengerIpcClient.getExecutor(requestQueue.ipcClient).schedule(new TimeoutTask(requestQueue, request), 30L, TimeUnit.SECONDS);
                }
            }
            // 3 is Log.DEBUG; the builder capacity adds 8 for the length of "Sending ".
            if (Log.isLoggable("MessengerIpcClient", 3)) {
                String description = String.valueOf(request);
                Log.d("MessengerIpcClient", new StringBuilder(String.valueOf(description).length() + 8).append("Sending ").append(description).toString());
            }
            Context context = MessengerIpcClient.getContext(requestQueue.ipcClient);
            Messenger messenger = requestQueue.messenger;
            Message message = Message.obtain();
            message.what = request.what;
            // arg1 carries the request id, the key it is stored under in activeRequests, and
            // replyTo is the queue's own messenger.
            message.arg1 = request.id;
            message.replyTo = messenger;
            Bundle bundle = new Bundle();
            bundle.putBoolean("oneWay", request.isOneWay());
            bundle.putString("pkg", context.getPackageName());
            bundle.putBundle("data", request.data);
            message.setData(bundle);
            try {
                requestQueue.sender.send(message);
            } catch (RemoteException e) {
                // A failed send is reported with code 2, and the loop then goes back to check the
                // queue's state again.
                requestQueue.fail(2, e.getMessage());
            }
        }
    }
}
