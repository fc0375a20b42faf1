package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Measures how long named things are shown: starts and ends may nest, and the time from the
 * first start to the last end is added to the name's total.
 */
public final class TimedEventRecorder {
    private final Map<String, Long> startTimes = new HashMap<>();
    private final Map<String, Integer> openCounts = new HashMap<>();
    private final Map<String, Long> totals = new HashMap<>();

    public static void recordStart(TimedEventRecorder recorder, String name, long timestamp) {
        synchronized (recorder) {
            Integer open = recorder.openCounts.get(name);
            if (open == null) {
                recorder.startTimes.put(name, timestamp);
                recorder.openCounts.put(name, 1);
            } else {
                recorder.openCounts.put(name, open + 1);
            }
        }
    }

    public static void recordEnd(TimedEventRecorder recorder, String name, long timestamp) {
        synchronized (recorder) {
            Integer open = recorder.openCounts.get(name);
            if (open == null) {
                return;
            }
            if (open > 1) {
                recorder.openCounts.put(name, open - 1);
                return;
            }
            recorder.openCounts.remove(name);
            long start = recorder.startTimes.remove(name);
            Long total = recorder.totals.get(name);
            recorder.totals.put(name, (total == null ? 0 : total) + (timestamp - start));
        }
    }
}
