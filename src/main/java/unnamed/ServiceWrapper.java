/*
 * Context subclass that delegates its settings, storage and tracker lookups to the host it wraps.
 */
package unnamed;

public class ServiceWrapper extends BaseContext implements ServiceContract {
   public final ServiceHost host;

   public ServiceWrapper(ServiceHost host) {
      // super must come first, so host.getContext() runs before the null check below.
      super(host.getContext());
      Preconditions.requireNonNull(host);
      this.host = host;
   }

   public AppSettingsStore getSettings() {
      return this.host.getSettings();
   }

   public StorageStore getStorage() {
      return this.host.getStorage();
   }

   public TrackerStore getTracker() {
      return this.host.getTracker();
   }
}
