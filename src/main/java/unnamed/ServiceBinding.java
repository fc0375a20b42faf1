/*
 * Pairs an EventListListener with a CalendarApi.CalendarCallback; the no-argument constructor
 * leaves both null to be assigned later.
 */
package unnamed;

public class ServiceBinding {
    public EventListListener target;
    public CalendarApi.CalendarCallback connection;

    public ServiceBinding() {
    }

    public ServiceBinding(EventListListener eventListListener, CalendarApi.CalendarCallback connection) {
        this.target = eventListListener;
        this.connection = connection;
    }
}
