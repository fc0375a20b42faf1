package unnamed;

/**
 * What the research blog's search screen keeps while the session lasts: the search text typed last.
 */
public class SearchStore {
    public String searchText;

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }
}
