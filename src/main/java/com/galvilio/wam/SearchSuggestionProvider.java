package com.galvilio.wam;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Search suggestion provider that keeps the recent search queries.
 */
public class SearchSuggestionProvider extends SearchRecentSuggestionsProvider {
    /**
     * Renaming or moving this class changes the authority string.
     */
    public final static String authority = SearchSuggestionProvider.class.getName();

    public SearchSuggestionProvider() {
        super();
        // Query mode records only the query text, with no second line per suggestion.
        setupSuggestions(authority, DATABASE_MODE_QUERIES);
    }
}
