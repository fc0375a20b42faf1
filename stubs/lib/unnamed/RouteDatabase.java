package unnamed;

/**
 * Stand-in for OkHttp's RouteDatabase (the routes that failed lately), which OkHttp 3.14 keeps
 * out of reach of other packages. The app's copy of OkHttp's internal bridge (ConnectionBridge)
 * only names the type.
 */
public final class RouteDatabase {
}
