package unnamed;

import android.content.Context;

/**
 * Stand-in for the base of Google Play services measurement components (not served here): the
 * context they run in, the system clock and the measurement log.
 */
public class BaseContext {
    public static final Clock SYSTEM_CLOCK = new Clock() {
        @Override
        public long currentTimeMillis() {
            return System.currentTimeMillis();
        }
    };

    public final Context context;
    public final MeasurementLog log = new MeasurementLog();

    public BaseContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public Clock getClock() {
        return SYSTEM_CLOCK;
    }

    public MeasurementLog getLog() {
        return log;
    }
}
