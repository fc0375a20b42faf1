package unnamed;

import com.veldefen.calendar.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * The story of one calendar event: the occurrences the server sent for it and their summary text.
 */
public class EventCalendar {
	public List<Event> events = new ArrayList<Event>();
	public String summary = "";

	public EventCalendar() {
	}
}
