package unnamed;

import android.content.Context;
import android.util.Log;

public final class CrashReporter {
  public static boolean reportCrash(Context context, Throwable throwable) {
    // Passes a flags value that addToDropBox ignores, so this always returns false.
    return addToDropBox(context, throwable, 536870912);
  }

  /**
   * Checks the parameters only; nothing is added to the DropBox.
   * @param context must not be null
   * @param throwable must not be null
   * @param flags not used
   * @return always false
   */
  public static boolean addToDropBox(Context context, Throwable throwable, int flags) {
    try {
      // Sanity check parameters.
      Preconditions.requireNonNull(context);
      Preconditions.requireNonNull(throwable);
    } catch (Exception ex) {
      // Any exception from the checks is only logged, never rethrown.
      Log.e("CrashUtils", "Error adding exception to DropBox!", ex);
    }

    return false;
  }
}
