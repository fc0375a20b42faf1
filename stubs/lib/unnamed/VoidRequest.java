package unnamed;

import android.os.Bundle;

/** Stand-in for MessengerIpcClient's one-way request: done once the service acknowledges it. */
public final class VoidRequest extends Request<Void> {
    public VoidRequest(int id, int what, Bundle data) {
        super(id, what, data);
    }

    @Override
    public boolean isOneWay() {
        return true;
    }

    @Override
    public void handleResponse(Bundle response) {
        if (response.getBoolean("ack", false)) {
            finish(null);
        } else {
            fail(new RequestFailedException(4, "Invalid response to one way request"));
        }
    }
}
