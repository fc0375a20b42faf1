/*
 * Runnable that sends one measurement event to the service interface obtained from its owner. If
 * no interface is available, the event is discarded and an error is logged. Otherwise batched
 * events go through the owner's dispatchEvent, while single events are logged directly on the
 * interface, tagged with the origin when one is given.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzk;

public final class EventDispatchTask implements Runnable {
  public final zzag event;
  public final boolean clearDefault;
  public final boolean batched;
  public final zzk appMetadata;
  public final String origin;
  public final MeasurementService owner;

  public EventDispatchTask(MeasurementService owner, boolean batched, boolean clearDefault, zzag event, zzk appMetadata,
      String origin) {
    this.owner = owner;
    this.batched = batched;
    this.clearDefault = clearDefault;
    this.event = event;
    this.appMetadata = appMetadata;
    this.origin = origin;
  }

  @Override
  public final void run() {
    MeasurementServiceInterface ui = MeasurementService.getServiceInterface(owner);
    if (ui == null) {
      owner.getLog().error().log("Discarding data. Failed to send event to service");
      return;
    }
    if (batched) {
      // In batch mode, clearDefault replaces the event with null before it is handed on.
      owner.dispatchEvent(ui, clearDefault ? null : event, appMetadata);
    } else {
      try {
        if (TextUtils.isEmpty(origin)) {
          ui.logEvent(event, appMetadata);
        } else {
          // A non-empty origin selects the origin-specific call, which also passes the owner's log
          // tag.
          ui.logEventForOrigin(event, origin, owner.getLog().getLogTag());
        }
      } catch (RemoteException e) {
        owner.getLog().error().logValue("Failed to send event to the service", e);
      }
    }
    // Reached after either send path, even when the remote call failed, but not after the early
    // return for a missing interface.
    MeasurementService.onEventSent(owner);
  }
}
