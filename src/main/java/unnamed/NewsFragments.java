package unnamed;

import android.os.Bundle;
import android.view.View;

import com.veldefen.news.framework.model.send.query.AdvancedSearchQuery;
import com.veldefen.ui.newsceltick.CeltickListItemData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The two lists of the research blog: the items of the chosen sources and a keyword search.
 */
public class NewsFragments {

	/**
	 * From the first item on up to now.
	 */
	public static long[] openRange() {
		return new long[] { 0L, System.currentTimeMillis() };
	}

	/**
	 * The items of the chosen sources, newest first.
	 */
	public static class Default extends NewsListFragment {
		@Override
		public AdvancedSearchQuery.ResultsOrderBy getOrderBy() {
			return AdvancedSearchQuery.ResultsOrderBy.MOST_RECENT;
		}

		@Override
		public long[] getTimeRange() {
			return openRange();
		}

		@Override
		public void updateItems(List<CeltickListItemData> items) {
			Collections.sort(items, new Comparator<CeltickListItemData>() {
				@Override
				public int compare(CeltickListItemData a, CeltickListItemData b) {
					return Long.compare(b.getTimestamp(), a.getTimestamp());
				}
			});
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			loadSources();
		}
	}

	/**
	 * The items that match a search term, best match first as the server orders them.
	 */
	public static class Search extends NewsListFragment {
		public Search() {
		}

		public Search(String searchTerm) {
			Bundle args = new Bundle();
			args.putString("searchTerm", searchTerm);
			setArguments(args);
		}

		@Override
		public AdvancedSearchQuery.ResultsOrderBy getOrderBy() {
			return AdvancedSearchQuery.ResultsOrderBy.BEST_MATCH;
		}

		@Override
		public long[] getTimeRange() {
			return openRange();
		}

		@Override
		public void updateItems(List<CeltickListItemData> items) {
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			String searchTerm = getArguments() != null ? getArguments().getString("searchTerm") : null;
			if (searchTerm != null) {
				applySearch(searchTerm);
			}
		}
	}
}
