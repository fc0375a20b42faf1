/*
 * Sends messages carrying one shared QuoteItem2 to a set of Android handlers. After construction,
 * handlers are added, removed and iterated under a lock on the set, so sends never overlap with
 * changes to it. removeHandler returns the number still registered, so a caller can see when none
 * are left.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashSet;
import java.util.Set;

public class HandlerDispatcher{
  public final QuoteItem2 state;
  public final Set<Handler> handlers;
  public final ColumnLayout callback;

  public HandlerDispatcher(QuoteItem2 state, Handler handler, ColumnLayout callback) {
    this.state = state;
    // A HashSet ignores duplicate handlers, so each handler gets one message per notification.
    this.handlers = new HashSet<Handler>();
    
    if(handler!=null){
      this.handlers.add(handler);
    }
    this.callback = callback;
  }
  public void addHandler(Handler handler){
    synchronized (handlers) {
      if (handler != null) {
        this.handlers.add(handler);
      }
    }
  }

  public void notifyHandlers(int messageType) {
    synchronized (handlers) {
      for (Handler handler : handlers) {
        // obtainMessage sets this handler as the target, so sendToTarget queues the message on
        // that handler.
        Message msg = handler.obtainMessage(messageType, state);
        msg.sendToTarget();
      }
    }
  }
  
  public void notifyHandlersFlag(boolean state) {
    // true maps to message type 2 and false to 0; notifyHandlersFlag(true) sends what=2 with the
    // shared state.
    int type = state ? 2 : 0;
    synchronized (handlers) {
      for (Handler handler : handlers) {
        Message msg = handler.obtainMessage(type, this.state);
        msg.sendToTarget();
      }
    }
  }

  public QuoteItem2 getState() {
    return state;
  }

  public ColumnLayout getCallback() {
    return callback;
  }

  public int removeHandler(Handler handler) {
    synchronized (handlers) {
      handlers.remove(handler);
      return handlers.size();
    }
  }
}
