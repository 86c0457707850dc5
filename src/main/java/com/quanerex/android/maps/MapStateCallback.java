/*
 * Serializable callback that receives the map point whose map state changed.
 */
package com.quanerex.android.maps;

import java.io.Serializable;

public interface MapStateCallback extends Serializable
{
	void onMapStateChanged(MapPoint mapPoint);
}
