package unnamed;

import com.veldefen.calendar.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * One week of the economic calendar: its bounds (ms), the events CalendarApi loaded for it, whether
 * a load is pending and when the last load ended (-1 = never).
 */
public class EventListListener {
	public List<Event> events = new ArrayList<Event>();
	public long start;
	public long end;
	public boolean loading = false;
	public long lastLoaded = -1;

	public EventListListener() {
	}
}
