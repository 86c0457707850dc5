/*
 * Cluster manager that also tracks where the camera settles and turns some marker taps into
 * long-press callbacks. When the camera goes idle at a set position, it lets the base manager
 * handle the idle event, saves and reports the new target to the map view, then reclusters. Marker
 * clicks with zero rotation reach the listener as a long press at the marker's position before the
 * base click handling runs.
 */
package app.maps3;

import android.content.Context;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.quanerex.android.maps.views.MapView;

import com.google.maps.android.clustering.ClusterManager;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import app.map.marker.MapMarkerItem;
import app.maps.MapLongPressListener;

public class MapCameraController extends ClusterManager<MapMarkerItem> {

    private final MapLongPressListener listener;
    private final GoogleMap map;
    private final MapView mapView;

    /**
     * The listener may be null; the map and map view are used without checks.
     */
    public MapCameraController(final Context context, final MapView mapView, final GoogleMap map, final MapLongPressListener listener) {
        super(context, map);
        this.mapView = mapView;
        this.map = map;
        this.listener = listener;
    }

    private void updateLastTarget(final LatLng target) {
        // Saves the view's last target first, then reports the newly landed target.
        mapView.saveLastTarget();
        mapView.onNewLocationLanded(target);
    }

    @Override
    public boolean onMarkerClick(final Marker markerHandle) {
        // Only a rotation of exactly 0 triggers the callback; e.g. a marker rotated 90 degrees
        // goes straight to the base handler.
        if (0 == markerHandle.getRotation()) {
            if (listener != null) {
                listener.onLongPress(markerHandle.getPosition());
            }
        }
        // The base result is returned in every case, so the callback does not consume the click.
        return super.onMarkerClick(markerHandle);
    }

    @Override
    public void onCameraIdle() {
        final CameraPosition position = map.getCameraPosition();
        // Idle events with no camera position or a (0,0) target skip both the target update and
        // reclustering.
        if (isValidPosition(position)) {
            super.onCameraIdle();
            updateLastTarget(position.target);
            cluster();
        }
    }

    /**
     * A null position or target is invalid; e.g. target (0, 12.5) passes, since both coordinates
     * must be 0 to fail.
     */
    private boolean isValidPosition(final CameraPosition position) {
        if (position == null || position.target == null) {
            return false;
        }
        final LatLng target = position.target;
        // Only the target (0,0) counts as unset.
        return target.latitude != 0 || target.longitude != 0;
    }
}
