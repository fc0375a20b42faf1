package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The push notification kinds the workspace configuration offers (<push>).
 */
public class PushConfig {

    public final List<MarketItem> notifications = new ArrayList<MarketItem>();

    public void addNotification(MarketItem notification) {
        notifications.add(notification);
    }

    public List<MarketItem> getNotifications() {
        return notifications;
    }
}
