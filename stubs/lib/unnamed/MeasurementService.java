package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzk;

/**
 * Stand-in for the client of Google Play services' measurement service (not served here): holds
 * the connected service interface, which stays null since no Play services process answers, and
 * the time of the last call made through it.
 */
public final class MeasurementService {
    public MeasurementServiceInterface connectedService;
    public long lastCallTime;
    public final MeasurementLog log = new MeasurementLog();

    public MeasurementLog getLog() {
        return log;
    }

    public static MeasurementServiceInterface getServiceInterface(MeasurementService service) {
        return service.connectedService;
    }

    /** A call went through: the connection counts as used now. */
    public static void onEventSent(MeasurementService service) {
        service.lastCallTime = System.currentTimeMillis();
    }

    /** Sends a batched event for the app; a null event sends nothing. */
    public void dispatchEvent(MeasurementServiceInterface service, zzag event, zzk app) {
        if (event == null) {
            return;
        }
        try {
            service.logEvent(event, app);
        } catch (RemoteException e) {
            log.error().log("Failed to send event to the service", e);
        }
    }
}
