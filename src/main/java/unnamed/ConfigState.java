package unnamed;

import java.util.Date;

/**
 * The filter of the alert manager (NavigationHelper.configState): instrument key, message text,
 * condition text and an optional date range; null fields do not filter.
 */
public class ConfigState {
    public String symbol;
    public String messageText;
    public String conditionText;
    public Date fromDate;
    public Date toDate;
}
