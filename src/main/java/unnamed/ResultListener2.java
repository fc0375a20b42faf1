package unnamed;

/**
 * The host of the news search screens: a search chosen to run, a search edited, a recent search
 * opened or deleted.
 */
public interface ResultListener2
{
    void onSearchUpdated (SearchFilter2 filter);
    void onSearchChosen (SearchFilter2 filter);
    void openRecent (SearchFilter2 filter);
    void deleteRecent (SearchFilter2 filter);
}
