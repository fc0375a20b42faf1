package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.veldefen.datastorage.statistics.Statistics;
import com.veldefen.datastorage.statistics.UserStatistics;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.quotelist.QuotesListView;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Background work, from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

	/** The stream connection is one per process: the next test starts its own. */
	@After
	public void stopTheStream() {
		unnamed.Connection.getInstance().stop();
	}

	@Test
	public void theStreamLogsInAgainWhenTheServerDropsItAndTheQuotesFlowAgain() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		AppDriver.settle(3000);
		QuotesListView rows = QuoteListsTest.find(tabs.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView());
		assertTrue(AppDriver.server().dropStreams() > 0);
		// what was under way when the stream ended arrives first
		AppDriver.settle(1500);
		String time = QuoteListsTest.cell((ViewGroup) rows.getChildAt(0), 5);
		long end = System.currentTimeMillis() + 15000;
		while (time.equals(QuoteListsTest.cell((ViewGroup) rows.getChildAt(0), 5)) && System.currentTimeMillis() < end) {
			AppDriver.settle(500);
		}
		assertNotEquals(time, QuoteListsTest.cell((ViewGroup) rows.getChildAt(0), 5));

		// the stream is down (its client still the connection's, as while it retries) when the
		// network comes back: it starts again, and the rows' prices move again without a touch
		unnamed.Connection.getInstance().activeItem().stop();
		tabs.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		end = System.currentTimeMillis() + 10000;
		while (!unnamed.Connection.getInstance().isConnected() && System.currentTimeMillis() < end) {
			AppDriver.settle(500);
		}
		assertTrue(unnamed.Connection.getInstance().isConnected());
		String price = QuoteListsTest.cell((ViewGroup) rows.getChildAt(0), 1);
		end = System.currentTimeMillis() + 15000;
		while (price.equals(QuoteListsTest.cell((ViewGroup) rows.getChildAt(0), 1)) && System.currentTimeMillis() < end) {
			AppDriver.settle(500);
		}
		assertNotEquals(price, QuoteListsTest.cell((ViewGroup) rows.getChildAt(0), 1));
	}

	@Test
	public void yesterdaysUsageGoesToTheStatisticsPageAtTheNextStartAndTodaysIsKept() {
		Statistics statistics = BaseApplication.statistics;
		String yesterday = statistics.formatDate(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
		String today = statistics.formatDate(new Date());
		// what a run of the app recorded the day before
		List<UserStatistics> users = new ArrayList<UserStatistics>();
		UserStatistics alice = new UserStatistics("alice", "device", "model", "15");
		alice.increment((short) 2, "ACME|XNAS");
		users.add(alice);
		statistics.dateMap.put(yesterday, users);

		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		// today's use: the Settings tab is counted
		tabs.tabHost.getTabWidget().getTabView(tabs.tabHost.getTabCount() - 1).performClick();
		AppDriver.settle(500);
		assertEquals("Settings", tabs.tabHost.getCurrentTabTag());
		assertFalse(BaseApplication.statistics.dateMap.containsKey(yesterday));
		assertTrue(BaseApplication.statistics.dateMap.containsKey(today));
		assertTrue(new Statistics().loadFromPreferences(BaseApplication.appContext).dateMap.containsKey(today));
	}
}
