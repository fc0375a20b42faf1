/*
 * Runs one paging step of a search off the UI thread: doInBackground hands the query, sorter and
 * loader collection to loader.loadMore and yields no result. Exceptions pass to the
 * AbstractAsyncTask base, and the task name reads as an error message.
 */
package unnamed;

import com.veldefen.utils.ui.task.AbstractAsyncTask;

import java.util.Collection;
import java.util.List;

public class LoadMoreSearchTask extends AbstractAsyncTask<List<PendingItems>, Void> {

	public final ColumnSorter searchFilter;
	public final BaseRequest3 loader;
	public final String query;
	public final Collection<ListLoader> instruments;

	public LoadMoreSearchTask(String query, ColumnSorter filter, Collection<ListLoader> instruments, BaseRequest3 loader) {
		this.query = query;
		this.searchFilter = filter;
		this.loader = loader;
		this.instruments = instruments;
	}

	@Override
	public final Void doInBackground(TaskContext context) throws Exception {
		loader.loadMore(query, searchFilter, instruments);
		return null;
	}

	@Override
	public final String getTaskName() {
		return "Exception while loading more search instruments.";
	}
}
