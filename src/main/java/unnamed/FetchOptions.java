package unnamed;

/**
 * Told which stream host the loader settled on once a fetch has found one.
 */
public abstract class FetchOptions {

    public abstract void onHostSelected(String host);
}
