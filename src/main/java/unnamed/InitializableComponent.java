/*
 * Component that registers itself with its host on construction and runs its own onInitialize
 * exactly once through initialize.
 */
package unnamed;

public abstract class InitializableComponent extends ServiceWrapper {
  public boolean initialized;

  public InitializableComponent(ServiceHost host) {
    super(host);
    this.host.registerComponent(this);
  }

  public final boolean isInitialized() {
    return initialized;
  }

  public final void checkInitialized() {
    if (!isInitialized()) {
      throw new IllegalStateException("Not initialized");
    }
  }

  /**
   * Performs this component's own initialization.
   * @return Whether initialization was successful.
   */
  public abstract boolean onInitialize();

  public final void initialize() {
    if (initialized) {
      throw new IllegalStateException("Can't initialize twice");
    }
    onInitialize();
    host.onComponentInitialized();
    // The flag is set last, so if onInitialize or the host callback throws, the component stays
    // uninitialized; the boolean that onInitialize returns is not checked.
    initialized = true;
  }
}
