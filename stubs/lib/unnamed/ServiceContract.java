package unnamed;

import android.content.Context;

/**
 * Stand-in for the interface of Google Play services measurement components (not served here):
 * the context, clock and log that each component (ServiceWrapper, ScheduledTask) works with.
 */
public interface ServiceContract {
    Context getContext();

    Clock getClock();

    MeasurementLog getLog();
}
