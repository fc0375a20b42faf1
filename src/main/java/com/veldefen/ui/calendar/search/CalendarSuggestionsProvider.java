/*
 * Sets up a recent-search suggestions store for calendar search, using the authority key held on
 * CalendarActivity and recording queries only.
 */
package com.veldefen.ui.calendar.search;

import android.content.SearchRecentSuggestionsProvider;

import com.veldefen.ui.calendar.CalendarActivity;

/**
 * Suggestions provider for searching Calendar contents.
 */
public class CalendarSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public CalendarSuggestionsProvider() {
        setupSuggestions(CalendarActivity.sharedKey, DATABASE_MODE_QUERIES);
    }
}
