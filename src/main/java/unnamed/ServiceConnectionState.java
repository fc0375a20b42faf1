package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * The state of a service binding. Multiple service connections / clients can bind to the same
 * shared service.
 * <p>
 * State values: 1 = connected, 2 = not bound, 3 = binding in progress.
 */
public final class ServiceConnectionState implements ServiceConnection {

    public final ServiceManager bindings;
    public final ServiceBinder.ServiceIdentity key;
    public final Set<ServiceConnection> clients;
    public int state;
    public IBinder binder;
    public ComponentName componentName;
    public boolean bound;

    /**
     * Constructs a new, not yet bound service connection state object.
     *
     * @param parent  The owning service manager.
     * @param bindKey The identity of the service.
     */
    public ServiceConnectionState(final ServiceManager parent,
                           final ServiceBinder.ServiceIdentity bindKey) {
        this.bindings = parent;
        this.key = bindKey;
        this.clients = new HashSet<>();
        // New states start as not bound (2); connect moves them to 3 and a successful connection
        // moves them to 1.
        this.state = 2;
    }

    public final IBinder getBinder() {
        return binder;
    }

    public final ComponentName getComponentName() {
        return componentName;
    }

    public final int getState() {
        return state;
    }

    public final boolean isBound() {
        return bound;
    }

    /**
     * Adds a new client to this service connection state.
     *
     * @param client The client to add.
     * @param tag    A tag describing the calling context.
     */
    public final void addCallback(ServiceConnection client, String tag) {
        ServiceManager.getConnector(bindings);
        ServiceManager.getContext(bindings);
        key.toIntent(ServiceManager.getContext(bindings));
        // clients is a set, so adding the same client twice keeps one entry.
        clients.add(client);
    }

    public final boolean hasCallback(ServiceConnection client) {
        return clients.contains(client);
    }

    /**
     * Removes a client from this service connection state.
     *
     * @param client The client to remove.
     * @param tag    A tag describing the calling context.
     */
    public final void removeCallback(ServiceConnection client, String tag) {
        ServiceManager.getConnector(bindings);
        ServiceManager.getContext(bindings);
        clients.remove(client);
    }

    /**
     * Binds the service. On success a timeout message is scheduled; on failure the connection is
     * released again.
     *
     * @param tag The calling context's tag.
     */
    public final void connect(String tag) {
        // The state is marked as binding before the bind call and goes back to 2 if bind returns
        // false.
        state = 3;
        bound = ServiceManager.getConnector(bindings).bindIfNotStopped(ServiceManager.getContext(bindings), tag,
                key.toIntent(ServiceManager.getContext(bindings)), this, key.getBindFlags());
        if (bound) {
            // Fires if the service does not connect in time
            Message msg = ServiceManager.getHandler(bindings).obtainMessage(1, key);
            ServiceManager.getHandler(bindings).sendMessageDelayed(msg, ServiceManager.getDelay(bindings));
        } else {
            state = 2;
            try {
                ServiceManager.getConnector(bindings).unbind(ServiceManager.getContext(bindings), this);
            } catch (IllegalArgumentException e2) {
                // The connection was not registered
            }
        }
    }

    /**
     * Unbinds the service and cancels the pending timeout message of this connection.
     *
     * @param tag The calling context's tag.
     *
     * @see #connect(String)
     */
    public final void unbind(String tag) {
        // The timeout message is removed first so that it cannot fire for a connection that is
        // already unbound.
        ServiceManager.getHandler(bindings).removeMessages(1, key);
        ServiceManager.getConnector(bindings).unbind(ServiceManager.getContext(bindings), this);
        bound = false;
        state = 2;
    }

    public final boolean hasNoCallbacks() {
        return clients.isEmpty();
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        // binder and componentName are stored before clients are notified. The state becomes 1
        // only after every client has been called, so an exception from a listener leaves it at 3.
        synchronized (ServiceManager.getLock(bindings)) {
            // Remove timeout event
            ServiceManager.getHandler(bindings).removeMessages(1, key);

            this.binder = service;
            this.componentName = name;

            for (ServiceConnection listener : clients) {
                listener.onServiceConnected(name, service);
            }
            state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        synchronized (ServiceManager.getLock(bindings)) {
            // Remove timeout event
            ServiceManager.getHandler(bindings).removeMessages(1, key);
            this.binder = null;
            // A disconnect clears the binder but keeps componentName and leaves bound unchanged,
            // so unbind is still needed to release the binding.
            this.componentName = name;

            for (ServiceConnection listener : clients) {
                listener.onServiceDisconnected(name);
            }
            state = 2;
        }
    }
}
