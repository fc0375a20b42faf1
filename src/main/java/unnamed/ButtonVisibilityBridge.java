/*
 * Lets script in a WebView report that buttons were shown: showButtons posts to the app's UI
 * handler, which then calls the current listener's onButtonsShown, or does nothing when the
 * listener is null.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import com.veldefen.ui.BaseApplication;

public class ButtonVisibilityBridge {
    public ButtonListener listener;

    public ButtonVisibilityBridge(ButtonListener listener) {
        this.listener = listener;
    }

    public interface ButtonListener {
        void onButtonsShown();
    }

    public void setListener(ButtonListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void showButtons() {
        BaseApplication.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onButtonsShown();
                }
            }
        });
    }
}
