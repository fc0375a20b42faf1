/*
 * toRemoteInputs returns null for a null array and a new empty RemoteInput array for an empty one.
 * A non-empty array reaches toRemoteInput and getResultKey.
 */
package unnamed;

import android.app.RemoteInput;

public final class RemoteInputs {
  public static RemoteInput[] toRemoteInputs(RemoteInputs[] remoteInputs) {
    if (remoteInputs == null) {
      return null;
    }
    RemoteInput[] remoteInputArr = new RemoteInput[remoteInputs.length];
    if (remoteInputs.length > 0) {
      toRemoteInput(remoteInputs[0]);
      throw null;
    }
    return remoteInputArr;
  }

  public String getResultKey() {
    throw null;
  }

  public static RemoteInput toRemoteInput(RemoteInputs input) {
    input.getResultKey();
    throw null;
  }
}
