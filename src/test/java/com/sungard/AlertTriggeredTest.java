package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.veldefen.ui.alert.AlertActivity;
import com.veldefen.ui.alert.AlertManagerActivity;
import com.veldefen.ui.fullquote.FullQuoteActivity;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.nio.file.Paths;
import java.util.Collections;
import java.util.Locale;

import stubserver.Market;
import unnamed.AlertListView;
import unnamed.AlertRowView;
import unnamed.AppContext;
import unnamed.MenuItem2;
import unnamed.NavigationHelper;
import unnamed.QuoteItem2;
import unnamed.QuoteSubscriptionService;
import unnamed.SymbolInfo;
import unnamed.ViewIds;

/**
 * An alert whose level the server's price crosses moves to the Triggered page of the
 * AlertCentral tab. The level is taken from the replacement server's own price path (Market), so
 * that the price stays on one side of it while the alert is saved and crosses it soon after.
 */
@RunWith(RobolectricTestRunner.class)
public class AlertTriggeredTest {

	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	/**
	 * The level and sign ("<" or ">") of a condition that ACME's field meets within three minutes but
	 * not in the quarter minute from now (so the editor accepts it and the server, slow as it may be
	 * to get the alert, sees it unmet).
	 */
	static String[] crossingLevel(double shown, short fid) throws Exception {
		Market market = new Market(Paths.get("stubs/server/data"));
		long now = System.currentTimeMillis() / 1000;
		// the editor checks the level against the price it shows, which may be a little older
		double low = shown, high = shown;
		for (long t = now - 10; t <= now + 15; t++) {
			low = Math.min(low, value(market, t, fid));
			high = Math.max(high, value(market, t, fid));
		}
		for (long t = now + 16; t < now + 180; t++) {
			double p = value(market, t, fid);
			if (p < low) {
				return new String[] {String.format(Locale.US, "%.4f", (p + low) / 2), "<"};
			}
			if (p > high) {
				return new String[] {String.format(Locale.US, "%.4f", (p + high) / 2), ">"};
			}
		}
		throw new AssertionError("ACME's field " + fid + " stays within " + low + ".." + high);
	}

	/** ACME's field at second t on the replacement server. */
	static double value(Market market, long t, short fid) {
		return Double.parseDouble(market.quote(market.find("ACME", "XNAS"), t).get(fid));
	}

	/** ACME's quote item, streamed. */
	static QuoteItem2 streamAcme() {
		SymbolInfo acme = new SymbolInfo("ACME|XNAS", "Acme Robotics Inc.", AppContext.getInstance().getDefaultSource());
		QuoteItem2 item = QuoteSubscriptionService.getInstance().getQuoteItem(acme);
		QuoteSubscriptionService.getInstance().requestStream(new Handler(Looper.getMainLooper()), null, Collections.singletonList(item));
		AppDriver.settle(3000);
		return item;
	}

	/** The alert editor opened for the item. */
	static Activity openEditor(Activity tabs, QuoteItem2 item) {
		NavigationHelper.openAlertEditor(item, tabs, null, null);
		Activity editor = AppDriver.start(Shadows.shadowOf(tabs).getNextStartedActivity());
		AppDriver.settle(1000);
		return editor;
	}

	static void saveAlert(Activity tabs) throws Exception {
		saveAlert(tabs, "Last", (short) 16002);
	}

	/**
	 * Saves an alert on ACME's field (the Watchlist's first row) through its full quote's Trade item,
	 * with a level the field soon crosses; returns the level and the sign.
	 */
	static String[] saveAlert(Activity tabs, String field, short fid) throws Exception {
		AppDriver.openTab((EditableTabActivity) tabs, "Watchlist");
		FullQuoteActivity quote = FullQuoteTest.openFirstRow((EditableTabActivity) tabs);
		for (MenuItem2 trade : quote.buildMenuItems(true)) {
			if ("Trade".equals(trade.getName())) {
				trade.getListener().onClick(null);
			}
		}
		Activity editor = AppDriver.until(AlertActivity.class, 5000);
		AppDriver.settle(1000);
		while (!field.contentEquals(((android.widget.TextView) editor.findViewById(ViewIds.condition_button)).getText())) {
			editor.findViewById(ViewIds.condition_button).performClick();
		}
		Market market = new Market(Paths.get("stubs/server/data"));
		String[] level = crossingLevel(value(market, System.currentTimeMillis() / 1000, fid), fid);
		// the sign button shows "<" first and steps through "<=", ">", ">=" as it is clicked
		while (!level[1].contentEquals(((android.widget.TextView) editor.findViewById(ViewIds.sign_button)).getText())) {
			editor.findViewById(ViewIds.sign_button).performClick();
		}
		((EditText) editor.findViewById(ViewIds.price_edit)).setText(level[0]);
		// a new e-mail contact row goes last (a registered push device has a row of its own)
		editor.findViewById(ViewIds.add_contact_button).performClick();
		android.view.ViewGroup contacts = editor.findViewById(ViewIds.contact_container);
		((EditText) contacts.getChildAt(contacts.getChildCount() - 1).findViewById(ViewIds.addressField)).setText("alice@example.com");
		editor.findViewById(ViewIds.save_button).performClick();
		AppDriver.settle(1000);
		assertTrue("the editor refused level " + level[1] + level[0] + "\n" + AppDriver.screen(editor)
				+ org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), editor.isFinishing());
		return level;
	}

	@Test
	public void aBidAlertWhoseLevelTheBidCrossesShowsOnTheTriggeredPage() throws Exception {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		String[] level = saveAlert(tabs, "Bid", (short) 16013);
		AlertManagerActivity manager = AppDriver.openTab(tabs, AlertManagerActivity.class);
		// the full quote opened no stream session of its own; the one stream is dropped before the
		// price crosses the level, and the trigger goes to the new session
		assertEquals(1, AppDriver.server().dropStreams());

		AlertListView triggered = manager.getTriggeredAdapter();
		for (long end = System.currentTimeMillis() + 200000; triggered.adapter.getGroupCount() == 0 && System.currentTimeMillis() < end; ) {
			AppDriver.settle(500);
		}
		assertTrue(triggered.adapter.getGroupCount() == 1);
		String row = AppDriver.screen(triggered.adapter.getGroupView(0, false, null, triggered.listView));
		assertTrue(row, row.contains("ACME"));
		// the trigger's date, and the alert's text as the service filled it in
		assertTrue(row, row.contains("Triggered " + new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date())));
		String text = ((AlertRowView) triggered.adapter.getGroup(0)).alertModel.getEmailContent();
		assertTrue(text, text.contains("Condition: Bid\n") && !text.contains("${"));
		// the server watched the bid, not the last price: at the trigger the bid met the condition
		long t = ((AlertRowView) triggered.adapter.getGroup(0)).alertModel.getLastUpdated().getTimeInMillis() / 1000;
		Market market = new Market(Paths.get("stubs/server/data"));
		String bid = market.quote(market.find("ACME", "XNAS"), t).get((short) 16013);
		assertTrue(text + t, text.contains(": " + bid + "\n") && Double.parseDouble(bid) > Double.parseDouble(level[0]) == level[1].equals(">"));
		assertTrue(manager.getActiveAdapter().adapter.getGroupCount() == 0);
	}
}
