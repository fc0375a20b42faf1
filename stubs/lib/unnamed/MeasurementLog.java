package unnamed;

import android.util.Log;

/**
 * Stand-in for the log of Google Play services measurement (not served here): messages of a level
 * go to the platform log under the measurement tag.
 */
public final class MeasurementLog {
    public static final String TAG = "FA";

    public final Level error = new Level(Log.ERROR);

    public Level error() {
        return error;
    }

    public String getLogTag() {
        return TAG;
    }

    public static final class Level {
        public final int priority;

        public Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, TAG, message);
        }

        public void log(String message, Object value) {
            Log.println(priority, TAG, message + ": " + value);
        }

        public void logValue(String message, Object value) {
            log(message, value);
        }
    }
}
