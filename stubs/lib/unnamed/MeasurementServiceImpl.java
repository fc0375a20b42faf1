package unnamed;

/**
 * Stand-in for the measurement service of Google Play services (not served here): the tasks it
 * runs reach its manager through getManager.
 */
public final class MeasurementServiceImpl {
    public final ServiceHost manager;

    public MeasurementServiceImpl(ServiceHost manager) {
        this.manager = manager;
    }

    public static ServiceHost getManager(MeasurementServiceImpl service) {
        return service.manager;
    }
}
