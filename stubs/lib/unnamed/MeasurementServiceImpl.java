package unnamed;

import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzk;

/**
 * Stand-in for the measurement service of Google Play services (not served here): the tasks it
 * runs reach its manager through getManager.
 */
public final class MeasurementServiceImpl {
    public final ServiceHost manager;

    public MeasurementServiceImpl(ServiceHost manager) {
        this.manager = manager;
    }

    public static ServiceHost getManager(MeasurementServiceImpl service) {
        return service.manager;
    }

    /** The same as getManager (ProcessEventTask's name). */
    public static ServiceHost getHelper(MeasurementServiceImpl service) {
        return service.manager;
    }

    /** The event as it is stored; events are kept as logged. */
    public zzag processEvent(zzag event, zzk app) {
        return event;
    }
}
