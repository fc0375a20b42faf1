/*
 * Shows disclaimer HTML after rewriting its body tag and injecting a script. The script runs once
 * 500 ms after load and again on every body scroll. It calls Android.showButtons() when the view
 * is within 50 px of the bottom or the page fits entirely, and the call reaches the listener
 * passed to loadDisclaimer through ButtonVisibilityBridge. Tapped links go to AppUtils.openUrl,
 * with default handling when that returns false. A load requested before the view is attached is
 * kept as a Runnable and posted once it is attached.
 */
package com.veldefen.ui.login;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veldefen.core.login.Disclaimer;

import unnamed.AppUtils;
import unnamed.ButtonVisibilityBridge;
import unnamed.ColorParser;
import unnamed.ColorTheme;
import unnamed.NavigationHelper;

public class DisclaimerWebView extends WebView {

    /**
     * When true, a style block colors the body background and text from the current theme.
     */
    private boolean useThemeColors = false;
    /**
     * One bridge per view, registered as "Android"; loadDisclaimer swaps its listener on each
     * call.
     */
    private ButtonVisibilityBridge jsBridge;
    private boolean attached = false;
    /**
     * Only the latest deferred load is kept, because each unattached loadDisclaimer call
     * overwrites it.
     */
    private Runnable pendingLoad = null;

    public DisclaimerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView();
    }

    public DisclaimerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupWebView();
    }

    public DisclaimerWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupWebView();
    }

    private void setupWebView() {
        WebSettings settings = getSettings();
        // Needed for both the injected scroll script and the bridge call.
        settings.setJavaScriptEnabled(true);

        // Starts with no listener; one is set by loadDisclaimer.
        jsBridge = new ButtonVisibilityBridge(null);
        addJavascriptInterface(jsBridge, "Android");

        setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                boolean opened = AppUtils.openUrl(getContext(), request.getUrl().toString());
                if (!opened) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                return true;
            }

            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean opened = AppUtils.openUrl(getContext(), url);
                if (!opened) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }
        });
    }

    public void loadDisclaimer(Disclaimer disclaimer, ButtonVisibilityBridge.ButtonListener listener) {
        // With a null disclaimer this empty string is what gets loaded.
        String html = "";

        if (disclaimer != null) {
            String consentString = disclaimer.getDisclaimer();
            // The HTML must contain "<body", or the substrings below
            // throw.
            int position = consentString.indexOf("<body");

            // valid is reset on each call, so showButtons may fire again on later scrolls near the
            // bottom. Example: visible 600, scrollable 1000, scrollTop 350 gives 950 >= 950, so it
            // fires.
            String prependString = "<script type=\"text/javascript\"> \n" +
                    "\tfunction onScroll() { \n" +
                    "\t\tvar visibleHeight = window.innerHeight; \n" +
                    "\t\tvar scrollableHeight = document.body.scrollHeight; \n" +
                    "\t\tvar position = document.body.scrollTop; \n" +
                    "\t\tvar valid = false; \n" +
                    "\t\tif (((position + visibleHeight >= scrollableHeight-50) || scrollableHeight == visibleHeight) && (valid == false)) { \n" +
                    "\t\t\tvalid = true; \n" +
                    "\t\t\tAndroid.showButtons(); \n" +
                    "\t\t} \n" +
                    "\t} \n" +
                    "\twindow.setTimeout(onScroll, 500); \n" +
                    "</script> \n";


            if(useThemeColors) {
                ColorTheme theme = NavigationHelper.getSettingsHolder();
                String bgColor = " \n<style>\n body { background-color: " + ColorParser.toCssColor(theme.getBackgroundColorHex()) + "; color: " + ColorParser.toCssColor(theme.getNormalFontColorHex()) + "; }  \n </style> \n";
                prependString = prependString.concat(bgColor);
            }

            // Keeps everything before "<body" and skips the whole body tag. For
            // "<html>\n<body>hi", position is 7, the header is "<html>\n" and the body is "hi".
            String consentHeader = consentString.substring(0, position);
            // Takes everything after the first '>' that follows "<body", so any attributes on the
            // original body tag are dropped.
            String consentBody = consentString.substring(consentString.indexOf('>', position) + 1, consentString.length());
            // Rebuilt as header, then script and optional style, then a new body tag wired to
            // onScroll, then the original body content.
            html = new String(consentHeader + prependString + " \n <body onscroll = \"onScroll()\" >" + consentBody);
        }

        final String html2 = html;
        jsBridge.setListener(listener);

        if(attached) {
            loadDataWithBaseURL("", html2, "text/html", "utf8", null);
        } else {
            pendingLoad = new Runnable() {
                @Override
                public void run() {
                    // Cleared before loading so that a later attach does not reload the same
                    // content.
                    pendingLoad = null;
                    loadDataWithBaseURL("", html2, "text/html", "utf8", null);
                }
            };
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Set before posting, so that loadDisclaimer calls made from now on load at once.
        attached = true;
        if(pendingLoad != null) {
            // post queues the load on the UI thread to run after attachment completes.
            post(pendingLoad);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, new loadDisclaimer calls are deferred again until the next attach.
        attached = false;
    }
}
