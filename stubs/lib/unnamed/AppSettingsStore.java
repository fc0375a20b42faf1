package unnamed;

/**
 * Stand-in for a store of Google Play services measurement (not served here) that ServiceHost
 * hands to its components; no member of it is called.
 */
public final class AppSettingsStore {
}
