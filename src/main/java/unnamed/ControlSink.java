/*
 * Requests that can be enabled, plus value lookups and row counts.
 */
package unnamed;

public interface ControlSink {
    void setEnabled(int requestId);
    int findValue(String symbol, int count);
    int countRows(JobRequest task);
}
