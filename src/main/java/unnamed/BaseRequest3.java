package unnamed;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Instrument search over the configured search directories: one page request per directory,
 * more pages on demand. Subclasses build the requests and read the answers.
 */
public abstract class BaseRequest3 {
    public static final int PAGE_SIZE = 20;

    /**
     * Receives the rows of a search, grouped by search directory; req is the searched text.
     */
    public interface RequestContext {
        void onSearchResults(List<PendingItems> data, String req, boolean def);
    }

    public abstract InstrumentInfo parseResponse(NewsUpdate instrument, boolean ok) throws JSONException;

    public abstract ListLoader createRequest(RequestContext context, RequestWorker task);

    public abstract RequestWorker createTask(ColumnSorter searchEngine, String searchText, int page, int pageSize,
            String[] providers, String symbolType, String fields);

    public abstract String getName();

    /**
     * Searches every configured directory, or only the given one; returns the page loaders, which
     * loadMore continues.
     */
    public Collection<ListLoader> search(String query, String[] exchanges, String market, String category,
            ColumnSorter directory, RequestContext listener) throws JSONException {
        return search(query, exchanges, market, category, directory, PAGE_SIZE, listener);
    }

    /**
     * Searches every configured directory for up to count rows each (other listings of an ISIN).
     */
    public Collection<ListLoader> search(String query, String[] exchanges, String market, String category,
            int count, RequestContext listener) throws JSONException {
        return search(query, exchanges, market, category, null, count, listener);
    }

    public Collection<ListLoader> search(String query, String[] exchanges, String market, String category,
            ColumnSorter directory, int count, RequestContext listener) throws JSONException {
        List<ColumnSorter> directories = new ArrayList<ColumnSorter>();
        if (directory != null) {
            directories.add(directory);
        } else {
            directories.addAll(AppContext.getInstance().getUserConfig().getInstrSearch().getDirectories());
        }
        List<ListLoader> loaders = new ArrayList<ListLoader>();
        for (ColumnSorter dir : directories) {
            RequestWorker task = createTask(dir, query, 0, count, exchanges, market, category);
            ListLoader loader = createRequest(listener, task);
            loader.send();
            loaders.add(loader);
        }
        return loaders;
    }

    /**
     * Asks the directory's loader for its next page.
     */
    public void loadMore(String query, ColumnSorter directory, Collection<ListLoader> loaders) throws JSONException {
        for (ListLoader loader : loaders) {
            RequestWorker task = loader.getConfig();
            if (task.getSearchEngine() == directory && query.equals(task.getSearch())) {
                // The pages so far are followed by the one asked for; its answer says whether more follow.
                for (PendingItems page : loader.getChildren()) {
                    page.finished = true;
                }
                task.index += task.count;
                loader.send();
            }
        }
    }

    /**
     * The rows of one answer as the pending items of the directory.
     */
    public PendingItems requestQuote(Segmentable answer, ColumnSorter directory) throws JSONException {
        PendingItems items = new PendingItems(directory);
        for (NewsUpdate row : answer.getItems()) {
            items.add(parseResponse(row, false));
        }
        items.finished = answer.getItems().length < PAGE_SIZE;
        return items;
    }
}
