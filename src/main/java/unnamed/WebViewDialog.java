/*
 * Shows a title-less WebView filling a dialog and forwards its page events, and the dialog's
 * dismissal, to an optional Callback. Every forwarder checks for a null callback first, so the
 * dialog works before or without setCallback. URL loads are posted to a main-thread handler, which
 * lets loadUrl be called from any thread.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A dialog that holds a single WebView, used for sign-in pages. The page events go to the
 * callback; loadUrl may be called from any thread.
 */
public class WebViewDialog extends Dialog {

    /**
     * Receives the WebView's page events and the dialog's closing.
     */
    public interface Callback {
        void onLoadResource(WebView view, String url);

        void onFormResubmission(WebView view, Message dontResend, Message resend);

        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onClosed();
    }

    public final WebView webView;
    public Callback callback;
    /**
     * Bound to the main looper so posted loads run on the UI thread that owns webView.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * url is loaded at once unless it is null.
     */
    public WebViewDialog(Context context, String url) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // The anonymous client reads the callback field at each event, so a callback set after
        // construction still receives events.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                if (callback != null) {
                    callback.onLoadResource(view, url);
                }
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                if (callback != null) {
                    callback.onFormResubmission(view, dontResend, resend);
                } else {
                    // With no callback, sending dontResend tells the WebView not to resend the
                    // form data.
                    dontResend.sendToTarget();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false when there is no callback lets the WebView load the URL itself.
                return callback != null && callback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (callback != null) {
                    callback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) {
                    callback.onPageFinished(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (callback != null) {
                    callback.onPageStarted(view, url, favicon);
                }
            }
        });
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Dismissal is reported to the callback as onClosed.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onClosed();
                }
            }
        });
        // The initial load is posted, not run at once, so when the dialog is built on the main
        // thread it starts after the constructor returns and a caller can set the callback first.
        if (url != null) {
            loadUrl(url);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Each call posts its own load; calls made in order run in that order on the main thread.
     */
    public void loadUrl(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }
}
