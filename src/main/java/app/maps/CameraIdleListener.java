/*
 * Single-method callback that receives the camera position when the camera goes idle.
 */
package app.maps;

import com.google.android.gms.maps.model.CameraPosition;

public interface CameraIdleListener {
    void onCameraIdle(CameraPosition cameraPosition);
}
