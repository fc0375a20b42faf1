/*
 * Interface whose single method returns a Notification.Builder for callers.
 */
package unnamed;

import android.app.Notification;

public interface NotificationBuilderFactory
{
    Notification.Builder createBuilder();
}
