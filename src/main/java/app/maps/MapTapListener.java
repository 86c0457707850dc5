/*
 * Single-method callback that receives the map coordinates of a tap.
 */
package app.maps;

import com.google.android.gms.maps.model.LatLng;

public interface MapTapListener {
    void onTap(LatLng latLng);
}
