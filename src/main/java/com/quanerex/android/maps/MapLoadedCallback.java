/*
 * Serializable callback with one method signalling that a map has loaded.
 */
package com.quanerex.android.maps;

import java.io.Serializable;

public interface MapLoadedCallback extends Serializable
{
	void onMapLoaded();
}
