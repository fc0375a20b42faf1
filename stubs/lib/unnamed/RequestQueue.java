package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the connection of Google Play services' MessengerIpcClient (not served here): binds
 * to the Play services messenger, sends the queued requests (MessageSendRunnable) and hands each
 * reply to its request. States: 0 new, 1 binding, 2 connected, 3 unbound, 4 failed.
 */
public final class RequestQueue implements ServiceConnection {
    public int state = 0;
    public final Messenger messenger;
    public Messenger sender;
    public final Queue<Request<?>> pendingRequests = new ArrayDeque<>();
    public final SparseArray<Request<?>> activeRequests = new SparseArray<>();
    public final MessengerIpcClient ipcClient;

    public RequestQueue(MessengerIpcClient ipcClient) {
        this.ipcClient = ipcClient;
        this.messenger = new Messenger(new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                return onReply(message);
            }
        }));
    }

    /** Takes a request unless this connection is finished; binds on the first one. */
    public final synchronized boolean offer(Request<?> request) {
        switch (state) {
            case 0:
                pendingRequests.add(request);
                state = 1;
                Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
                intent.setPackage("com.google.android.gms");
                if (!MessengerIpcClient.getContext(ipcClient).bindService(intent, this, 1)) {
                    fail(0, "Unable to bind to service");
                } else {
                    MessengerIpcClient.getExecutor(ipcClient).schedule(new Runnable() {
                        @Override
                        public void run() {
                            bindTimeout();
                        }
                    }, 30L, TimeUnit.SECONDS);
                }
                return true;
            case 1:
                pendingRequests.add(request);
                return true;
            case 2:
                pendingRequests.add(request);
                sendPending();
                return true;
            default:
                return false;
        }
    }

    public final void sendPending() {
        MessengerIpcClient.getExecutor(ipcClient).execute(new MessageSendRunnable(this));
    }

    @Override
    public final synchronized void onServiceConnected(ComponentName name, IBinder service) {
        if (service == null) {
            fail(0, "Null service connection");
            return;
        }
        sender = new Messenger(service);
        state = 2;
        sendPending();
    }

    @Override
    public final synchronized void onServiceDisconnected(ComponentName name) {
        fail(2, "Service disconnected");
    }

    public final boolean onReply(Message message) {
        int id = message.arg1;
        Request<?> request;
        synchronized (this) {
            request = activeRequests.get(id);
            // A reply whose id has no waiting request, for example one that has already timed out
            // or failed, is dropped here without any log line, whereas the library's connection
            // logs a warning for such an unknown reply before dropping it.
            if (request == null) {
                return true;
            }
            activeRequests.remove(id);
            onQueueEmpty();
        }
        Bundle data = message.getData();
        if (data.getBoolean("unsupported", false)) {
            request.fail(new Request.RequestFailedException(4, "Not supported by GmsCore"));
        } else {
            request.handleResponse(data);
        }
        return true;
    }

    /** Unbinds once nothing is waiting to be sent or answered. */
    public final synchronized void onQueueEmpty() {
        if (state == 2 && pendingRequests.isEmpty() && activeRequests.size() == 0) {
            state = 3;
            MessengerIpcClient.getContext(ipcClient).unbindService(this);
        }
    }

    public final synchronized void bindTimeout() {
        if (state == 1) {
            fail(1, "Timed out while binding");
        }
    }

    public final synchronized void timeout(int id) {
        Request<?> request = activeRequests.get(id);
        if (request != null) {
            activeRequests.remove(id);
            request.fail(new Request.RequestFailedException(3, "Timed out waiting for response"));
            onQueueEmpty();
        }
    }

    /** Fails every waiting request; the client then starts a new connection for later ones. */
    public final synchronized void fail(int errorCode, String message) {
        if (state == 1 || state == 2) {
            MessengerIpcClient.getContext(ipcClient).unbindService(this);
        }
        state = 4;
        Request.RequestFailedException failure = new Request.RequestFailedException(errorCode, message);
        for (Request<?> request : pendingRequests) {
            request.fail(failure);
        }
        pendingRequests.clear();
        for (int i = 0; i < activeRequests.size(); i++) {
            activeRequests.valueAt(i).fail(failure);
        }
        activeRequests.clear();
    }
}
