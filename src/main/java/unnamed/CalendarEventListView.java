/*
 * Shows one symbol's calendar events as a paged list. Construction stores the symbol and callback
 * and loads the first page at once, and tapping the load-more row loads the next page. Each
 * request passes the callback to CalendarApi, and setEvents merges a returned page into the
 * adapter and decides whether the load-more row stays.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veldefen.calendar.Event;
import com.veldefen.ui.calendar.event.CalendarStoryActivity;

import java.util.ArrayList;
import java.util.List;

public class CalendarEventListView extends EventListController{
	public String symbol = null;
	public CalendarApi.CalendarCallback callback = null;

	public CalendarEventListView(Context context, String symbolCode, CalendarApi.CalendarCallback callback) {
		super(context);
		this.symbol = symbolCode;
		this.callback = callback;
		
		initView();
	}

	public final void initView() {
		adapter.hasMore = true;
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Event event = (Event)parent.getItemAtPosition(position);
				// Load-more rows are list items too, so tapping one fetches the next page instead
				// of opening a detail screen.
				if (!event.isLoadMore) {
					Intent intent = new Intent(context, CalendarStoryActivity.class);
					intent.putExtra("com.veldefen.calendar_event", event);
					context.startActivity(intent);
				} else {
					CalendarEventListView.refresh(CalendarEventListView.this);
				}
			}
		});
		
		loadEvents();
	}
	
	public static void refresh(CalendarEventListView view) {
		view.loadEvents();
	}
	
	public final void loadEvents() {
		// The list stays disabled while a request runs, so taps, including on the load-more row,
		// cannot start a second load.
		showEmptyView();
		if (adapter.getCount() == 0) {
			CalendarApi.getInstance().requestEvents(symbol, 20, callback);
		} else {
			
			Event event = adapter.getLastEvent();
			
			if (event == null) {
				hideEmptyView();
			} else {
				// Pages by time: if the last event has timestamp 1000, the next request ends at
				// 999, so that event is not fetched again.
				CalendarApi.getInstance().requestEventsInRange(symbol, -1L, (event.timestamp - 1L), 20, callback);
			}
		}
	}
	
	@Override
	public void hideEmptyView() {
		listView.setEnabled(true);
		super.hideEmptyView();
	}
	
	@Override
	public void showEmptyView() {
		listView.setEnabled(false);
		super.showEmptyView();
	}
	
	public void setEvents(List<Event> events) {
		List<Event> tmp = new ArrayList<>(events);
		
		if (adapter.getCount() == 0) {
			adapter.setItems(tmp);
		} else {
			adapter.removeLoadMoreItem();
			
			for (Event event : tmp) {
				adapter.addEvent(event, false);
			}
		}

		if (tmp.size() == 0) {
			adapter.removeLoadMoreItem();
			adapter.hasMore = false;
		} else {
			adapter.hasMore = true;
			adapter.addLoadMoreItem();
		}
		
		adapter.notifyDataSetChanged();
	}
}
