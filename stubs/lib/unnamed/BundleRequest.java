package unnamed;

import android.os.Bundle;

/** Stand-in for MessengerIpcClient's two-way request: its answer is the reply's data bundle. */
public final class BundleRequest extends Request<Bundle> {
    public BundleRequest(int id, int what, Bundle data) {
        super(id, what, data);
    }

    @Override
    public boolean isOneWay() {
        return false;
    }

    @Override
    public void handleResponse(Bundle response) {
        Bundle data = response.getBundle("data");
        finish(data == null ? Bundle.EMPTY : data);
    }
}
