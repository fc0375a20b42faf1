package unnamed;

/**
 * Ends the handling of an intent by a service, telling the service it may stop.
 */
public interface ServiceFinisher {
    void finish();
}
