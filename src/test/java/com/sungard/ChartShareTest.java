/*
 * Drives the chart page's Share entry end to end under Robolectric. A fake mail activity is
 * registered for image/png sends, and the chart is opened and the pager turned to its page. The
 * Share item's listener is run, and the test waits for the PNG in the cache directory and for the
 * target dialog. It then picks the mail row and checks the intent handed to it. The item helper
 * looks entries up in the activity's own menu list, not in a rendered menu.
 */
package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ChartFragment;
import unnamed.ViewIds;

/**
 * Sharing a chart picture: the chart page's Share entry writes the picture and hands it
 * through the app's FileProvider to the chosen target.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartShareTest {

	@Test
	public void sharingWritesTheChartPictureThroughTheFileProviderAndOffersTheShareTargets() throws Exception {
		// a mail app on the device takes pictures
		android.content.pm.ResolveInfo mail = new android.content.pm.ResolveInfo();
		mail.nonLocalizedLabel = "mail";
		mail.activityInfo = new android.content.pm.ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Compose";
		mail.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		mail.activityInfo.applicationInfo.packageName = "com.example.mail";
		// Without this registration the package manager resolves no app for an image/png
		// ACTION_SEND, so the target list would hold no row for the mail package.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), mail);
		ChartFragment chart = ChartTest.openChart();
		com.veldefen.ui.fullquote.FullQuoteActivity quote = (com.veldefen.ui.fullquote.FullQuoteActivity) chart.getActivity();
		// the page indicator's "Chart" tab turns the pager to the chart page, whose menu offers sharing
		AppDriver.click(quote.findViewById(ViewIds.page_indicator), "Chart");
		AppDriver.settle(500);
		ChartFragment page = (ChartFragment) quote.contentFragment.getCurrentPage();
		// The pager's current page can be a different fragment from the one openChart found;
		// showSurface then fires that page's surface callbacks as a device would once it shows.
		if (page.chartView != chart.chartView) {
			ChartTest.showSurface(page);
		}
		item(quote, quote.getString(unnamed.ResourceIds.share)).getListener().onClick(null);
		java.io.File picture = new java.io.File(quote.getCacheDir(), "share/images/chart.png");
		// Polls up to 100 rounds of 100 ms, about ten seconds of settled time, until the newest
		// dialog is the target picker.
		for (int i = 0; i < 100 && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof unnamed.OptionsDialog); i++) {
			AppDriver.settle(100);
		}
		// length() is 0 for a missing file, so this checks both that the picture exists and that
		// it holds bytes; decodeFile then returns null unless those bytes form an image.
		assertTrue(picture.length() > 0);
		Bitmap written = android.graphics.BitmapFactory.decodeFile(picture.getPath());
		assertNotNull(written);
		unnamed.OptionsDialog targets = (unnamed.OptionsDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(targets.isShowing());
		ListView list = (ListView) targets.findViewById(ViewIds.listView);
		// the targets' names read on the list's ground
		AppDriver.settle(300);
		EstimatesTest.assertReads((android.widget.TextView) list.getChildAt(0).findViewById(android.R.id.text1), ((android.graphics.drawable.ColorDrawable) list.getBackground()).getColor());
		// Stays -1 if no row belongs to the mail package; with several matches the last one wins.
		int target = -1;
		for (int i = 0; i < list.getCount(); i++) {
			if ("com.example.mail".equals(((android.content.pm.ResolveInfo) list.getItemAtPosition(i)).activityInfo.packageName)) {
				target = i;
			}
		}
		list.performItemClick(null, target, target);
		// Robolectric records the activity the chosen row started instead of launching it.
		Intent share = shadowOf(quote).getNextStartedActivity();
		assertEquals("com.example.mail.Compose", share.getComponent().getClassName());
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		android.net.Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(quote.getString(unnamed.ResourceIds.fileProviderAuthority), stream.getAuthority());
		assertTrue(share.getStringExtra("com.veldefen.share.PICTURE_DESCRIPTION").startsWith("Acme"));
		// the subject names the chart's time scale (alert_timescale_<seconds>)
		assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT), share.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Acme Robotics Inc., 1 day "));
	}

	private static unnamed.MenuItem2 item(com.veldefen.ui.fullquote.FullQuoteActivity quote, String name) {
		for (unnamed.MenuItem2 item : quote.buildMenuItems(true)) {
			if (name.equals(item.getName())) {
				return item;
			}
		}
		throw new AssertionError("no menu item " + name);
	}
}
