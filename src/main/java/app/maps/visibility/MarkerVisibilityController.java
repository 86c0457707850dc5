/*
 * Reads the map's visible bounds, which may be null, asks the predicate whether the point is
 * allowed, and shows or hides the text view to match.
 */
package app.maps.visibility;

import android.view.View;
import android.widget.TextView;

import app.maps3.CameraUtils;
import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class MarkerVisibilityController {

  private final GoogleMap boundsSource;
  private final TextView view;
  private final BoundsPredicate predicate;

  public MarkerVisibilityController(GoogleMap boundsSource, TextView view, BoundsPredicate predicate) {
    this.boundsSource = boundsSource;
    this.view = view;
    this.predicate = predicate;
  }

  public void updateVisibility(LatLng me, LatLng point, LatLng... in) {
    LatLngBounds bounds = CameraUtils.getVisibleBoundsOrNull(boundsSource);
    // INVISIBLE keeps the view's layout space, unlike GONE.
    int visibility = predicate.isAllowed(bounds, me, point, in) ? View.VISIBLE : View.INVISIBLE;
    view.setVisibility(visibility);
  }
}
