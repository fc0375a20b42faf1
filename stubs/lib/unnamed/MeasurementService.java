package unnamed;

/**
 * Stand-in for the client of Google Play services' measurement service (not served here): holds
 * the connected service interface, which stays null since no Play services process answers, and
 * the time of the last call made through it.
 */
public final class MeasurementService {
    public MeasurementServiceInterface connectedService;
    public long lastCallTime;
    public final MeasurementLog logger = new MeasurementLog();

    public MeasurementLog getLogger() {
        return logger;
    }

    public static MeasurementServiceInterface getConnectedService(MeasurementService service) {
        return service.connectedService;
    }

    /** A call went through: the connection counts as used now. */
    public static void onServiceCallDone(MeasurementService service) {
        service.lastCallTime = System.currentTimeMillis();
    }
}
