package unnamed;

import com.veldefen.calendar.Event;
import com.veldefen.ui.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The economic calendar. Its events come over the stream as news items of the calendar source
 * (the workspace configuration's calendar source, e.g. "CAL") whose text is the event JSON
 * f1..f15. Weeks are history requests over the week's bounds, an event's story is asked for by its
 * story id. Answers arrive on the stream thread and are handed to the listeners on the UI thread.
 */
public class CalendarApi {
	public static final int MAX_WEEK_EVENTS = 1000;

	public static final CalendarApi instance = new CalendarApi();

	public static CalendarApi getInstance() {
		return instance;
	}

	public CalendarCallback listener = null;
	public List<EventListListener> weeks = new ArrayList<EventListListener>();
	public Map<Integer, EventListListener> weekRequests = new Hashtable<Integer, EventListListener>();
	public Map<Integer, CalendarCallback> eventRequests = new Hashtable<Integer, CalendarCallback>();
	public Map<Integer, EventListener> storyRequests = new Hashtable<Integer, EventListener>();

	public synchronized void register(CalendarCallback callback) {
		listener = callback;
	}

	public synchronized void unregister() {
		listener = null;
	}

	public synchronized void clear() {
		weeks.clear();
		weekRequests.clear();
		eventRequests.clear();
		storyRequests.clear();
	}

	/**
	 * The source key of the calendar, e.g. "CAL"; with a symbol, "CAL#symbol" (before the suffix).
	 */
	public String getSource(String symbol) {
		Calendar2 config = AppContext.getInstance().getCalendarConfig();
		String source = config != null && config.getSource() != null ? config.getSource() : "CAL";
		if (symbol == null || symbol.length() == 0) {
			return source;
		}
		int pos = source.indexOf('|');
		return pos < 0 ? source + "#" + symbol : source.substring(0, pos) + "#" + symbol + source.substring(pos);
	}

	/**
	 * A held week whose bounds contain [start, end], or null.
	 */
	public synchronized EventListListener getWeek(long start, long end) {
		for (EventListListener week : weeks) {
			if (week.start <= start && end <= week.end) {
				return week;
			}
		}
		return null;
	}

	/**
	 * The events of all held weeks.
	 */
	public synchronized List<Event> getEvents() {
		List<Event> all = new ArrayList<Event>();
		for (EventListListener week : weeks) {
			all.addAll(week.events);
		}
		return all;
	}

	/**
	 * Asks for the events of the week; the registered callback hears of it (onWeekLoaded, then
	 * onWeekChanged) once they arrive.
	 */
	public synchronized void loadWeek(EventListListener week, CalendarCallback callback) {
		if (!weeks.contains(week)) {
			weeks.add(week);
		}
		if (callback != null && listener == null) {
			listener = callback;
		}
		week.loading = true;
		int id = RequestFactory2.getInstance().sendRequest(getSource(null), "", MAX_WEEK_EVENTS, week.start,
				week.end, (byte) 0);
		if (id == -1) {
			week.loading = false;
			return;
		}
		weekRequests.put(id, week);
		RequestFactory2.getInstance().onRefresh();
	}

	public void requestEvents(String symbol, int count, CalendarCallback callback) {
		requestEventsInRange(symbol, -1L, -1L, count, callback);
	}

	/**
	 * The newest count events of the symbol between from and to (ms; -1 = open).
	 */
	public synchronized void requestEventsInRange(String symbol, long from, long to, int count,
			CalendarCallback callback) {
		int id = RequestFactory2.getInstance().sendRequest(getSource(symbol), "", count, from, to, (byte) 0);
		if (id != -1) {
			eventRequests.put(id, callback);
			RequestFactory2.getInstance().onRefresh();
		}
	}

	/**
	 * Asks for the story of an event by its story id.
	 */
	public synchronized void load(String storyId, EventListener eventListener) {
		String source = getSource(null);
		int pos = source.indexOf('|');
		int id = RequestFactory2.getInstance().queueSimple(
				NewsItem2.buildSourceKey(pos < 0 ? source : source.substring(0, pos), storyId));
		if (id != -1) {
			storyRequests.put(id, eventListener);
			RequestFactory2.getInstance().onRefresh();
		}
	}

	public static List<Event> toEvents(NewsUpdate[] updates) {
		List<Event> events = new ArrayList<Event>();
		for (NewsUpdate update : updates) {
			try {
				events.add(new Event(new NewsItem2(update)));
			} catch (JSONException e) {
				BaseApplication.debugPrint("calendar: not an event: " + update.getName());
			}
		}
		return events;
	}

	/**
	 * An item list: the answer to a week or an event request.
	 */
	public boolean handleDepthEvent(Segmentable response) {
		return onEvents(response.getCount(), response.getItems(), true);
	}

	/**
	 * An item set: the answer to a week or an event request.
	 */
	public boolean handleMarketEvent(EntryGroup response) {
		return onEvents(response.getRequestId(), response.getItems(), true);
	}

	/**
	 * A live event of a held week: replaces the same story or is added.
	 */
	public boolean handleSeriesEvent(NewsUpdate update) {
		return onEvents(update.getIndex(), new NewsUpdate[] { update }, false);
	}

	public boolean onEvents(int id, NewsUpdate[] updates, boolean complete) {
		final List<Event> events = toEvents(updates);
		final EventListListener week;
		final CalendarCallback callback;
		synchronized (this) {
			week = complete ? weekRequests.remove(id) : weekRequests.get(id);
			callback = week != null ? listener : eventRequests.remove(id);
			if (week == null && callback == null) {
				return false;
			}
			if (week != null) {
				if (complete) {
					week.events.clear();
					week.loading = false;
					week.lastLoaded = System.currentTimeMillis();
					// kept for live updates of the week
					weekRequests.put(id, week);
				}
				for (Event event : events) {
					week.events.remove(event);
					week.events.add(event);
				}
			}
		}
		BaseApplication.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (week != null) {
					callback.onWeekLoaded(week);
					callback.onWeekChanged(week);
				} else {
					callback.onEventsLoaded(events);
				}
			}
		});
		return true;
	}

	/**
	 * The story of an event: its text is the event JSON.
	 */
	public boolean handleNewsItem(NamedItem2 item) {
		final EventListener eventListener = storyRequests.remove(item.getId());
		if (eventListener == null) {
			return false;
		}
		final EventCalendar calendar = new EventCalendar();
		try {
			JSONObject json = new JSONObject(item.getTitle());
			calendar.events.add(new Event(json));
			// the earlier releases of the event, for its table and chart
			org.json.JSONArray history = json.optJSONArray("history");
			for (int i = 0; history != null && i < history.length(); i++) {
				calendar.events.add(new Event(history.getJSONObject(i)));
			}
			calendar.summary = json.optString("summary", "");
		} catch (Exception e) {
			BaseApplication.uiHandler.post(new Runnable() {
				@Override
				public void run() {
					eventListener.onFailed(null);
				}
			});
			return true;
		}
		BaseApplication.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				eventListener.onLoaded(calendar);
			}
		});
		return true;
	}

	/**
	 * A failed request (status): the waiting week, event list or story hears of it.
	 */
	public boolean handleRequestId(int id) {
		final EventListListener week;
		final CalendarCallback callback;
		final EventListener eventListener;
		synchronized (this) {
			week = weekRequests.remove(id);
			callback = week != null ? listener : eventRequests.remove(id);
			eventListener = storyRequests.remove(id);
			if (week == null && callback == null && eventListener == null) {
				return false;
			}
			if (week != null) {
				week.loading = false;
			}
		}
		BaseApplication.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (eventListener != null) {
					eventListener.onFailed(week);
				} else if (callback != null && week != null) {
					callback.onWeekChanged(week);
				} else if (callback != null) {
					callback.onEventsLoaded(new ArrayList<Event>());
				}
			}
		});
		return true;
	}

	public interface CalendarCallback {
		void onEventsLoaded(List<Event> events);

		void onCalendarLoaded(EventCalendar calendar);

		void onWeekChanged(EventListListener week);

		void onWeekLoaded(EventListListener week);
	}

	public interface EventListener {
		void onLoaded(EventCalendar data);

		void onFailed(EventListListener data);

		void onUpdated(List<Event> data);

		void onCancelled(EventListListener data);
	}
}
