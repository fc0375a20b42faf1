package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.veldefen.datastorage.statistics.Statistics;
import com.veldefen.datastorage.statistics.UserStatistics;
import com.veldefen.ui.BaseApplication;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Background work (J37), from the program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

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
