/*
 * Runs an instrument search in the background, either against the remote service or over the two
 * local symbol tables, then hands the outcome to onSearchResult. A remote run returns the
 * service's loaders and leaves localResults null. A local run stores the matches in localResults
 * and returns null. The callback therefore receives results on only one of those two paths.
 */
package unnamed;

import com.veldefen.utils.ui.task.AbstractAsyncTask;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public abstract class InstrumentSearchTask extends AbstractAsyncTask<Void, Collection<ListLoader>> {
	public final String query;
    public String[] exchanges;
	public String market;
	public String category;
	public final BaseRequest dataSource;
	public final boolean remote;
	public List<SymbolInfo> localResults;
	public final BaseRequest3 service;
	public final BaseRequest3.RequestContext listener;

	public InstrumentSearchTask(String query, String[] exchanges, String market, String category, BaseRequest dataSource, boolean remote, BaseRequest3.RequestContext listener, BaseRequest3 service) {
		this.query = query;
		this.exchanges = exchanges;
		this.market = market;
		this.category = category;
		this.dataSource = dataSource;
		this.remote = remote;
		this.service = service;
		this.listener = listener;
	}

	@Override
	public final Collection<ListLoader> doInBackground(TaskContext context) throws Exception {
		if (remote) {
			return service.search(query, exchanges, market, category, null, listener);
		} else {
			localResults = findLocalInstruments();
		}
		return null;
	}

	@Override
	public final String getTaskName() {
		return "Exception while loading the first search instruments.";
	}

	abstract public void onSearchResult(Exception e, boolean remote, Collection<ListLoader> cancellableSearches, List<SymbolInfo> list, String query);

	@Override
	public final void onPostExecute(Exception crashException, Collection<ListLoader> data) {
		onSearchResult(crashException, remote, data, localResults, query);
	}

	public final List<SymbolInfo> findLocalInstruments() {

		List<SymbolInfo> startsWithQuery = new ArrayList<SymbolInfo>();
		List<SymbolInfo> containsQuery = new ArrayList<SymbolInfo>();

		// When the query contains a space, slashes in names become spaces, so the query "EUR USD"
		// can match the name "EUR/USD".
		boolean queryContainsSpaces = query.contains(" ");
		ItemSet sets = dataSource.getItemSet();
		ColumnListView<SymbolInfo> upperTable = sets.getPrimary();
		for (int i = 0; i < upperTable.getSize(); i++) {
			SymbolInfo row = upperTable.getItem(i);
			String name = row.getName();
			if (queryContainsSpaces)
				name = name.replace("/", " ");

			// Rows whose name or key match are kept in table order, primary table first; all other
			// rows are held for a looser second pass.
			if (StringUtils.matches(name, query) || StringUtils.matches(row.getKey(), query)) {
				startsWithQuery.add(row);
			} else {
				containsQuery.add(row);
			}
		}

		upperTable = sets.getSecondary();
		for (int i = 0; i < upperTable.getSize(); i++) {
			SymbolInfo row = upperTable.getItem(i);
			String name = row.getName();
			if (queryContainsSpaces)
				name = name.replace("/", " ");

			if (StringUtils.matches(name, query) || StringUtils.matches(row.getKey(), query)) {
				startsWithQuery.add(row);
			} else {
				containsQuery.add(row);
			}

		}

		// The second pass applies a case-insensitive substring test on the name and appends its
		// hits after all first-pass matches. For example, the query "bank" adds "Central Bank" if
		// the first pass missed it. Rows with a null name are skipped here.
		for (SymbolInfo item : containsQuery) {
			String name = item.getName();
			if (queryContainsSpaces)
				name = name.replace("/", " ");

			if (name != null && name.toUpperCase(Locale.ROOT).contains(query.toUpperCase(Locale.ROOT))) {
				startsWithQuery.add(item);
			}
		}

		return startsWithQuery;
	}

}
