/*
 * Drives the economic calendar screen through AppDriver: each test calls openCalendar, which signs
 * in as alice, opens the "Economic calendar" tab and waits for the current week to load, then
 * works the event list, the week buttons, the search screen or the filter screen. Waiting is
 * always a bounded loop of settle(100) calls that runs the main looper until a loading flag clears
 * or rows appear. Results from screens that the app opens are taken with AppDriver.next, and the
 * filter's result is handed back to the calendar by the test itself.
 */
package com.sungard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.veldefen.common.ui.calendar.CommonCalendarSearchActivity;

import java.util.Collections;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldefen.calendar.Event;
import com.veldefen.calendar.Importance;
import com.veldefen.ui.calendar.CalendarActivity;
import com.veldefen.ui.calendar.event.CalendarStoryActivity;
import com.veldefen.ui.calendar.filter.CalendarFilterActivity;
import com.veldefen.ui.views.CheckableItem;
import com.veldefen.ui.views.editableTabs.EditableTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserSettingsStore;

/**
 * The economic calendar: the calendar tab shows the week's events from the server's
 * calendar, the week buttons load other weeks, an event opens its story with the history chart,
 * and the filter narrows the list and is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

	/**
	 * Signs in, opens the tab and waits for the week to load. The wait is at most 100 rounds of
	 * settle(100), each of which also sleeps 50 ms at a time, so about ten seconds. If loading is
	 * still set after that, the calendar is returned anyway and the asserts that follow fail.
	 */
	private static CalendarActivity openCalendar() {
		EditableTabActivity tabs = (EditableTabActivity) AppDriver.signIn("alice", "alice123");
		CalendarActivity calendar = (CalendarActivity) AppDriver.openTab(tabs, "Economic calendar");
		for (int i = 0; i < 100 && calendar.currentWeek.loading; i++) {
			AppDriver.settle(100);
		}
		return calendar;
	}

	/**
	 * Takes the fill color of the drawable's current state. The cast assumes that this state is a
	 * GradientDrawable; any other drawable throws ClassCastException.
	 */
	private static int checkColor(ImageView check) {
		return ((GradientDrawable) check.getDrawable().getCurrent()).getColor().getDefaultColor();
	}

	/**
	 * The tests use the children of the week button bar by index: 0 is the previous week, 1 this
	 * week and 2 the next week.
	 */
	private static View weekButton(CalendarActivity calendar, int index) {
		return ((ViewGroup) calendar.findViewById(unnamed.ViewIds.weekButtonBar)).getChildAt(index);
	}

	/**
	 * Checks every row and returns true when at least one event lies after now. Each such event
	 * must also have a NaN actual value; otherwise the assert fails the test at once.
	 */
	private static boolean hasComingEvent(ListView list) {
		boolean coming = false;
		for (int i = 0; i < list.getCount(); i++) {
			Event event = (Event) list.getItemAtPosition(i);
			if (event.timestamp > System.currentTimeMillis()) {
				assertTrue(Double.isNaN(event.actual));
				coming = true;
			}
		}
		return coming;
	}

	@Test
	public void theWeeksEventsShowAndOtherWeeksLoadAndAnEventOpensItsStoryWithItsHistoryChart() {
		CalendarActivity calendar = openCalendar();
		ListView list = calendar.listAdapter.listView;
		// calendar.jsonl: GDP q/q, GB, GBP, high importance, previous 0.2, consensus 0.3, at 07:00 today
		Event gdp = (Event) list.getItemAtPosition(0);
		assertEquals("GDP q/q", gdp.headline);
		assertEquals(Importance.HIGH, gdp.importance);
		assertEquals("GB", gdp.country);
		assertEquals(0.2, gdp.previous, 0);
		assertEquals(0.3, gdp.consensus, 0);
		assertTrue(list.getCount() >= 4);

		// The previous week's start is expected 7 × 86400000 = 604800000 ms earlier, give or take
		// an hour, so a daylight saving change inside the week still passes.
		long thisWeek = calendar.currentWeek.start;
		weekButton(calendar, 0).performClick(); // previous week
		for (int i = 0; i < 100 && calendar.currentWeek.loading; i++) {
			AppDriver.settle(100);
		}
		assertEquals(thisWeek - 7 * 86400000L, calendar.currentWeek.start, 3600000L);
		// The previous week holds no events in the server's data; a lastLoaded above zero shows
		// that its load did finish.
		assertTrue(calendar.currentWeek.lastLoaded > 0);
		assertEquals(0, calendar.listAdapter.adapter.getCount());
		weekButton(calendar, 1).performClick(); // this week
		// Checked right after the click, with no settle, so the switch back to this week must
		// happen without waiting for the looper.
		assertEquals(thisWeek, calendar.currentWeek.start);
		assertEquals("GDP q/q", ((Event) list.getItemAtPosition(0)).headline);

		list.performItemClick(list.getChildAt(0), 0, 0);
		CalendarStoryActivity story = (CalendarStoryActivity) AppDriver.next(5000);
		// The story's third page is set once its history has loaded; the loop waits up to 50
		// rounds of settle(100).
		for (int i = 0; i < 50 && story.thirdPage == null; i++) {
			AppDriver.settle(100);
		}
		assertNotNull(story.thirdPage);
		// the six earlier releases and this one, once it has its actual value
		assertTrue(story.thirdPage.events.size() >= 6);
		assertEquals("GDP q/q", story.thirdPage.events.get(0).headline);

		// events still to come (tomorrow's in calendar.jsonl) are listed, without an actual value
		if (!hasComingEvent(list)) {
			// late on the week's last day, tomorrow is in the next week
			weekButton(calendar, 2).performClick();
			for (int i = 0; i < 100 && calendar.currentWeek.loading; i++) {
				AppDriver.settle(100);
			}
		}
		assertTrue(hasComingEvent(list));
	}

	@Test
	public void theSearchFindsEventsByTextAndOffersItsRecentQueries() {
		CalendarActivity calendar = openCalendar();
		calendar.globalSearch(null);
		CommonCalendarSearchActivity search = (CommonCalendarSearchActivity) AppDriver.next(5000);
		EditText query = (EditText) search.findViewById(unnamed.ViewIds.queryInput);
		// tomorrow's Unemployment Rate (calendar.jsonl) is still to come
		query.setText("Unemployment");
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		CalendarActivity found = (CalendarActivity) AppDriver.next(5000);
		ListView list = found.listAdapter.listView;
		// The search results load in the background; this waits until the first row arrives.
		for (int i = 0; i < 50 && list.getCount() == 0; i++) {
			AppDriver.settle(100);
		}
		assertEquals("Unemployment Rate", ((Event) list.getItemAtPosition(0)).headline);
		// Only one event matches, so every row after the first must be a load-more entry.
		for (int i = 1; i < list.getCount(); i++) {
			assertTrue(((Event) list.getItemAtPosition(i)).isLoadMore);
		}

		// the next search offers the query it ran
		found.globalSearch(null);
		search = (CommonCalendarSearchActivity) AppDriver.next(5000);
		query = (EditText) search.findViewById(unnamed.ViewIds.queryInput);
		query.setText("un");
		AppDriver.assertInWindow(query);
		// The lowercase prefix "un" must return the earlier query "Unemployment", and only that
		// one.
		assertEquals(Collections.singletonList("Unemployment"), search.querySuggestions("un"));
		query.setText("nothing like it");
		query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		CalendarActivity none = (CalendarActivity) AppDriver.next(5000);
		AppDriver.settle(2000);
		// A query with no match leaves the list empty, and the list's empty view is what shows.
		assertEquals(0, none.listAdapter.listView.getCount());
		assertTrue(none.listAdapter.listView.getEmptyView().isShown());
	}

	@Test
	public void theFilterHidesTheUncheckedImportanceAndCurrencyAndIsKept() {
		CalendarActivity calendar = openCalendar();
		calendar.openFilter();
		CalendarFilterActivity filter = (CalendarFilterActivity) AppDriver.next(5000);
		ListView rows = filter.listView;
		// rows 0..2 are high, medium and low importance, then the currencies
		rows.setItemChecked(1, false);
		for (int i = 3; i < rows.getCount(); i++) {
			if ("USD".equals(((CheckableItem) rows.getItemAtPosition(i)).text)) {
				rows.setItemChecked(i, false);
			}
		}
		// each row's check shows whether its filter is on: High's is, Medium's is not
		AppDriver.settle(300);
		ImageView on = (ImageView) rows.getChildAt(0).findViewById(unnamed.ViewIds.checkable_image);
		assertTrue(on.getHeight() > 0);
		assertNotEquals(checkColor(on), checkColor((ImageView) rows.getChildAt(1).findViewById(unnamed.ViewIds.checkable_image)));
		filter.onBackPressed();
		Intent result = shadowOf(filter).getResultIntent();
		// Request code 2000 is passed with the filter's result code and intent, handing the result
		// to the calendar directly.
		calendar.onActivityResult(2000, shadowOf(filter).getResultCode(), result);
		ListView list = calendar.listAdapter.listView;
		assertTrue(list.getCount() > 0);
		for (int i = 0; i < list.getCount(); i++) {
			Event shown = (Event) list.getItemAtPosition(i);
			assertFalse(shown.headline, shown.importance == Importance.MEDIUM || "USD".equals(shown.currency));
		}
		// The filter is kept under calendar_filter in the preferences file named by the user
		// session.
		assertNotNull(UserSettingsStore.getDefaultPreferences(calendar,
				calendar.getBaseApplication().getConnection().getUserSession().getPreferencesName()).getString("calendar_filter", null));
	}
}
