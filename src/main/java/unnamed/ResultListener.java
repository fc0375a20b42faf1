/*
 * Callback handed a BasePendingResult of any result type.
 */
package unnamed;

import com.google.android.gms.common.api.internal.BasePendingResult;

public interface ResultListener {
    void onResult(BasePendingResult<?> basePendingResult);
}
