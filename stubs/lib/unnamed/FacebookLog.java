/*
 * Passes each message or completion to every listener added so far, in registration order; no
 * listener is ever removed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's session event log: messages and the end of a sign-in go to the
 * registered listeners.
 */
public final class FacebookLog {

    public interface MessageListener {
        void onMessage(String message);
    }

    public interface CompletionListener {
        void onCompleted();
    }

    private static final List<MessageListener> messageListeners = new ArrayList<MessageListener>();
    private static final List<CompletionListener> completionListeners = new ArrayList<CompletionListener>();

    private FacebookLog() {
    }

    public static synchronized void addMessageListener(MessageListener listener) {
        messageListeners.add(listener);
    }

    public static synchronized void addCompletionListener(CompletionListener listener) {
        completionListeners.add(listener);
    }

    public static synchronized void log(String message) {
        for (MessageListener listener : messageListeners) {
            listener.onMessage(message);
        }
    }

    public static synchronized void complete() {
        for (CompletionListener listener : completionListeners) {
            listener.onCompleted();
        }
    }
}
