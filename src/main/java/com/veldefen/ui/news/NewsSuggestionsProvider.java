/*
 * Records recent news search queries as suggestions under the authority that NewsListActivity
 * defines.
 */
package com.veldefen.ui.news;

import android.content.SearchRecentSuggestionsProvider;

public class NewsSuggestionsProvider extends SearchRecentSuggestionsProvider {
	public NewsSuggestionsProvider() {
		setupSuggestions(NewsListActivity.suggestionAuthority, DATABASE_MODE_QUERIES);
	}
}
