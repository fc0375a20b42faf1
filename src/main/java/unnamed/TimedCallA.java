/*
 * Captures a recorder, a name and a timestamp, and when run passes them unchanged to
 * TimedEventRecorder.recordStart.
 */
package unnamed;

public final class TimedCallA implements Runnable {
  public final TimedEventRecorder owner;
  public final String name;
  public final long timestamp;

  public TimedCallA(TimedEventRecorder owner, String name, long timestamp) {
    this.owner = owner;
    this.name = name;
    this.timestamp = timestamp;
  }

  @Override
  public final void run() {
    TimedEventRecorder.recordStart(owner, name, timestamp);
  }
}
