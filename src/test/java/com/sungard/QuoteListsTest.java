package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.quotelist.QuoteListActivity;
import com.veldefen.ui.quotelist.QuotesListPanel;
import com.veldefen.ui.quotelist.QuotesTableLayout;
import com.veldefen.ui.quotelist.local.LocalFullQuoteActivity;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SymbolInfo;

/**
 * A workspace list from the program's start: the first tab (the server's Watchlist workspace) streams its instruments, and a
 * row opens the instrument's full quote. Each job's test has its own class, as the quote stream's
 * subscriptions live as long as the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteListsTest {

	@Test
	public void theWatchlistTabStreamsItsInstrumentsWithServerPrices() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		Activity list = tabs.getLocalActivityManager().getCurrentActivity();
		assertTrue(list instanceof QuoteListActivity);
		AppDriver.settle(3000);
		QuotesListView rows = find(list.getWindow().getDecorView());
		ViewGroup first = (ViewGroup) rows.getChildAt(0);
		assertEquals("ACME", cell(first, 0));
		double last = Double.parseDouble(cell(first, 1));
		// the server's price walk starts from 187.40
		assertTrue(last > 100 && last < 300);
		String time = cell(first, 5);
		long end = System.currentTimeMillis() + 8000;
		while (time.equals(cell((ViewGroup) rows.getChildAt(0), 5)) && System.currentTimeMillis() < end) {
			AppDriver.settle(500);
		}
		assertNotEquals(time, cell((ViewGroup) rows.getChildAt(0), 5));
		// volume has the 0 decimals that its column sets in the server's user.xml
		String volume = cell((ViewGroup) rows.getChildAt(0), 4);
		assertTrue(volume, volume.matches("\\d+"));
		// the time and its header read whole in their column
		AppDriver.assertReadsWhole((TextView) ((ViewGroup) rows.getChildAt(0)).getChildAt(5));
		TextView header = AppDriver.find(list.getWindow().getDecorView(), QuotesTableLayout.class).getCell(5);
		assertEquals("Time", header.getText().toString());
		AppDriver.assertReadsWhole(header);
		// the display-mode item shows each instrument by its name, and again by its symbol
		((QuoteListActivity) list).toggleItem.getListener().onClick(null);
		AppDriver.settle(500);
		assertEquals("Acme Robotics Inc.", cell((ViewGroup) rows.getChildAt(0), 0));
		((QuoteListActivity) list).toggleItem.getListener().onClick(null);
		AppDriver.settle(500);
		assertEquals("ACME", cell((ViewGroup) rows.getChildAt(0), 0));

		// a tap on the middle of a row opens the full quote of its instrument
		tap(rows.getChildAt(0));
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LocalFullQuoteActivity.class.getName(), opened.getComponent().getClassName());
		SymbolInfo shown = ((BaseApplication) RuntimeEnvironment.getApplication()).getConnection().getWorkspaces()
				.findWorkspace(opened.getStringExtra("WORKSPACE_NAME")).getItems().getItem(opened.getIntExtra("itemId", -1));
		assertEquals("ACME.XNAS|XNAS", shown.getKey());

		// a sideways drag on a row scrolls the columns and opens no full quote
		QuotesListPanel panel = AppDriver.find(list.getWindow().getDecorView(), QuotesListPanel.class);
		int[] at = new int[2];
		rows.getChildAt(1).getLocationInWindow(at);
		at[1] += rows.getChildAt(1).getHeight() / 2;
		long t = android.os.SystemClock.uptimeMillis();
		android.view.View root = rows.getRootView();
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 250, at[1], 0));
		for (int i = 1; i <= 10; i++) {
			root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, 250 - i * 15, at[1], 0));
		}
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 250, android.view.MotionEvent.ACTION_UP, 100, at[1], 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		assertTrue(panel.getScrollX() > 0);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	/** The stream connection is one per process: the next test starts its own. */
	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	@Test
	public void aDelayedUsersWatchlistStreamsItsRowsAlsoThoseScrolledIntoView() {
		// demo is entitled to delayed data only
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("demo", "demo");
		Activity list = tabs.getLocalActivityManager().getCurrentActivity();
		AppDriver.settle(4000);
		QuotesListView rows = find(list.getWindow().getDecorView());
		assertEquals("ACME", cell((ViewGroup) rows.getChildAt(0), 0));
		assertTrue(Double.parseDouble(cell((ViewGroup) rows.getChildAt(0), 1)) > 100);
		int hidden = rows.getLastVisiblePosition() + 1;
		// a swipe up brings the rows below into view
		long t = android.os.SystemClock.uptimeMillis();
		float x = rows.getWidth() / 2f;
		float y = rows.getHeight() - 20;
		rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
		}
		rows.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 2000, android.view.MotionEvent.ACTION_UP, x, y - 800, 0));
		AppDriver.settle(4000);
		assertTrue(rows.getLastVisiblePosition() >= hidden);
		for (int i = hidden; i <= rows.getLastVisiblePosition(); i++) {
			assertNotEquals("", cell((ViewGroup) rows.getChildAt(i - rows.getFirstVisiblePosition()), 1));
		}
	}

	static QuotesListView find(android.view.View view) {
		if (view instanceof QuotesListView) {
			return (QuotesListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				QuotesListView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the middle of the view: a touch down and up dispatched where it stands in its window. */
	static void tap(android.view.View view) {
		AppDriver.settle(300);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		// the list runs its click once the row has shown as pressed
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
	}

	static String cell(ViewGroup row, int column) {
		return String.valueOf(((TextView) row.getChildAt(column)).getText());
	}
}
