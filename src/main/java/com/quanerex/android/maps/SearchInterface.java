/*
 * Serializable contract for a search dialog: it supplies views to show around the results,
 * receives typing, query, selection and clearing events, and reports a query.
 */
package com.quanerex.android.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLngBounds;

import java.io.Serializable;

public interface SearchInterface extends Serializable
{
	View getTopView();
	View getBottomView();

    void onTypingStarted();
	void onResultSelected(SearchResultMapPoint searchResult);
	void moveToBounds(LatLngBounds latLngBounds);

	void onQueryChanged(String query);
	String getQuery();
	void onSearchCleared();
}
