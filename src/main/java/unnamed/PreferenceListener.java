package unnamed;

/**
 * Told when the stored flag values of a PreferenceCache or ConfigurationContentLoader change.
 */
public interface PreferenceListener {
    void onChanged();
}
