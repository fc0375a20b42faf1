/*
 * Shows calendar events in a list. Events reach the adapter when they are loaded or when a
 * listener that already holds events is set. A tap opens the story screen for events that have
 * one. scrollToDate jumps to the first event on or after a given day's midnight. The listener's
 * events list is shared state, read by both setListener and scrollToDate.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.veldefen.calendar.Event;
import com.veldefen.ui.calendar.event.CalendarStoryActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CalendarEventList extends EventListController {
	public CalendarEventList(Context ctx) {
		super(ctx);
		setupItemClick();
	}

	@Override
	public void onEventsLoaded(List<Event> list) {
		adapter.setEvents(list);
	}

	@Override
	public void setListener(EventListListener listener) {
		this.listener = listener;
		// The events are copied into a new list before the adapter gets them.
		if (listener.events != null)
			onEventsLoaded(new ArrayList<Event>(listener.events));
		listView.setSelection(0);
	}

	public final void setupItemClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
				Event event = (Event) adapterView.getItemAtPosition(pos);
				// Only events with a non-empty story id or parent open the story screen; all
				// others show a toast.
				if (event.storyId.length() > 0 || event.parent.length() > 0) {
					Intent intent = new Intent(context, CalendarStoryActivity.class);
					intent.putExtra("com.veldefen.calendar_event", event);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, StringRes.no_story_available, Toast.LENGTH_LONG).show();
				}
			}

		});
	}

	public void scrollToDate(long date) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(date);
		// Truncates to local midnight, so 14:35 on a day becomes 00:00 that day and events earlier
		// that day still count.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.clear(Calendar.MINUTE);
		cal.clear(Calendar.SECOND);
		cal.clear(Calendar.MILLISECOND);

		long timestamp = cal.getTimeInMillis();
		int position = -1;

		// Position stops at the first event whose timestamp is at or after midnight. If no event
		// qualifies, it ends at the last index, and an empty list leaves it at -1.
		for (Event event : listener.events) {
			position++;
			if (event.timestamp >= timestamp)
				break;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			listView.smoothScrollToPositionFromTop(position, 0);
		else
			listView.setSelectionFromTop(position, 0);
	}

}
