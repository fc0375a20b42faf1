package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Factory for getting references to bound services.
 * <p>
 * All callers of {@link #getInstance(Context)} share the same instance.
 * </p>
 */
public abstract class ServiceBinder {

    public static final Object LOCK = new Object();
    public static ServiceBinder instance;

    /**
     * The single instance is created under LOCK, so concurrent first calls share one
     * ServiceManager. It holds the application context, not the caller's context, so it does not
     * keep an activity alive.
     */
    public static ServiceBinder getInstance(Context context) {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ServiceManager(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * Unbinds a client from the underlying service (the service may remain active due to other
     * bindings).
     *
     * @param action      The service action.
     * @param packageName The package implementing the service.
     * @param bindFlags   The binding flags.
     * @param client      The client to unbind from the service.
     * @param tag         A tag for the calling context.
     */
    public final void unbindService(final String action, String packageName,
                                    final int bindFlags, final ServiceConnection client,
                                    final String tag) {
        // equals compares action, package, component and flags, so unbinding must pass the same
        // bindFlags as binding did to reach the same binding.
        ServiceIdentity key = new ServiceIdentity(action, packageName, bindFlags);
        unbindWithKey(key, client, tag);
    }

    /**
     * Adds a client to a service binding.
     *
     * @param key    The service to bind to.
     * @param client The client to bind to the service.
     * @param tag    A tag for the calling context.
     *
     * @return Whether the binding was established.
     */
    public abstract boolean bindWithKey(ServiceIdentity key, ServiceConnection client, String tag);

    /**
     * Removes a client from the service binding.
     *
     * @param key    The service to unbind from.
     * @param client The client to unbind from the service.
     * @param tag    A tag for the calling context.
     */
    public abstract void unbindWithKey(ServiceIdentity key, ServiceConnection client,
                                          String tag);

    /**
     * The identity of a unique service. This class is immutable.
     */
    public static final class ServiceIdentity {

        public final ComponentName componentName;
        public final String action;
        public final String packageName;
        public final int bindFlags;

        /**
         * @param action              The service action to bind to.
         * @param packageName         The package implementing the service.
         * @param bindFlags           The bind flags used for binding.
         */
        public ServiceIdentity(String action, String packageName, int bindFlags) {
            // This constructor always leaves componentName null, so toIntent takes the action
            // branch and toString returns the action.
            this.componentName = null;
            Preconditions.requireNonNull(action);
            this.action = action;
            Preconditions.requireNonNull(packageName);
            this.packageName = packageName;
            this.bindFlags = bindFlags;
        }

        public final ComponentName getComponentName() {
            return componentName;
        }

        public final String getPackageName() {
            return packageName;
        }

        /**
         * A set action gives an implicit intent limited to packageName; otherwise the intent is
         * explicit by component. The context argument is not read.
         */
        public final Intent toIntent(Context context) {
            if (action != null) {
                return new Intent(action).setPackage(packageName);
            } else {
                return new Intent().setComponent(componentName);
            }
        }

        public final int getBindFlags() {
            return bindFlags;
        }

        @Override
        public final boolean equals(final Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ServiceIdentity)) {
                return false;
            }
            final ServiceIdentity otherKey = (ServiceIdentity) other;
            // hashCode uses the same four fields; change both together so equal keys keep equal
            // hashes.
            return ObjectUtils.equal(action, otherKey.action)
                    && ObjectUtils.equal(packageName, otherKey.packageName)
                    && ObjectUtils.equal(componentName, otherKey.componentName)
                    && bindFlags == otherKey.bindFlags;
        }

        @Override
        public final int hashCode() {
            return ObjectUtils.hash(action, packageName, componentName, bindFlags);
        }

        @Override
        public final String toString() {
            return action != null ? action : componentName.flattenToString();
        }
    }
}
