/*
 * Clients go through bindWithKey and unbindWithKey, which share one ServiceConnectionState per
 * ServiceIdentity in connections. Every read and change of that map happens under the map's own
 * monitor, which getLock also hands out. The main-looper handler does the deferred work in
 * handleMessage: unbindWithKey queues message 0 when the last client leaves, and a bind for the
 * same key in the meantime removes it, so a quick unbind and rebind reuses the binding. The static
 * accessors expose the context, handler, connector and timeout.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

/**
 * Shares one service binding per service identity among its clients. A binding whose last
 * client leaves is unbound after a short delay (message 0); a bind that gets no answer in time is
 * reported to the clients as disconnected (message 1).
 */
public final class ServiceManager extends ServiceBinder implements Handler.Callback {
    private static final long UNBIND_DELAY_MILLIS = 5000;
    private static final long BIND_TIMEOUT_MILLIS = 300000;

    private final HashMap<ServiceIdentity, ServiceConnectionState> connections = new HashMap<>();
    private final Context context;
    private final Handler handler;
    private final ServiceBinder2 connector;

    public ServiceManager(Context context) {
        // The application context is kept, so the manager holds no reference to a shorter-lived
        // context passed in.
        this.context = context.getApplicationContext();
        // Passing this as the callback makes handleMessage run on the main thread.
        this.handler = new Handler(context.getMainLooper(), this);
        this.connector = ServiceBinder2.getInstance();
    }

    public static ServiceBinder2 getConnector(ServiceManager manager) {
        return manager.connector;
    }

    public static Context getContext(ServiceManager manager) {
        return manager.context;
    }

    public static Handler getHandler(ServiceManager manager) {
        return manager.handler;
    }

    /**
     * Ignores its argument and always returns the fixed 300000 ms.
     */
    public static long getDelay(ServiceManager manager) {
        return BIND_TIMEOUT_MILLIS;
    }

    public static Object getLock(ServiceManager manager) {
        return manager.connections;
    }

    @Override
    public final boolean bindWithKey(ServiceIdentity key, ServiceConnection client, String tag) {
        synchronized (connections) {
            ServiceConnectionState state = connections.get(key);
            // First client for the key: the client is added before connect, and the state is then
            // stored for later clients.
            if (state == null) {
                state = new ServiceConnectionState(this, key);
                state.addCallback(client, tag);
                state.connect(tag);
                connections.put(key, state);
            } else {
                // Cancels a pending delayed unbind, so the existing binding is reused.
                handler.removeMessages(0, key);
                if (state.hasCallback(client)) {
                    throw new IllegalStateException("Client is already bound to " + key);
                }
                state.addCallback(client, tag);
                // In state 1 the new client gets onServiceConnected at once with the stored name
                // and binder; state 2 starts connect again; in any other state the client is only
                // added.
                switch (state.getState()) {
                    case 1:
                        client.onServiceConnected(state.getComponentName(), state.getBinder());
                        break;
                    case 2:
                        state.connect(tag);
                        break;
                }
            }
            // Every client of a key gets the shared state's bound flag.
            return state.isBound();
        }
    }

    @Override
    public final void unbindWithKey(ServiceIdentity key, ServiceConnection client, String tag) {
        synchronized (connections) {
            ServiceConnectionState state = connections.get(key);
            if (state == null) {
                throw new IllegalStateException("No binding for " + key);
            }
            if (!state.hasCallback(client)) {
                throw new IllegalStateException("Client is not bound to " + key);
            }
            state.removeCallback(client, tag);
            // Only the last client leaving schedules the unbind, 5000 ms later.
            if (state.hasNoCallbacks()) {
                handler.sendMessageDelayed(handler.obtainMessage(0, key), UNBIND_DELAY_MILLIS);
            }
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                synchronized (connections) {
                    ServiceIdentity key = (ServiceIdentity) msg.obj;
                    ServiceConnectionState state = connections.get(key);
                    // Checked again because a client may have bound during the delay; a state
                    // already removed is skipped.
                    if (state != null && state.hasNoCallbacks()) {
                        if (state.isBound()) {
                            state.unbind("ServiceManager");
                        }
                        connections.remove(key);
                    }
                }
                return true;
            case 1:
                synchronized (connections) {
                    ServiceIdentity key = (ServiceIdentity) msg.obj;
                    ServiceConnectionState state = connections.get(key);
                    // Acts only if the state is still 3 when the message arrives; the new
                    // Exception adds a stack trace to the log.
                    if (state != null && state.getState() == 3) {
                        Log.e("ServiceManager", "Timeout waiting for ServiceConnection callback " + key, new Exception());
                        // Falls back from the state's name to the key's, then to the key's package
                        // with the class "unknown", so onServiceDisconnected always gets a
                        // ComponentName.
                        ComponentName name = state.getComponentName();
                        if (name == null) {
                            name = key.getComponentName();
                        }
                        if (name == null) {
                            name = new ComponentName(key.getPackageName(), "unknown");
                        }
                        state.onServiceDisconnected(name);
                    }
                }
                return true;
            default:
                // Other what values are left to the handler's default handling.
                return false;
        }
    }
}
