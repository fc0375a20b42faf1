package unnamed;

import com.veldefen.sungard.ui.AbstractCommonApplication;

import java.util.Collections;
import java.util.List;

/**
 * Loads symbols in pages of PAGE_SIZE by index. reachedEnd and loading gate further fetches, and
 * pageIndex always names the next page to request.
 */
public abstract class PagedListFragment extends ScreenFragment {
	private static final int PAGE_SIZE = 100;

	public boolean loading;
	public boolean reachedEnd;
	public int pageIndex;

	public boolean resumed = false;
	public Runnable pendingTask;

	@Override
	public final void onPause() {
		resumed = false;
		// A deferred refresh queued before this pause is dropped. Only one queued while paused
		// runs on the next resume.
		pendingTask = null;
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		resumed = true;
		Runnable task = pendingTask;
		if (task != null) {
			task.run();
			pendingTask = null;
		}
	}

	/**
	 * Resets the paging state. If the model holds an item set, the page index
	 * is computed from its size; otherwise the first page is fetched.
	 */
	public final void computePageCount() {
		pageIndex = 0;
		reachedEnd = false;
		loading = false;

		ItemSet items = getRequest().getItemSet();
		if (items != null) {
			onLoadStart();

			int result = items.getPrimarySize();
			// Example: 250 items gives 2 full pages, and the remainder of 50 makes it 3 with
			// reachedEnd set. 200 items gives 2 and leaves reachedEnd false, so the next fetch
			// asks for page 2.
			pageIndex = result / PAGE_SIZE;
			if (result % PAGE_SIZE != 0) {
				++pageIndex;
				reachedEnd = true;
			}
		}
		else {
			fetchPage();
		}
	}

	@Override
	public final AbstractCommonApplication getBaseApplication() {
		return (AbstractCommonApplication)super.getBaseApplication();
	}

	/**
	 * If this fragment is currently resumed, the page count is recomputed
	 * right away. Otherwise the recomputation is deferred until the fragment
	 * is resumed again.
	 */
	public final void refreshWhenResumed() {
		if (resumed) {
			computePageCount();
		}
		else {
			pendingTask = new Runnable() {
				@Override
				public void run() {
					computePageCount();
				}
			};
		}
	}

	/**
	 * Asynchronously fetches a page of symbols. The page to fetch
	 * is based on the current page index. Once the symbol list is available,
	 * this calls {@link #showPage(int, java.util.List)}, then increments
	 * the page index.
	 */
	public final void fetchPage() {
		final AbstractCommonApplication application = getBaseApplication();
		String mVersion = application.getVersion();
		TokenHolder selectedCurrencyToken = getRequest().getColumnLayout().getFilter();
		StringParamLookup dictionary = getBaseApplication().getConnection().getParamLookup();
		TokenHolder filterToken = new TokenHolder(dictionary.getName(selectedCurrencyToken.getToken()));
		Connection connection = application.getConnection().getLoader();
		loading = true;

		InstrumentDownloadTask task = new InstrumentDownloadTask(filterToken, connection, pageIndex, PAGE_SIZE, mVersion) {
			@Override
			public void onPreExecute() {
				showLoading();
            }

			@Override
			public void onPostExecute(Exception exception, List<SymbolInfo> instruments) {
				onFetchResult(exception, instruments);
			}
		};
		task.execute(application.getExecutor());
	}

	/**
	 * Display the given page.
	 * @param pageIndex the 0-based page index to display.
	 * @param infos the symbols associated with this page.
	 */
	public void showPage(int pageIndex, List<SymbolInfo> infos) {
		getRequest().getItemSet().setItems(infos, Collections.<SymbolInfo>emptyList());
		refreshView();
	}

	/**
	 * Called before the page index is computed from the model's item set.
	 */
	public void onLoadStart() {}

	public final void onFetchResult(Exception exception, List<SymbolInfo> symbols) {
		hideLoading();
		loading = false;
		if (exception != null || symbols == null) {
			return;
		}

		// A short page marks the end. Exactly 100 results leaves more fetches allowed.
		if (symbols.size() < PAGE_SIZE) {
			reachedEnd = true;
		}

		showPage(pageIndex, symbols);

		// The index advances only after showPage, so showPage receives the index of the page just
		// loaded.
		++pageIndex;
		notifyPageLoaded();
	}

	@Override
	public final Runnable createPendingRunnable() {
		return new Runnable() {
			@Override
			public void run() {
				// This skips the fetch while one is in flight or after the last page arrived.
				if (!reachedEnd && !loading) {
					fetchPage();
				}
			}
		};
	}
}
