/*
 * Declares one accessor for a result's Status, so callers can check outcomes the same way.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public interface StatusResult
{
  public abstract Status getStatus();
}
