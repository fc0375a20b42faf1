/*
 * A Callable that prepares the service's manager and then returns what its storage's readData
 * gives for appMetadata.b.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzk;

import java.util.concurrent.Callable;

public final class MeasurementCallable implements Callable {

    public final MeasurementServiceImpl service;

    /**
     * The app metadata the query is made for.
     */
    public final zzk appMetadata;

    public MeasurementCallable(MeasurementServiceImpl service, zzk appMetadata) {
        this.service = service;
        this.appMetadata = appMetadata;
    }

    @Override
    public final Object call() throws Exception {
        // prepare runs before getStorage on each call, and the manager is fetched from the service
        // again for each step.
        MeasurementServiceImpl.getManager(service).prepare();
        return MeasurementServiceImpl.getManager(service).getStorage().readData(appMetadata.b);
    }
}
