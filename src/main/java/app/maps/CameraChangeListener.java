/*
 * Callback that receives a camera position together with an integer reason code.
 */
package app.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraChangeListener {
    void onCameraChange(int reason, CameraPosition cameraPosition);
}
