/*
 * Captures a recorder, a name and a timestamp, and when run passes them unchanged to
 * TimedEventRecorder.recordEnd.
 */
package unnamed;

public final class TimedCallD implements Runnable {
  public final TimedEventRecorder owner;
  public final String name;
  public final long timestamp;

  public TimedCallD(TimedEventRecorder owner, String name, long timestamp) {
    this.owner = owner;
    this.name = name;
    this.timestamp = timestamp;
  }

  @Override
  public final void run() {
    TimedEventRecorder.recordEnd(owner, name, timestamp);
  }
}
