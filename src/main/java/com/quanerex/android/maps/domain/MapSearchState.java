/*
 * Holds the most recent map search query and its result points as a serializable value object;
 * getQuery returns an empty string in place of null, while the results list is returned as stored
 * and may be null.
 */
package com.quanerex.android.maps.domain;

import com.quanerex.android.maps.SearchResultMapPoint;

import java.io.Serializable;
import java.util.List;

/**
 * POJO for storing the latest search query and results.
 */
public final class MapSearchState implements Serializable {

    private String query;
    private List<SearchResultMapPoint> searchResults;

    public String getQuery() {
        return query == null ? "" : query;
    }

    public List<SearchResultMapPoint> getSearchResults() {
        return searchResults;
    }

    public void setQuery(final String query) {
        this.query = query;
    }

    public void setSearchResults(final List<SearchResultMapPoint> searchResults) {
        this.searchResults = searchResults;
    }
}
