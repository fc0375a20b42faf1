/*
 * Forwards each state change to the service's handler as message 1 carrying the boolean, so the
 * change is handled on that handler's thread.
 */
package unnamed;

public final class ServiceStateListener implements StateMonitor.Listener {
    public final ApiManager service;

    public ServiceStateListener(ApiManager runner) {
        service = runner;
    }


    @Override
    public final void onStateChanged(boolean back) {
        ApiManager.getHandler(service).sendMessage(ApiManager.getHandler(service).obtainMessage(1, back));
    }
}
