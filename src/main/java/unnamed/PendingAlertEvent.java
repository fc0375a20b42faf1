package unnamed;

import com.veldefen.core.alerts.component.Sign;

/**
 * A change sent to the alert service and not yet answered, found again by the id of its request:
 * an added alert (title, condition sign and level of a price condition; group for a trend line),
 * or an alert added (event type 1) or changed (event type 3) on another device and fetched again.
 */
public class PendingAlertEvent {
    public int requestId = -1;
    public int alertId = -1;
    public int eventType;
    public boolean group;
    public String title;
    public Sign condition;
    public double level;
}
