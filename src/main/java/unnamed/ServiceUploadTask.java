/*
 * Runnable that fetches the owner's manager, prepares it, then processes the stored request with
 * it, in that order each run.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzk;

public final class ServiceUploadTask implements Runnable {
    
    public final MeasurementServiceImpl owner;
    public final zzk request;

    public ServiceUploadTask(MeasurementServiceImpl owner, zzk request)
    {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public final void run()
    {
        MeasurementServiceImpl.getManager(this.owner).prepare();
        MeasurementServiceImpl.getManager(this.owner).process(this.request);
     }
}
