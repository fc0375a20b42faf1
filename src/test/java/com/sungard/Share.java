package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.veldefen.ui.fullquote.FullQuoteActivity;

import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import stubserver.Server;
import stubserver.Social;
import unnamed.ChartFragment;
import unnamed.OptionsDialog;
import unnamed.ViewIds;
import unnamed.WebViewDialog;

/** Helpers of the share tests: the share action, the services' sign-in page, the posts the server got. */
final class Share {

	private Share() {
	}

	/** Points the share screens' service addresses at the replacement server. */
	static Server services() {
		Server server = AppDriver.server();
		System.setProperty("acme.twitter.oauth.url", server.baseUrl() + "/twitter/oauth");
		System.setProperty("twitter4j.restBaseURL", server.baseUrl() + "/twitter/1.1/");
		System.setProperty("acme.shortener.url", server.baseUrl() + "/urlshortener/v1/url?");
		System.setProperty("acme.facebook.dialog.url", server.baseUrl() + "/facebook/dialog/");
		System.setProperty("acme.facebook.graph.url", server.baseUrl() + "/facebook/graph/");
		return server;
	}

	/**
	 * The chart page's Share entry, as ChartShareTest takes it, then the dialog's Twitter entry;
	 * returns the picture share that it starts.
	 */
	static Intent shareChart() {
		ChartFragment chart = ChartTest.openChart();
		FullQuoteActivity quote = (FullQuoteActivity) chart.getActivity();
		AppDriver.click(quote.findViewById(ViewIds.page_indicator), "Chart");
		AppDriver.settle(500);
		ChartFragment page = (ChartFragment) quote.contentFragment.getCurrentPage();
		if (page.chartView != chart.chartView) {
			ChartTest.showSurface(page);
		}
		for (unnamed.MenuItem2 item : quote.buildMenuItems(true)) {
			if (quote.getString(unnamed.ResourceIds.share).equals(item.getName())) {
				item.getListener().onClick(null);
			}
		}
		for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof OptionsDialog); i++) {
			AppDriver.settle(100);
		}
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(ViewIds.listView);
		for (int i = 0; i < list.getCount(); i++) {
			if ("com.twitter.android".equals(((android.content.pm.ResolveInfo) list.getItemAtPosition(i)).activityInfo.packageName)) {
				list.performItemClick(null, i, i);
			}
		}
		return shadowOf(quote).getNextStartedActivity();
	}

	/**
	 * What the user does on the service's sign-in page in the dialog: signs in as alice and allows;
	 * the page's redirect goes to the dialog's page client as the web view hands it on.
	 */
	static void signInOnPage() throws Exception {
		WebViewDialog dialog = null;
		String page = null;
		for (int i = 0; i < 100 && page == null; i++) {
			AppDriver.settle(100);
			for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
				if (shown instanceof WebViewDialog && shown.isShowing()) {
					dialog = (WebViewDialog) shown;
					page = shadowOf(dialog.webView).getLastLoadedUrl();
				}
			}
		}
		HttpURLConnection form = (HttpURLConnection) new URL(page + "&user=alice&password=alice123").openConnection();
		form.setInstanceFollowRedirects(false);
		assertEquals(302, form.getResponseCode());
		shadowOf(dialog.webView).getWebViewClient().shouldOverrideUrlLoading(dialog.webView, form.getHeaderField("Location"));
	}

	static Social.Post awaitPost(Server server, int count) {
		List<Social.Post> posts = server.social().posts();
		for (int i = 0; i < 200 && posts.size() < count; i++) {
			AppDriver.settle(100);
			posts = server.social().posts();
		}
		assertEquals(count, posts.size());
		return posts.get(count - 1);
	}
}
