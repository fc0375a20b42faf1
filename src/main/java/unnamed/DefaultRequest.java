/*
 * Adds no behavior of its own; the constructor passes all seven arguments unchanged to
 * AbstractSessionStarter.
 */
package unnamed;

public class DefaultRequest extends AbstractSessionStarter {

    public DefaultRequest(AppStorage2 storage, ViewMetrics views, AppComponent component, String serverUrl, String domain, String username, StringPair2 keyPair) {
        super(storage,views, component, serverUrl, domain, username, keyPair);
    }
}
