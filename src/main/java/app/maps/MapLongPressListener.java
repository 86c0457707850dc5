/*
 * Single-method callback that receives the map coordinates where a long press happened.
 */
package app.maps;

import com.google.android.gms.maps.model.LatLng;

public interface MapLongPressListener {
    void onLongPress(LatLng latLng);
}
