package unnamed;

/**
 * Stand-in for Google Play services' ApiKey (not served here): an API and the options its client
 * was made with, equal when both are.
 */
public final class ClientKey<O extends ServiceContract2.Options> {
	public final ServiceContract2<O> api;
	public final O options;

	public ClientKey(ServiceContract2<O> api, O options) {
		this.api = api;
		this.options = options;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof ClientKey)) {
			return false;
		}
		ClientKey<?> key = (ClientKey<?>) other;
		return api == key.api && (options == null ? key.options == null : options.equals(key.options));
	}

	@Override
	public int hashCode() {
		return 31 * System.identityHashCode(api) + (options == null ? 0 : options.hashCode());
	}
}
