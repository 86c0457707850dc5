/*
 * Allows a point unless it is too close and at least one extra position also lies inside the
 * visible bounds.
 */
package app.maps.visibility;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class DistanceBoundsChecker implements BoundsPredicate {

  /**
   * Returns the largest truncated distance in metres from center to the given points, or 0 when
   * none are given.
   */
  private int maxDistance(LatLng center, LatLng... latlngs) {
    int d = 0;
    for (LatLng latlng : latlngs) {
      int distance = distanceMeters(center, latlng);

      if (distance > d) {
        d = distance;
      }
    }
    return d;
  }

  private boolean anyContained(LatLngBounds bounds, LatLng... latlngs) {
    if (bounds == null) {
      return false;
    }

    for (LatLng latlng : latlngs) {
      if (bounds.contains(latlng)) {
        return true;
      }
    }
    return false;
  }

  private boolean isTooClose(LatLng from, LatLng to, LatLng... latlngs) {
    int d = maxDistance(to, latlngs);
    // For example, me 50 m from point while the farthest extra position is 80 m from point counts
    // as too close.
    return distanceMeters(from, to) < d;
  }

  private int distanceMeters(LatLng from, LatLng to) {
    float[] dist = new float[1];
    Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, dist);
    // The cast truncates the float metres toward zero.
    return (int) dist[0];
  }

  @Override
  public boolean isAllowed(LatLngBounds bounds, LatLng me, LatLng point,
      LatLng... in) {
    boolean tooClose = isTooClose(me, point, in);
    boolean contained = anyContained(bounds, in);

    // Null bounds make contained false, so the point is then allowed.
    return !tooClose || !contained;
  }
}
