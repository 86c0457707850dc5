/*
 * Single-method callback that is handed a latitude/longitude pair when the location changes.
 */
package app.maps;

import com.google.android.gms.maps.model.LatLng;

public interface LocationListener {
    void onLocationChanged(LatLng latLng);
}
