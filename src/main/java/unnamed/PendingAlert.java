package unnamed;

import com.veldefen.core.alerts.component.Sign;

/**
 * An alert sent to the alert service and not yet confirmed, kept by the alert store under the id
 * of its request: the level and sign of a price condition with the instrument's title, or only
 * the fixed flag for a trend-line condition.
 */
public class PendingAlert {
    public int alertId = -1;
    public double rate;
    public String symbolTitle;
    public Sign sign;
    public boolean fixed;
}
