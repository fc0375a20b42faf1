package unnamed;

public final class ServiceStateListener implements StateMonitor.Listener {
    public final TaskRunner service;

    public ServiceStateListener(TaskRunner runner) {
        service = runner;
    }


    @Override
    public final void onStateChanged(boolean back) {
        // Posts message what=1 to the runner's handler, carrying the state flag boxed as obj.
        TaskRunner.getHandler(service).sendMessage(TaskRunner.getHandler(service).obtainMessage(1, back));
    }
}
