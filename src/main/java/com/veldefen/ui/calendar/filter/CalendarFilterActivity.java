/*
 * Lets the user pick which importance levels and currencies the calendar shows, and returns the
 * choice to the caller. onCreate builds a multi-choice list of three importance rows followed by
 * one row per currency. It starts from the EventsFilter in the intent or, when there is none, from
 * all-checked rows whose currencies come from the events CalendarApi holds. On back, applyChecked
 * copies the checked states into the filter, and onBackPressed returns it together with fragId; if
 * every row is checked, only fragId is returned.
 */
package com.veldefen.ui.calendar.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.veldefen.calendar.Event;
import com.veldefen.calendar.Importance;
import com.veldefen.ui.BaseActivity;
import com.veldefen.ui.calendar.CalendarCheckableItem;
import com.veldefen.ui.views.CheckableItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppContext;
import unnamed.CalendarApi;
import unnamed.CheckableItemAdapter;
import unnamed.CheckableItemProvider;
import unnamed.LayoutIds3;
import unnamed.NavigationHelper;
import unnamed.ViewIds;

public class CalendarFilterActivity extends BaseActivity {

	public EventsFilter eventFilter = null;
	public ListView listView = null;

	/**
	 * Goes through the list's checked-position array by index and writes each state both onto its
	 * row and into the matching filter field.
	 */
	public final void applyChecked() {
		CheckableItemProvider cip = (CheckableItemProvider) listView
				.getAdapter();
		List<CheckableItem> l = cip.getItems();
		SparseBooleanArray flags = listView.getCheckedItemPositions();
		int count = 0;
		for (int i = 0, len = flags.size(); i < len; i++) {
			boolean val = flags.get(flags.keyAt(i));
			CalendarCheckableItem item = (CalendarCheckableItem) l.get(i);
			item.isChecked = val;
			if (item.importance == Importance.HIGH) {
				eventFilter.high = val;
			} else if (item.importance == Importance.MEDIUM) {
				eventFilter.medium = val;
			} else if (item.importance == Importance.LOW) {
				eventFilter.low = val;
			} else {
				// Currency rows are the objects taken from the ccy map, so this looks the row up
				// by its text and updates the map entry.
				eventFilter.ccy.get(item.text).isChecked = val;
			}
			if (val) {
				count++;
			}
		}
		// Every row checked means nothing is filtered out, so the filter is dropped and
		// onBackPressed returns no filter.
		if (l.size() == count) {
			eventFilter = null;
		}
	}

	@Override
	public void onBackPressed() {
		applyChecked();
		if (eventFilter == null) {
			setResult(Activity.RESULT_OK,
					new Intent().putExtra(
							"fragId",
							getIntent().getIntExtra("fragId", 0)));
		} else {
			setResult(
					Activity.RESULT_OK,
					new Intent().putExtra("com.veldefen.calendar_filter", eventFilter)
							.putExtra(
									"fragId",
									getIntent().getIntExtra(
											"fragId", 0)));
		}
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AppContext.getInstance().getAppState() == -1) {
			startActivity(new Intent().setClass(this, getBaseApplication()
					.getLoginClass()));
			finish();
			return;
		}

		setContentView(LayoutIds3.filterLayout);
		clearActionBar();
		findViewById(ViewIds.header).setBackgroundColor(
				NavigationHelper.getSettingsHolder().getBackgroundColor());
		eventFilter = (EventsFilter) getIntent().getSerializableExtra(
				"com.veldefen.calendar_filter");
		listView = (ListView) findViewById(ViewIds.filterList);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		List<CheckableItem> l = new ArrayList<CheckableItem>();
		// With no incoming filter, each importance level starts checked.
		l.add(new CalendarCheckableItem(Importance.HIGH,
				eventFilter == null ? true : eventFilter.high));
		l.add(new CalendarCheckableItem(Importance.MEDIUM,
				eventFilter == null ? true : eventFilter.medium));
		l.add(new CalendarCheckableItem(Importance.LOW,
				eventFilter == null ? true : eventFilter.low));
		if (eventFilter == null) {
			eventFilter = new EventsFilter();
			List<Event> _l = CalendarApi.getInstance().getEvents();
			Iterator<Event> it = _l.iterator();
			// put replaces an existing key, so many events in one currency still give a single
			// row.
			while (it.hasNext()) {
				Event e = it.next();
				eventFilter.ccy.put(e.currency, new CalendarCheckableItem(
						e.currency, true));
			}
		}
		// Currency rows follow the map's iteration order, so their order in the list is not fixed.
		Iterator<CheckableItem> it = eventFilter.ccy.values().iterator();
		while (it.hasNext()) {
			l.add(it.next());
		}
		CheckableItemAdapter adapter = new CheckableItemAdapter(this, l,
				listView);
		listView.setAdapter(adapter);
		int i = 0;
		// Checked states are restored by position once the adapter is set, matching the order of
		// l.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		for (CheckableItem k : l) {
			listView.setItemChecked(i, k.isChecked);
			i++;
		}

	}

}
