/*
 * Concrete AlertPushReceiver that passes every constructor argument to the superclass unchanged
 * and in the same order, and sends each position update on to
 * QuoteSubscriptionService.handlePosition.
 */
package unnamed;

import java.util.concurrent.Executor;

public class AlertPushReceiverImpl extends AlertPushReceiver {
   public AlertPushReceiverImpl(AlertLifecycleListener listener, PacketQueue queue, Executor executor, AlertSource source, String first, String second, String third, String fourth, String fifth) {
      super(listener, queue, executor, source, first, second, third, fourth, fifth);
   }

   @Override
   public void onPositionUpdate(PositionUpdate update) {
      QuoteSubscriptionService.handlePosition(update);
   }
}
