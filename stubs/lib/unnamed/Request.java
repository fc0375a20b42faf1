package unnamed;

import android.os.Bundle;

/**
 * Stand-in for the request of Google Play services' MessengerIpcClient (not served here): one
 * message to the Play services messenger, answered through its task.
 */
public abstract class Request<T> {
    public final int id;
    public final CompletableTask<T> completer = new CompletableTask<>();
    public final int what;
    public final Bundle data;

    public Request(int id, int what, Bundle data) {
        this.id = id;
        this.what = what;
        this.data = data;
    }

    /** A one-way request is answered by an acknowledgement only. */
    public abstract boolean isOneWay();

    /** Completes the task from the reply's data. */
    public abstract void handleResponse(Bundle response);

    public final void finish(T result) {
        completer.setResult(result);
    }

    public final void fail(RequestFailedException e) {
        completer.setException(e);
    }

    @Override
    public String toString() {
        return "Request { what=" + what + " id=" + id + " oneWay=" + isOneWay() + "}";
    }

    /** Why a request got no answer; the code tells unreachable (0, 1), broken (2) and timed out (3). */
    public static final class RequestFailedException extends Exception {
        public final int errorCode;

        public RequestFailedException(int errorCode, String message) {
            super(message);
            this.errorCode = errorCode;
        }
    }
}
