package unnamed;

/**
 * The activity that hosts the news search screens: a search that is run, or one that was edited.
 */
public interface SearchHost {
	void onSearchSubmitted(SearchFilter filter);

	void onSearchUpdated(SearchFilter filter);
}
