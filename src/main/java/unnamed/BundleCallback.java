/*
 * Receives a Bundle result and integer progress updates.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallback {

    void onResult(Bundle bundle);

    void onProgress(int i);
}
