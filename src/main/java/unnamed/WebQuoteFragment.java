/*
 * Shows a configured page for the selected quote item in a WebView and covers it with an inflated
 * overlay while each page loads. onCreateView stacks the web view and the overlay in one
 * FrameLayout, and the WebViewClient shows the overlay when a page starts and hides it when the
 * page finishes. onQuoteUpdated stores the item and loads the URL that the application builds from
 * the item and the page's URL, skipping the reload when the same item was already loaded.
 * onDestroyView destroys the web view and drops both views, so later loads and overlay calls do
 * nothing until the views are created again.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.veldefen.core.config.user.quotelist.FullQuotePageDTO;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.fullquote.pagefragment.FqPageType;

/**
 * Full quote page that shows the page's URL for the selected quote item in a web view,
 * with an overlay that is visible while a page is loading.
 */
@SuppressLint("ValidFragment")
public class WebQuoteFragment extends BaseFragment implements QuoteSourceListener, PageTypeProvider {
    public View overlayView;
    public WebView webView;
    public QuoteItem2 selectedItem;
    public final FullQuotePageDTO pageDto;
    public String currentUrl;
    
    public WebQuoteFragment(FullQuotePageDTO pageDto) {
        this.pageDto = pageDto;
    }
    
    
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();

        final FrameLayout frame = new FrameLayout(context);

        // attachToRoot is false so the overlay can be added below with its own layout params.
        overlayView = inflater.inflate(LayoutIds3.OVERLAY_LAYOUT, frame, false);

        webView = new WebView(context);
        webView.setBackgroundColor(getBaseApplication().getSessionInfo().getConfiguredIconColor());

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideOverlayFor(WebQuoteFragment.this);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                showOverlayFor(WebQuoteFragment.this);
            }
        });
        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        frame.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the web view, so the overlay is drawn on top of it.
        frame.addView(overlayView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Loads at once only when an item with extra data arrived before the views existed;
        // otherwise loading waits for onQuoteUpdated.
        if (selectedItem != null && selectedItem.getExtra() != null) {
            loadUrl();
        }

        return frame;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.overlayView = null;
        if (this.webView != null) {
            this.webView.destroy();
        }
        this.webView = null;
    }

    public static void showOverlayFor(WebQuoteFragment fragment) {
        fragment.showOverlay();
    }

    public static void hideOverlayFor(WebQuoteFragment fragment) {
        fragment.hideOverlay();
    }

    @Override
    public BaseApplication getBaseApplication() {
        return (BaseApplication) BaseApplication.appContext.getApplicationContext();
    }
    
    @Override
    public String getTagOrEmpty() {
        return pageDto.getTitle();
    }
    
    public final String buildUrl() {
        return getBaseApplication().buildUrl(selectedItem, pageDto.getUrl());
    }
    
    public final void hideOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(View.GONE);
        }
    }
    
    public final void loadUrl() {
        // currentUrl stays null when no load happens, so a later onQuoteUpdated with the same item
        // still loads.
        currentUrl = null;
        if (null == webView) {
            return;
        }
        
        final String url = buildUrl();
        // A null URL leaves currentUrl null, so the next update with the same item tries again.
        if (url != null) {
            currentUrl = url;
        }
        webView.loadUrl(url);
    }
    
    @Override
    public void onQuoteUpdated(QuoteItem2 selectedItem) {
        // Identity comparison: an equal but distinct QuoteItem2 instance still reloads.
        if (this.selectedItem == selectedItem && currentUrl != null) {
            return;
        }
        
        this.selectedItem = selectedItem;
        loadUrl();
    }
    
    public final void showOverlay() {
        if (overlayView != null) {
            overlayView.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public FqPageType getPageType() {
        return FqPageType.WEB;
    }
}
