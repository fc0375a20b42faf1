package unnamed;

import com.google.android.gms.common.Feature;

/**
 * Base for classes that provide the {@link Feature}s for a client connection and tell whether
 * that connection is supported.
 */
public abstract class FeatureSupportBase extends ApiResultHolder {

    /**
     * Only forwards the service id to ApiResultHolder. Subclasses supply all behaviour through the
     * two abstract methods.
     */
    public FeatureSupportBase(int serviceId) {
        super(serviceId);
    }

    /**
     * Checks whether the given client connection is supported.
     */
    public abstract boolean isSupported(ApiManager.ConnectionFailedListener<?> connection);

    /**
     * Returns the {@link Feature}s for the given client connection.
     */
    public abstract Feature[] getFeatures(ApiManager.ConnectionFailedListener<?> connection);
}
