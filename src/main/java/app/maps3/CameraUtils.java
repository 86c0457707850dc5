/*
 * Static helpers that read the camera target, the visible bounds and point visibility from a
 * Google map, logging any exception and returning a fallback instead of throwing. The fallbacks
 * differ by method, so callers pick the one whose failure value suits them.
 */
package app.maps3;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.maps.GoogleMap;

public final class CameraUtils {

    public static LatLng getCameraTarget(final GoogleMap map) {
        try {
            // Any failure, including a null map, yields null after logging.
            return map.getCameraPosition().target;
        } catch (Exception e) {
            Log.e(CameraUtils.class.getSimpleName(), "Error getting camera target", e);
        }
        return null;
    }

    public static LatLngBounds getVisibleBounds(final GoogleMap map) {
        try {
            return map.getProjection().getVisibleRegion().latLngBounds;
        } catch (Exception e) {
            Log.e(CameraUtils.class.getSimpleName(), "Error getting visible region", e);
            // Fallback is a zero-area box with both corners at (0,0), so it contains only that
            // point and is never null.
            return new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));
        }
    }

    public static LatLngBounds getVisibleBoundsOrNull(final GoogleMap map) {
        try {
            return map.getProjection().getVisibleRegion().latLngBounds;
        } catch (Exception e) {
            Log.e(CameraUtils.class.getSimpleName(), "Error getting visible region", e);
            // Same lookup as getVisibleBounds, but failure is reported as null instead of a box.
            return null;
        }
    }

    public static boolean isPointVisible(final GoogleMap map, final LatLng point) {
        try {
            return map.getProjection().getVisibleRegion().latLngBounds.contains(point);
        } catch (Exception e) {
            Log.e(CameraUtils.class.getSimpleName(), "Error detecting if point is visible", e);
            // A failed lookup reads as not visible.
            return false;
        }
    }

    /**
     * Private constructor so the class is only used through its static methods.
     */
    private CameraUtils() {
    }
}
