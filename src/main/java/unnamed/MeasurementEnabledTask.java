/*
 * Runnable that passes a stored request to the measurement service's interface. If the static
 * lookup finds no interface, it logs an error and stops. Otherwise it sends the request and then
 * reports the sent event to the service. A RemoteException from the send is logged, so onEventSent
 * is skipped in that case.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.zzk;

public final class MeasurementEnabledTask implements Runnable {
    public final MeasurementService service;
    public final zzk request;

    public MeasurementEnabledTask(MeasurementService service, zzk request)
    {
        this.service = service;
        this.request = request;
    }

    @Override
    public final void run()
    {
        MeasurementServiceInterface interfaceService = MeasurementService.getServiceInterface(this.service);
        if (interfaceService == null) {
            this.service.getLog().error().log("Failed to send measurementEnabled to service");
            return;
        }
        try {
            interfaceService.sendMeasurementEnabled(this.request);
            MeasurementService.onEventSent(service);
        } catch (RemoteException e) {
            this.service.getLog().error().log("Failed to send measurementEnabled to the service", e);
        }
    }
}
