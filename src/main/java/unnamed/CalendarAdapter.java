/*
 * Keeps every event of a week in allEvents and shows only those the filter accepts in events,
 * which backs the list rows. Each setEvents or setFilter call rebuilds the shown list and
 * refreshes the view. addEvent and the load-more methods change only the shown list, and the
 * load-more methods do not refresh the view.
 */
package unnamed;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldefen.calendar.Event;
import com.veldefen.calendar.Importance;
import com.veldefen.ui.calendar.filter.EventsFilter;
import com.veldefen.ui.views.CheckableItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of calendar events: time and headline, then country, currency and the actual, consensus and
 * previous values. A search list may end with a load-more row (an event with isLoadMore set).
 */
public class CalendarAdapter extends BaseAdapter {
	public final Context context;
	/**
	 * The rows on screen. It is replaced, not edited, on each filter pass.
	 */
	public List<Event> events = new ArrayList<Event>();
	public boolean hasMore = false;
	public List<Event> allEvents = new ArrayList<Event>();
	public EventsFilter filter = null;

	public CalendarAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The events of a week; only those the filter accepts are shown.
	 */
	public void setEvents(List<Event> list) {
		// Copied, so later changes to the caller's list do not reach the adapter until setEvents
		// is called again.
		allEvents = new ArrayList<Event>(list);
		applyFilter();
	}

	/**
	 * A null filter shows every event.
	 */
	public void setFilter(EventsFilter filter) {
		this.filter = filter;
		applyFilter();
	}

	public final void applyFilter() {
		// A fresh list is built from allEvents. Rows added by addEvent or addLoadMoreItem since
		// the last pass are therefore dropped.
		List<Event> shown = new ArrayList<Event>();
		for (Event event : allEvents) {
			if (accepts(event)) {
				shown.add(event);
			}
		}
		events = shown;
		notifyDataSetChanged();
	}

	public boolean accepts(Event event) {
		if (filter == null) {
			return true;
		}
		// An event is hidden when the box for its importance is unchecked. An importance other
		// than these three passes this test.
		if ((event.importance == Importance.HIGH && !filter.high)
				|| (event.importance == Importance.MEDIUM && !filter.medium)
				|| (event.importance == Importance.LOW && !filter.low)) {
			return false;
		}
		// A currency missing from the filter's map is shown. For example, an event in a currency
		// the filter never listed stays visible.
		CheckableItem currency = filter.ccy.get(event.currency);
		return currency == null || currency.isChecked;
	}

	public void setItems(List<Event> list) {
		// Replaces the shown list without notifying the view and without touching allEvents. The
		// next filter pass overwrites it.
		events = list;
	}

	public void addEvent(Event event, boolean notify) {
		events.add(event);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	/**
	 * The last real event (not the load-more row), or null.
	 */
	public Event getLastEvent() {
		for (int i = events.size() - 1; i >= 0; i--) {
			if (!events.get(i).isLoadMore) {
				return events.get(i);
			}
		}
		return null;
	}

	public void addLoadMoreItem() {
		// Removing first keeps at most one load-more row at the end.
		removeLoadMoreItem();
		Event more = new Event();
		more.isLoadMore = true;
		// No notify here, so the caller must refresh the view.
		events.add(more);
	}

	public void removeLoadMoreItem() {
		// Walking from the end keeps the indexes not yet visited valid while rows are removed.
		for (int i = events.size() - 1; i >= 0; i--) {
			if (events.get(i).isLoadMore) {
				events.remove(i);
			}
		}
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Event getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static String formatValue(double value) {
		// A missing value (NaN) shows as "-". For example, actual 1.5, consensus 1.2 and no
		// previous read "1.5 / 1.2 / -".
		return Double.isNaN(value) ? "-" : String.valueOf(value);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			// A recycled row is reused, and only its texts and colours are reset below.
			row = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		TextView title = (TextView) row.findViewById(android.R.id.text1);
		TextView details = (TextView) row.findViewById(android.R.id.text2);
		title.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
		details.setTextColor(NavigationHelper.getSettingsHolder().getTextColor());
		Event event = events.get(position);
		if (event.isLoadMore) {
			title.setText(ResourceIds.load_more);
			details.setText("");
			return row;
		}
		// A timestamp of -1 means the event has no time, so the title is the headline alone.
		String time = event.timestamp != -1 ? DateFormat.format("EEE dd MMM HH:mm", event.timestamp).toString() : "";
		title.setText(time.length() > 0 ? time + "  " + event.headline : event.headline);
		details.setText(event.country + " " + event.currency + "  " + formatValue(event.actual) + " / "
				+ formatValue(event.consensus) + " / " + formatValue(event.previous));
		return row;
	}
}
