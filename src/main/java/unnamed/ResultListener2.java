package unnamed;

/**
 * Receives reset and result notifications for a SearchFilter2.
 */
public interface ResultListener2
{
    void onReset (SearchFilter2 filter);
    void onResult (SearchFilter2 filter);
}
