/*
 * Runs one event through the service's processEvent, flushes the service's helper, and then passes
 * the processed event with the original metadata to the helper's storeEvent.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzk;

/**
 * Processes an event on the service and stores the result.
 */
public final class ProcessEventTask implements Runnable  {
    public final MeasurementServiceImpl service;
    public final zzag event;
    public final zzk metadata;


    public ProcessEventTask(MeasurementServiceImpl service, zzag event, zzk metadata) {
        this.service = service;
        this.event = event;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        // This local shadows the field, so the processed result is what gets stored, not the
        // incoming event.
        zzag event = service.processEvent(this.event, this.metadata);
        MeasurementServiceImpl.getHelper(service).flush();
        MeasurementServiceImpl.getHelper(service).storeEvent(event, metadata);
    }
}
