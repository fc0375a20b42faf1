package unnamed;

/** Stand-in for MessengerIpcClient's timeout: fails a request that got no reply in time. */
public final class TimeoutTask implements Runnable {
    public final RequestQueue queue;
    public final Request<?> request;

    public TimeoutTask(RequestQueue queue, Request<?> request) {
        this.queue = queue;
        this.request = request;
    }

    @Override
    public void run() {
        queue.timeout(request.id);
    }
}
