package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of an instrument search in one search directory: what is searched, where, and which
 * rows (index, count). Subclasses write the request JSON.
 */
public abstract class RequestWorker {
    public final int requestType;
    public final ColumnSorter directory;
    public final String search;
    public final String market;
    public final String category;
    public int index;
    public int count;
    public final String fields;

    public RequestWorker(int requestType, ColumnSorter directory, String search, String market, String category, int index, int count, String fields) {
        this.requestType = requestType;
        this.directory = directory;
        this.search = search;
        this.market = market;
        this.category = category;
        this.index = index;
        this.count = count;
        this.fields = fields;
    }

    public abstract JSONObject toJson() throws JSONException;

    public ColumnSorter getSearchEngine() {
        return directory;
    }

    public String getSearch() {
        return search;
    }
}
